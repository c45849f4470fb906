/*
 * Receives the outcome of a login: success with the app id, game name and reward flag, or
 * cancellation.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

/**
 * 登录的回调监听器
 */
@Keep
public interface ILoginListener {

    /**
     * 登陆成功的回调
     */
    void onLoginSuccess(String appId, String gameName, boolean hasReward);

    /**
     * Called when the user leaves the login without completing it.
     */
    void onCancel();
}
