/*
 * Holds appid, js_code, grant_type and secret, written only through setters and with no getters;
 * @Keep preserves the class and its field names under code shrinking.
 */
package com.galrenex.leto.game.base.api.bean;

import android.support.annotation.Keep;

@Keep
public class JsCode2SessionRequestBean {
    private String appid;
    private String js_code;
    private String grant_type;
    private String secret;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setJs_code(String js_code) {
        this.js_code = js_code;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
