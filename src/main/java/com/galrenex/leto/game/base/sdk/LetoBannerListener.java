/*
 * Callbacks for a banner ad: loaded, shown, closed and clicked each receive the LetoAdInfo, and
 * errors receive a LetoAdError.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public interface LetoBannerListener {
	
	/* 加载完成 */
	void onBannerAdLoaded(LetoAdInfo adInfo);
	
	/* 广告展示 */
	void onBannerAdShow(LetoAdInfo adInfo);
	
	/* 广告关闭 */
	void onBannerAdClose(LetoAdInfo adInfo);
	
	/* 广告点击 */
	void onBannerAdClicked(LetoAdInfo adInfo);
	
	/* 广告错误 */
	void onBannerAdError(LetoAdError error);

}
