package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

/**
 * 激励视频广告的事件监听器
 */
@Keep
public interface IApiEventListener {
    /**
     * 激励广告打开
     */
    void onRewardedVideoAdShown();

    /**
     * @desc 激励广告关闭
     * @param rewarded true 怀疑给了奖励,false
     *                 可能未给奖励
     */
    void onRewardedVideoAdClosed(boolean rewarded);

    /**
     * 激励广告加载成功
     */
    void onRewardedVideoAdLoaded();
}
