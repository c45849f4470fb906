package com.pelnefen.app.engine.interfaces;

/**
 * Reports an error message, or the path of the saved file.
 */
public interface SaveFileCallback {
    void onError(String msg);

    void onSaved(String savedFilePath);
}
