/*
 * Delivers one result carrying two strings, named confirm and cancel.
 */
package com.pelnefen.app.engine.interfaces;

public interface IShowModalCallback {
    void onResult(String confirm, String cancel);
}
