/*
 * Callbacks for a feed ad: load, show, click and close receive the LetoAdInfo, and a load failure
 * receives a LetoAdError.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public interface LetoFeedListener {
	
	/* 广告加载完成 */
	void onAdLoaded(LetoAdInfo ad);
	
	/* 广告加载失败 */
	void onAdError(LetoAdError error);
	
	/* 广告展示 */
	void onAdShow(LetoAdInfo ad);
	
	/* 点击信息流广告 */
	void onAdClicked(LetoAdInfo ad);
	
	/* 广告关闭 */
	void onAdClose(LetoAdInfo ad);
}
