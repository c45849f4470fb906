/*
 * Notified with an Activity and a ResetIDCardRequest when an ID card reset is requested.
 */
package com.galrenex.leto.game.base.listener;

import android.app.Activity;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.mgc.thirdparty.ResetIDCardRequest;

@Keep
public interface ILetoResetIDCardListener {
    void notify(Activity context, ResetIDCardRequest data);
}
