/*
 * Base result carrying an error code, 0 by default, and an error message, empty by default, until
 * a handler sets them.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.support.annotation.Keep;

@Keep
public class ThirdpartyResult {
    private int _errCode = 0;
    private String _errMsg = "";

    public int getErrCode() {
        return _errCode;
    }

    public void setErrCode(int errCode) {
        this._errCode = errCode;
    }

    public String getErrMsg() {
        return _errMsg;
    }

    public void setErrMsg(String errMsg) {
        this._errMsg = errMsg;
    }
}
