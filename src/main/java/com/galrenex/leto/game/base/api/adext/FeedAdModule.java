/*
 * Maps the game's feed-ad calls onto FeedAd objects kept by adId from create until destroy. Every
 * call except create finds its ad through getAd, which answers a missing adId with an error.
 * getFeedAd gives the same objects by adId without a call.
 */
package com.galrenex.leto.game.base.api.adext;

import android.content.Context;

import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.ad.AdIdModule;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;

import org.json.JSONObject;

/**
 * Feed ads for games and for the SDK's own screens (through ApiContainer).
 */
@LetoApi(names = {"FeedAd_create", "FeedAd_load", "FeedAd_show", "FeedAd_hide", "FeedAd_destroy"})
public class FeedAdModule extends AdIdModule<FeedAd> {
    public FeedAdModule(Context context) {
        super(context);
    }

    public FeedAdModule(ILetoContainer container) {
        super(container);
    }

    public FeedAd getFeedAd(int adId) {
        return _ads.get(adId);
    }

    public void create(String event, String params, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(params);
            // adId defaults to 0 and style may be absent. Bad JSON answers code 1, and an adId
            // already kept has its map entry replaced.
            FeedAd ad = new FeedAd(this, _appConfig, json.optInt("adId", 0), json.optJSONObject("style"));
            _ads.put(ad.getAdId(), ad);
            handlerCallBackResult(callback, event, 0, null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, event, 1, null);
        }
    }

    public void load(String event, String params, IApiCallback callback) {
        FeedAd ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        ad.load();
        // Answered at once; the load outcome reaches the game later as onAppFeedAdLoad or
        // onAppFeedAdError.
        handlerCallBackResult(callback, event, 0, null);
    }

    public void show(String event, String params, IApiCallback callback) {
        FeedAd ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        ad.show();
        handlerCallBackResult(callback, event, 0, null);
    }

    public void hide(String event, String params, IApiCallback callback) {
        FeedAd ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        ad.hide();
        handlerCallBackResult(callback, event, 0, null);
    }

    public void destroy(String event, String params, IApiCallback callback) {
        FeedAd ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        ad.destroy();
        // After removal, later calls with this adId get the not-found answer.
        _ads.remove(ad.getAdId());
        handlerCallBackResult(callback, event, 0, null);
    }
}
