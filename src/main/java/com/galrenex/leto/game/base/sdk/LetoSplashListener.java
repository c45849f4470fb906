/*
 * Callbacks for a splash ad; onAdLoaded also receives an int timeout, and failure receives a
 * LetoAdError.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public interface LetoSplashListener {
	/* 开屏广告请求完成 */
	void onAdLoaded(LetoAdInfo ad,int timeout);
	
	void onPresent(LetoAdInfo ad);
	
	/* 开屏广告加载失败 */
	void onFailed(LetoAdError error);
	
	void onDismissed(LetoAdInfo ad);
	
	void onClick(LetoAdInfo ad);
	
}
