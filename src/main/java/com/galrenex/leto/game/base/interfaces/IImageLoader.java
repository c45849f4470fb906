/*
 * Pluggable image loader. It can show a URL directly in an ImageView, optionally at a given width
 * and height, report the loaded File through IImageLoadListener, or return a Bitmap to the caller;
 * it extends Serializable, so an instance can be serialized.
 */
package com.galrenex.leto.game.base.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.widget.ImageView;

import java.io.Serializable;

@Keep
public interface IImageLoader extends Serializable {
    void displayImage(Context activity, String imageUrl, ImageView imageView);

    void displayImage(Context activity, String imageUrl, ImageView imageView, int width, int height);

    void displayImage(Context activity, String imageUrl, IImageLoadListener listener);

    Bitmap getBitmap(Context activity, String imageUrl);
}
