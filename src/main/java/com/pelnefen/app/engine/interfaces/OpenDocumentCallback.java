package com.pelnefen.app.engine.interfaces;

/**
 * Two no-argument events, onSuccess and onComplete; no failure event exists.
 */
public interface OpenDocumentCallback {
    void onSuccess();

    void onComplete();
}
