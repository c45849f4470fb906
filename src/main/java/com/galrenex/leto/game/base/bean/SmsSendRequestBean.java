/*
 * Write-only request body for sending an sms: the mobile number, the sms type and a user token,
 * each null until its setter runs.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class SmsSendRequestBean {
    private String mobile;
    private String smstype;
    private String user_token;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
