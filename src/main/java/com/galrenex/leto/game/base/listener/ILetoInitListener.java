/*
 * Reports the result of initialization: success with no data, or failure with an error code and a
 * result string.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

/**
 * 游戏初始化的回调监听
 */
@Keep
public interface ILetoInitListener {

    void onSuccess();

    @Keep
    void onFail(String errorCode, String resultStr);
}
