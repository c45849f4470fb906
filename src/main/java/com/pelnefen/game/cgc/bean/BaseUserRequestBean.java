package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * A Yike request on behalf of the user: guid and token come from compete/user.
 */
@Keep
public class BaseUserRequestBean extends BaseRequestBean {
    private String guid;
    private String token;

    public BaseUserRequestBean(Context context) {
        super(context);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
