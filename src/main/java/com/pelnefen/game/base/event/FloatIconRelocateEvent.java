package com.pelnefen.game.base.event;

/**
 * Moves the coin float icon with id viewId to (x, y); pinned keeps it from being dragged.
 */
public class FloatIconRelocateEvent {
    public int viewId;
    public int x;
    public int y;
    public boolean pinned;
}
