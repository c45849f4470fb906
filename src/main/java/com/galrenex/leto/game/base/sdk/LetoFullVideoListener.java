/*
 * Callbacks for a full-screen video ad: load, show, click and close receive the LetoAdInfo,
 * failure receives a LetoAdError, and onReward takes no arguments.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public interface LetoFullVideoListener {
	/* 全屏视频广告加载完成 */
	void onFullVideoAdLoaded(LetoAdInfo ad);

	/* 全屏视频广告加载失败 */
	void onFullVideoAdFailed(LetoAdError error);

	/* 全屏视频广告展示 */
	void onFullVideoAdShow(LetoAdInfo ad);

	/* 全屏视频广告点击 */
	void onFullVideoAdClicked(LetoAdInfo ad);

	/* 全屏视频广告关闭 */
	void onFullVideoAdClosed(LetoAdInfo ad);

	/* 奖励回调 */
	void onReward();
}
