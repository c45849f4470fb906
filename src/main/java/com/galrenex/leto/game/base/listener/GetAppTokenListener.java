/*
 * Reports the result of fetching a user token: the token on success, or an error code and a result
 * string on failure.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

/**
 * Func: 获取用户token回调二次封装(小游戏) Desc:<p>
 */
@Keep
public interface GetAppTokenListener {
    void onSuccess(String token);

    void onFail(String errorCode, String resultStr);

}
