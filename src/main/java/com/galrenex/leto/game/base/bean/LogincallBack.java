package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

/**
 * Handed to a host's OnLoginListener on login success.
 */
@Keep
public class LogincallBack {
}
