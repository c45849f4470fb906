/*
 * Interstitial wrapper built like the other ad classes, but it also registers a destroy callback,
 * six callbacks in all. load, show and destroy forward to the ad created in the constructor.
 */
package com.galrenex.leto.game.base.sdk;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.LetoAdApi;

@Keep
public class LetoInterstitialAd {
	
	private LetoAdApi _api = LetoAdSdk.api;
	
	/**
	 * Null until setAdListener is called, because no constructor takes a listener.
	 */
	LetoInterstitialListener _listener;
	
	LetoAdApi.InterstitialAd _ad;

	public LetoInterstitialAd(Context context) {
		_api.rebindContext(context);
		_ad = _api.createInterstitialAd();
		
		_ad.onLoad(new InterstitialAdLoadCallback(this));
		_ad.onError(new InterstitialAdErrorCallback(this));
		_ad.onClose(new InterstitialAdCloseCallback(this));
		_ad.onShow(new InterstitialAdShowCallback(this));
		_ad.onClick(new InterstitialAdClickCallback(this));
		_ad.onDestroy(new InterstitialAdDestroyCallback(this));
	}
	
	public void setAdListener(LetoInterstitialListener listener) {
		_listener = listener;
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
	
	/**
	 * _ad is kept after destroy, so later load and show calls still forward to the same ad object.
	 */
	public void destroy() {
		if (null != _ad) {
			_ad.destroy();
		}
	}

	
}
