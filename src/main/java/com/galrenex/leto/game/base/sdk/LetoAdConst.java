/*
 * Map keys that name the requested width and height of a native ad image.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public class LetoAdConst {

    public static final String NATIVE_AD_IMAGE_WIDTH = "ad_image_width";
    public static final String NATIVE_AD_IMAGE_HEIGHT = "ad_image_height";
}
