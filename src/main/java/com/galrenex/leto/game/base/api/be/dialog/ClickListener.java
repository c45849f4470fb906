/*
 * No-argument callback that AdWebView fires on each finger-up touch.
 */
package com.galrenex.leto.game.base.api.be.dialog;

public interface ClickListener {
    void onClick();
}
