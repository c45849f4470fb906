/*
 * Callbacks for a rewarded video: load, show, click and close receive the LetoAdInfo, failure
 * receives a LetoAdError, and onReward carries no data.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public interface LetoRewardVideoListener {
	/* 激励视频广告加载完成 */
	void onRewardedVideoAdLoaded(LetoAdInfo ad);
	
	/* 激励视频广告加载失败 */
	void onRewardedVideoAdFailed(LetoAdError error);
	
	/* 激励视频广告展示 */
	void onRewardedVideoAdShow(LetoAdInfo ad);
	
	/* 激励视频广告点击 */
	void onRewardedVideoAdClicked(LetoAdInfo ad);
	
	/* 激励视频广告关闭 */
	void onRewardedVideoAdClosed(LetoAdInfo ad);
	
	/* 奖励回调 */
	void onReward();

}
