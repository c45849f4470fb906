/*
 * Splash ad wrapper. The constructor keeps the listener and container, creates the ad in that
 * container through the shared LetoAdApi, and registers load, error, close and click callback
 * objects. load and show forward to the ad.
 */
package com.galrenex.leto.game.base.sdk;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoAdApi;

@Keep
public class LetoSplashAd {
	private final static String TAG = "LetoSplashAd";

	private LetoAdApi _api;
	
	LetoAdApi.SplashAd _ad;
	
	LetoSplashListener _listener;
	 
	private ViewGroup _adContainer;

	public LetoSplashAd(Context context,ViewGroup container,LetoSplashListener listener) {
		// The listener is stored before the ad is created, so it is already in place when the
		// callbacks are registered.
		_listener = listener;
		_adContainer = container;
		
		// LetoAdSdk.init must run first; otherwise the next call fails on a null _api.
		_api = LetoAdSdk.api;
		
		_api.rebindContext(context);
		_ad = _api.createSplashAd(container);
		
		_ad.onLoad(new SplashAdLoadCallback(this));
		_ad.onError(new SplashAdErrorCallback(this));
		_ad.onClose(new SplashAdCloseCallback(this));
		_ad.onClick(new SplashAdClickCallback(this));
	}
	
	
	public void load() {
		if (null != _ad) {
			_ad.load();
		}
	}
	
	public void show() {
		if (null != _ad) {
			_ad.show();
		}
	}

}
