/*
 * Sign-in request holding only a mobile; as a direct BaseRequestBean it gets no user token from a
 * constructor.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

@Keep
public class SignInRequestBean extends BaseRequestBean {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
