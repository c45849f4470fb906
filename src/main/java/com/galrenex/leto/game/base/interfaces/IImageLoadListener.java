/*
 * Callbacks for one image load: called when the load starts, and with the resulting File when it
 * completes.
 */
package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

import java.io.File;

@Keep
public interface IImageLoadListener {
    void onStart();

    void onComplete(File file);
}
