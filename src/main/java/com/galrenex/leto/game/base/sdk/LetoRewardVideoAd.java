/*
 * Rewarded video wrapper. init binds the context to the shared LetoAdApi, creates the ad and
 * registers load, error, close, show and click callback objects holding this wrapper. The
 * constructor takes no listener, so it must be set through setAdListener; load and show forward to
 * the ad.
 */
package com.galrenex.leto.game.base.sdk;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.LetoAdApi;

@Keep
public class LetoRewardVideoAd {

	LetoAdApi.RewardedVideo _ad;
	
	/**
	 * Package-private so same-package callback classes can read it; null until setAdListener is
	 * called.
	 */
	LetoRewardVideoListener _listener;
	
	/* 广告api */
	private LetoAdApi _api;
	
	public LetoRewardVideoAd(Context context) {
		init(context);
	}
	
	private void init(Context context) {
		
		// Null unless LetoAdSdk.init ran earlier, and the next line calls through it.
		_api = LetoAdSdk.api;
		
		_api.rebindContext(context);
		
		/* 创建广告对象 */
		_ad = _api.createRewardedVideoAd();
		
		/* 激励视频广告加载完成 */
		_ad.onLoad(new RewardVideoAdLoadCallback(this));
		
		/* 激励视频广告加载失败 */
		_ad.onError(new RewardVideoAdErrorCallback(this));
		
		/* 激励视频关闭 */
		_ad.onClose(new RewardVideoAdCloseCallback(this));
		
		/* 激励视频展示 */
		_ad.onShow(new RewardVideoAdShowCallback(this));
		
		/* 激励视频内容点击 */
		_ad.onClick(new RewardVideoAdClickCallback(this));
		
	}

	/**
	 * 设置回调
	 * @param listener
	 */
	public void setAdListener(LetoRewardVideoListener listener) {
		_listener = listener;
	}
	
	/**
	 * 加载激励视频广告
	 */
	public void load() {
		if (null != _ad) {
			_ad.load();
		}
	}
	
	/**
	 * 展示激励视频广告
	 */
	public void show() {
		if (null != _ad) {
			_ad.show();
		}
	}
	
}
