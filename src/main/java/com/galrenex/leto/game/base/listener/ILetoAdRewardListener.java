/*
 * Notified with the short app id and game title when a video ad completes or is clicked.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

/**
 * 广告奖励通知接口
 */
@Keep
public interface ILetoAdRewardListener {
    void onVideoAdComplete(String shortAppId, String gameTitle);

    void onVideoAdClick(String shortAppId, String gameTitle);
}
