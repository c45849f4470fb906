package com.galrenex.leto.game.base.api.be.bean;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

/**
 * An ad event report (action is an AdReportEvent value) from this channel and user.
 */
@Keep
public class AdReportBean {
    private String channel_id;
    private String mobile;
    private int action;

    public AdReportBean(Context context) {
        channel_id = BaseAppUtil.getChannelID(context);
        mobile = LoginManager.getMobile(context);
    }

    public void setAction(int action) {
        this.action = action;
    }
}
