package com.galrenex.leto.game.base.remote;

import android.support.annotation.Keep;

/**
 * Set by a host through LetoConfig to run host APIs by name; params is JSON.
 */
@Keep
public interface IHostApiDispatcher {
    void invoke(String api, String params, IHostApiCallback callback);
}
