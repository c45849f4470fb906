package com.pelnefen.app.engine.interfaces;

/**
 * Reports an error message, or a file's size and creation time.
 */
public interface SavedFileInfoCallback {
    void onError(String msg);

    void onSuccess(long size, long createTime);
}
