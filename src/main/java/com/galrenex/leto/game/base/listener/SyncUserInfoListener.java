package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.LoginResultBean;

/**
 * Func: 绑定三方平台返回的游戏数据回调对象 Desc:<p>
 */
@Keep
public interface SyncUserInfoListener {

    /**
     * Success gives a LoginResultBean; failure gives code and result text.
     */
    void onSuccess(LoginResultBean result);

    void onFail(String errorCode, String resultStr);

}
