package com.pelnefen.app.engine.interfaces;

/**
 * Reports success, or an error together with a message string.
 */
public interface RemoveCallback {
    void onError(String msg);

    void onSuccess();
}
