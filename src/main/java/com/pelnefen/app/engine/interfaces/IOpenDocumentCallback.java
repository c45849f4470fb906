/*
 * Two-outcome callback, onSuccess or onFail, neither carrying any data.
 */
package com.pelnefen.app.engine.interfaces;

public interface IOpenDocumentCallback {
    void onSuccess();

    void onFail();
}
