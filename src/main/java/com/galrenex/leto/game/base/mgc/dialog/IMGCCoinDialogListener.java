/*
 * Receives a coin dialog's outcome on exit: the API success flag and the awarded coin count.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.support.annotation.Keep;

@Keep
public interface IMGCCoinDialogListener {
    void onExit(boolean result, int coin);
}
