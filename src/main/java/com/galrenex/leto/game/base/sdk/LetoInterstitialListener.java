/*
 * Callbacks for an interstitial ad: load, show, click, close and destroy each receive the
 * LetoAdInfo, and a load failure receives a LetoAdError.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public interface LetoInterstitialListener {
	/* 插屏广告加载完成 */
	void onInterstitialAdLoaded(LetoAdInfo letoAdInfo);
    /* 插屏广告加载失败 */
	void onInterstitialAdFailed(LetoAdError error);
    /* 插屏广告展示 */
	void onInterstitialAdShow(LetoAdInfo letoAdInfo);
    /* 插屏广告点击 */
	void onInterstitialAdClicked(LetoAdInfo letoAdInfo);
    /* 插屏广告关闭 */
	void onInterstitialAdClose(LetoAdInfo letoAdInfo);
    /* 插屏广告销毁 */
	void onInterstitialAdDestroy(LetoAdInfo letoAdInfo);
}
