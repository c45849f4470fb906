package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.http.SdkConstant;

/**
 * Fields shared by the SDK requests. app_id and user_token start from SdkConstant when the bean is
 * created; later changes to SdkConstant do not reach an existing bean.
 */
@Keep
public class BaseRequestBean {
    private String app_id = SdkConstant.MGC_APPID;
    private String user_token = SdkConstant.userToken;
    private String from;
    private int channel_id;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }
}
