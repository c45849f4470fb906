/*
 * Anti-addiction notification carrying the current Activity and a string payload.
 */
package com.galrenex.leto.game.base.listener;

import android.app.Activity;
import android.support.annotation.Keep;

@Keep
public interface ILetoAntiAddicationListener {
    void notify(Activity context, String data);
}
