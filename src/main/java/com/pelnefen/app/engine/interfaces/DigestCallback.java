/*
 * Result of FileManager.getFileInfo: size with hex digest, or fail text.
 */
package com.pelnefen.app.engine.interfaces;

public interface DigestCallback {
    void onError(String msg);

    void onSuccess(long size, String digest);
}
