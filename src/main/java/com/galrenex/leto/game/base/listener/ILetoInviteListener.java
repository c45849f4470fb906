/*
 * Shows or hides invite UI on an Activity, each call carrying a string payload.
 */
package com.galrenex.leto.game.base.listener;

import android.app.Activity;
import android.support.annotation.Keep;

@Keep
public interface ILetoInviteListener {
    void show(Activity context, String data);

    void hide(Activity context, String data);
}
