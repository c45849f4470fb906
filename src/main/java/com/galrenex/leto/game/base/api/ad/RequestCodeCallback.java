package com.galrenex.leto.game.base.api.ad;

/**
 * An ad asks its owner to start a screen for a result under this request code.
 */
public interface RequestCodeCallback {
    void onRequestCode(int requestCode);
}
