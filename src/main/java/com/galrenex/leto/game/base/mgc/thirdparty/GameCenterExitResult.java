/*
 * Exit outcome with a status of 0 until set, alongside the inherited error code and message.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.support.annotation.Keep;

@Keep
public class GameCenterExitResult extends ThirdpartyResult {

    private int _status = 0;

    public int getStatus() {
        return _status;
    }

    public void setStatus(int status) {
        this._status = status;
    }
}
