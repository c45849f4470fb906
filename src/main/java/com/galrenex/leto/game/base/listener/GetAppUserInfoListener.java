/*
 * Reports the result of fetching user info: a ThirdUser on success, or an error code and a result
 * string on failure.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.ThirdUser;

/**
 * Func: 获取用户信息回调二次封装(小游戏) Desc:<p>
 */
@Keep
public interface GetAppUserInfoListener {
    void onSuccess(ThirdUser thirdUser);

    void onFail(String errorCode, String resultStr);

}
