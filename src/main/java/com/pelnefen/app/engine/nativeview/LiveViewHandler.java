/*
 * Hide, show and back-press hooks for a live view; back reports a boolean.
 */
package com.pelnefen.app.engine.nativeview;

public interface LiveViewHandler {
    void onHide();

    void onShow();

    boolean handleBackPressed();
}
