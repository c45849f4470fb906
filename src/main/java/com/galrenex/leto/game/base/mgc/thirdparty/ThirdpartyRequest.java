/*
 * Base for the third-party requests: it holds user id, guid and token, which its subclasses carry
 * alongside their own payloads. The no-argument constructor leaves all three as empty strings. The
 * context constructor resolves them from LoginManager and GameUtil's third-party user info.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.GameUtil;

@Keep
public class ThirdpartyRequest {
    protected String _userId = "";
    protected String _guid = "";
    protected String _token = "";

    public ThirdpartyRequest() {
    }

    /**
     * Guid and token fall back to "" both when no third-party user info exists and when that info
     * returns null for them. The user id is kept exactly as LoginManager returns it.
     */
    public ThirdpartyRequest(Context context) {
        _userId = LoginManager.getUserId(context);
        ThirdUser thirdUserInfo = GameUtil.getThirdUserInfo(context);
        _guid = (thirdUserInfo != null ? thirdUserInfo.getGuid() : "");
        _token = (thirdUserInfo != null ? thirdUserInfo.getToken() : "");
        if (_guid == null) _guid = "";
        if (_token == null) _token = "";
    }

    public String getUserId() {
        return _userId;
    }

    public void setUserId(String userId) {
        this._userId = userId;
    }

    public String getGuid() {
        return _guid;
    }

    public void setGuid(String guid) {
        this._guid = guid;
    }

    public String getToken() {
        return _token;
    }

    public void setToken(String token) {
        this._token = token;
    }
}
