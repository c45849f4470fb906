package com.pelnefen.game.base.event;

/**
 * Shows or hides the coin float icon with id viewId.
 */
public class FloatIconVisibilityEvent {
    public int viewId;
    public boolean visible;
}
