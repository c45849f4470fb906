/*
 * Outcome of choosing a video: path, duration, size, dimensions, or failure text.
 */
package com.pelnefen.app.engine.interfaces;

public interface IChooseVideoCallback {
    void onSuccess(String path, int duration, long size, int height, int width);

    void onFail(String msg);
}
