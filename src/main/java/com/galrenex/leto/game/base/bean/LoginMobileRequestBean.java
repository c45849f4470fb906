/*
 * Write-only request body for a mobile login: mobile, mgc_mobile, the sms code, its sms type and a
 * user token. Unlike BaseRequestBean it takes no defaults from SdkConstant, so each field stays
 * null until its setter runs.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class LoginMobileRequestBean {
    private String mobile;
    private String mgc_mobile;
    private String smscode;
    private String smstype;
    private String user_token;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
