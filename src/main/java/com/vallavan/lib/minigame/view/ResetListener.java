package com.vallavan.lib.minigame.view;

/**
 * Told by a ranking page that its content changed size.
 */
public interface ResetListener {
    void reset();
}
