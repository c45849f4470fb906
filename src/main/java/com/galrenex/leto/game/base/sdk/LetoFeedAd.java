/*
 * Feed ad wrapper whose three constructors all end in the five-argument onInit, passing null for
 * any container, ad config or extra map not given. onInit binds the context to the shared
 * LetoAdApi, creates the feed ad and registers load, error, show, click and close callback objects
 * holding this wrapper. load, show, hide and destroy forward to the ad until destroy clears it.
 */
package com.galrenex.leto.game.base.sdk;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoAdApi;

import java.util.Map;

import org.json.JSONObject;

@Keep
public class LetoFeedAd {
	/**
	 * Package-private so the callback classes in this package can read it.
	 */
	LetoFeedListener _listener;
	
	private LetoAdApi _api;
	
	private LetoAdApi.FeedAd _ad;
	
	

	public LetoFeedAd(Context context,LetoFeedListener listener) {
		// Passes a null container and a null map, so the ad is created with no container.
		onInit(context,null,null,listener);
	}
	
	public LetoFeedAd(Context context,ViewGroup container,
			Map<String,Object> dic,LetoFeedListener listener) {
		onInit(context, container, dic, listener);
	}
	
	public LetoFeedAd(Context context,ViewGroup container,JSONObject adConfig,
			Map<String,Object> dic,LetoFeedListener listener) {
		onInit(context, container, adConfig, dic, listener);
	}
	
	
	private void onInit(Context context,ViewGroup container,Map<String,Object> dic,LetoFeedListener listener) {
		onInit(context, container,null, dic, listener);
	}
	
	private void onInit(Context context,ViewGroup container,JSONObject adConfig,
			Map<String,Object> dic,LetoFeedListener listener) {
		
		_listener = listener;
		
		// Read here rather than in a field initializer, but still null unless LetoAdSdk.init ran
		// earlier.
		_api = LetoAdSdk.api;
		
		_api.rebindContext(context);
		
		_ad = _api.createFeedAd(adConfig,container,dic);
		
		/* 信息流广告加载完成 */
		_ad.onLoad(new FeedAdLoadCallback(this));
		
		/* 信息流广告加载失败 */
		_ad.onError(new FeedAdErrorCallback(this));
		
		_ad.onShow(new FeedAdShowCallback(this));
		_ad.onClick(new FeedAdClickCallback(this));
		_ad.onClose(new FeedAdCloseCallback(this));
		
		
	}
	
	/**
	 * 设置广告回调
	 * @param listener
	 */
	public void setAdListener(LetoFeedListener listener) {
		_listener = listener;
	}
	
	/**
	 * 加载广告
	 */
	public void load() {
		if (null != _ad) {
			_ad.load();
		}
	}
	
	/**
	 * 展示广告
	 * @param adConfig
	 */
	public void show(JSONObject adConfig) {
		if (null != _ad) {
			// This config goes to show, while the one passed at construction went to createFeedAd.
			_ad.show(adConfig);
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
			// Nulled so that later calls become no-ops.
			_ad = null;
		}
	}
	

}
