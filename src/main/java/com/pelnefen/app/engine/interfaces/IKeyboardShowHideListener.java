/*
 * Told when the soft keyboard shows or hides, with its height.
 */
package com.pelnefen.app.engine.interfaces;

public interface IKeyboardShowHideListener {
    void onKeyboardShowHide(boolean show, int height);
}
