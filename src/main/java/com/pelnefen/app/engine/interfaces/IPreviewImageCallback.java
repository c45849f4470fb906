/*
 * Two-outcome callback with no payload: success or failure only.
 */
package com.pelnefen.app.engine.interfaces;

public interface IPreviewImageCallback {
    void onSuccess();

    void onFail();
}
