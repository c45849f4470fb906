/*
 * Banner ad wrapper. The constructor binds the context to the shared LetoAdApi, creates a banner
 * in the given container and registers five callback objects, each holding this wrapper. show,
 * hide and destroy then forward to the ad.
 */
package com.galrenex.leto.game.base.sdk;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoAdApi;

@Keep
public class LetoBannerAd {
	
	/**
	 * Read at construction, so LetoAdSdk.init must have run first or the constructor fails on
	 * _api.
	 */
	private LetoAdApi _api = LetoAdSdk.api;
	
	LetoBannerListener _listener;
	
	private LetoAdApi.BannerAd _ad;
	
	ViewGroup _viewGroup;
	
	public LetoBannerAd(Context context,ViewGroup container,LetoBannerListener listener) {
		
		_viewGroup = container;
		_listener = listener;
		
		_api.rebindContext(context);
		
		_ad = _api.createBannerAd(container);
		
		_ad.onLoad(new BannerAdLoadCallback(this)); 
		_ad.onShow(new BannerAdShowCallback(this));
		_ad.onClick(new BannerAdClickCallback(this));
		_ad.onClose(new BannerAdCloseCallback(this));
		_ad.onError(new BannerAdErrorCallback(this));
		
	}
	
	public void setAdListener(LetoBannerListener listener) {
		_listener = listener;
	}
	
	public void show() {
		if (null != _ad) {
			_ad.show();
		}
	}
	
	public void hide() {
		if (null != _ad) {
			_ad.hide();
		}
	}
	
	public void destroy() {
		if (null != _ad) {
			_ad.destroy();
			// Cleared after destroy so that later show and hide calls do nothing.
			_ad = null;
		}
	}
	
}
