/*
 * Full-screen video wrapper. The constructor binds the context to the shared LetoAdApi, creates
 * the ad and registers load, error, close, show and click callback objects. load and show forward
 * to the ad, and the listener is supplied afterwards through setAdListener.
 */
package com.galrenex.leto.game.base.sdk;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.LetoAdApi;

@Keep
public class LetoFullVideoAd {
	
	/**
	 * Requires LetoAdSdk.init beforehand, since the constructor calls through it immediately.
	 */
	private LetoAdApi _api = LetoAdSdk.api;

	LetoFullVideoListener _listener;

	LetoAdApi.FullVideo _ad;
	
	public LetoFullVideoAd(Context context) {
		_api.rebindContext(context);
		_ad = _api.createFullVideoAd();
		
		_ad.onLoad(new FullVideoAdLoadCallback(this));
		_ad.onError(new FullVideoAdErrorCallback(this)); 
		_ad.onClose(new FullVideoAdCloseCallback(this));
		_ad.onShow(new FullVideoAdShowCallback(this));
		_ad.onClick(new FullVideoAdClickCallback(this));
	}
	
	
	public void setAdListener(LetoFullVideoListener listener) {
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
}
