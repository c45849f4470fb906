/*
 * Request body for user info with a mobile number and an int type, plus the channel id that the
 * base constructor reads from the Context.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class UserInfoRequestBean extends BaseRequestBean {
    private String mobile;
    private int type;

    public UserInfoRequestBean(Context context) {
        super(context);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
