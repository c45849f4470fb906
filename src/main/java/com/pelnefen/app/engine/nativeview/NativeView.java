package com.pelnefen.app.engine.nativeview;

/**
 * A native view over a page that can be made to take clicks.
 */
public interface NativeView {
    boolean isClickEnabled();

    void setClickEnabled(boolean enabled);
}
