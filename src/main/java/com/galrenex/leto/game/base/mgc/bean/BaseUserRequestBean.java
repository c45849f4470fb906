package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.login.LoginManager;

/**
 * A request on behalf of the signed-in user: token and mobile come from LoginManager.
 */
@Keep
public class BaseUserRequestBean extends BaseRequestBean {
    private String mobile;

    public BaseUserRequestBean(Context context) {
        setUser_token(LoginManager.getUserToken(context));
        mobile = LoginManager.getMobile(context);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
