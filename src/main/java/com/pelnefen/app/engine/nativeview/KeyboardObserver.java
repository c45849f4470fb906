package com.pelnefen.app.engine.nativeview;

public class KeyboardObserver {
    /**
     * Told when an input gains or loses focus, with the soft keyboard's height.
     */
    public interface FocusListener {
        void handleFocusChange(boolean hasFocus, int softInputHeight);
    }
}
