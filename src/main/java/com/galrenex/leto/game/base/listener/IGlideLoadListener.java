/*
 * Receives the Drawable once an image resource is ready.
 */
package com.galrenex.leto.game.base.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

@Keep
public interface IGlideLoadListener {
    void onResourceReady(Drawable resource);
}
