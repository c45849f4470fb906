/*
 * Single-method callback for being notified that the app configuration was updated.
 */
package com.galrenex.leto.game.base.config;

import android.support.annotation.Keep;

@Keep
public interface IAppConfigListener {
    void onAppConfigUpdated();
}
