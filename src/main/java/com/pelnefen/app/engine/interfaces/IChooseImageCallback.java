/*
 * Outcome of choosing images: chosen paths, or a failure without reason.
 */
package com.pelnefen.app.engine.interfaces;

public interface IChooseImageCallback {
    void onSuccess(String[] paths);

    void onFail();
}
