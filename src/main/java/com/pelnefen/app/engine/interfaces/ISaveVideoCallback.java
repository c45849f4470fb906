/*
 * Two-outcome callback with no payload: success or failure only.
 */
package com.pelnefen.app.engine.interfaces;

public interface ISaveVideoCallback {
    void onSuccess();

    void onFail();
}
