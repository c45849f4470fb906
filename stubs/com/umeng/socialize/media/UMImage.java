// Stand-in for the Umeng shared image (com.umeng.socialize.media.UMImage): a url or path, a Bitmap or
// a File, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final Object mImage;
    private UMImage mThumb;

    public UMImage(Context context, String image) {
        mImage = image;
    }

    public UMImage(Context context, Bitmap image) {
        mImage = image;
    }

    public UMImage(Context context, File image) {
        mImage = image;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
