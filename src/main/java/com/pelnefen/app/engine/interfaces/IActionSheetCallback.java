/*
 * Outcome of an action sheet: the chosen item's index, or cancel.
 */
package com.pelnefen.app.engine.interfaces;

public interface IActionSheetCallback {
    void onItemClick(int index);

    void onCancel();
}
