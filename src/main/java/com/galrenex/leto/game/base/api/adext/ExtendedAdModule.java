/*
 * Maps the game's extended-ad calls onto ExtendedAd objects kept by adId. create, load, show, hide
 * and destroy go through getAd, so a missing ad answers an error. The four update calls go through
 * getView and answer success even when there is no ad or no panel yet, in which case they change
 * nothing. getExtendedAd gives direct access by adId without a call.
 */
package com.galrenex.leto.game.base.api.adext;

import android.content.Context;

import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.ad.AdIdModule;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;

import org.json.JSONObject;

/**
 * Extended ads for games and for the SDK's own screens (through ApiContainer).
 */
@LetoApi(names = {"ExtendedAd_create", "ExtendedAd_load", "ExtendedAd_show", "ExtendedAd_hide", "ExtendedAd_destroy",
        "ExtendedAd_updateMyCoin", "ExtendedAd_updateVideoButtonTitle", "ExtendedAd_updateTitle", "ExtendedAd_notify"})
public class ExtendedAdModule extends AdIdModule<ExtendedAd> {
    public ExtendedAdModule(Context context) {
        super(context);
    }

    public ExtendedAdModule(ILetoContainer container) {
        super(container);
    }

    public ExtendedAd getExtendedAd(int adId) {
        return _ads.get(adId);
    }

    public void create(String event, String params, IApiCallback callback) {
        try {
            ExtendedAd ad = new ExtendedAd(this, _appConfig, new JSONObject(params));
            _ads.put(ad.getAdId(), ad);
            JSONObject result = new JSONObject();
            // Unlike the banner, interstitial and feed modules, the create answer carries the adId
            // back.
            result.put("adId", ad.getAdId());
            handlerCallBackResult(callback, event, 0, result);
        } catch (Throwable e) {
            handlerCallBackResult(callback, event, 1, null);
        }
    }

    public void load(String event, String params, IApiCallback callback) {
        ExtendedAd ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        ad.load();
        handlerCallBackResult(callback, event, 0, null);
    }

    public void show(String event, String params, IApiCallback callback) {
        ExtendedAd ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        try {
            // The whole params object is passed as the panel's data, and a throw here still
            // answers success.
            ad.show(new JSONObject(params));
        } catch (Throwable e) {
        }
        handlerCallBackResult(callback, event, 0, null);
    }

    public void hide(String event, String params, IApiCallback callback) {
        ExtendedAd ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        ad.hide();
        handlerCallBackResult(callback, event, 0, null);
    }

    public void destroy(String event, String params, IApiCallback callback) {
        ExtendedAd ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        ad.destroy();
        // Removing the entry after destroy makes later calls with this adId get the not-found
        // answer.
        _ads.remove(ad.getAdId());
        handlerCallBackResult(callback, event, 0, null);
    }

    public void updateMyCoin(String event, String params, IApiCallback callback) {
        ExtendedAdView view = getView(params);
        if (view != null) {
            // An empty data object is passed; the params carry nothing to the view here.
            view.updateData(new JSONObject());
        }
        handlerCallBackResult(callback, event, 0, null);
    }

    public void updateVideoButtonTitle(String event, String params, IApiCallback callback) {
        ExtendedAdView view = getView(params);
        if (view != null) {
            // optString gives "" when the title is missing or the params are not JSON, so the
            // button text is then set to empty.
            view.setSubjectAction(optString(params, "title"));
        }
        handlerCallBackResult(callback, event, 0, null);
    }

    public void updateTitle(String event, String params, IApiCallback callback) {
        ExtendedAdView view = getView(params);
        if (view != null) {
            // The same empty-text rule applies as in updateVideoButtonTitle.
            view.setSubjectText(optString(params, "title"));
        }
        handlerCallBackResult(callback, event, 0, null);
    }

    public void notify(String event, String params, IApiCallback callback) {
        ExtendedAdView view = getView(params);
        if (view != null) {
            try {
                // A missing action is sent as 0; bad JSON leaves the style as it was.
                view.setSubjectStyle(new JSONObject(params).optInt("action", 0));
            } catch (Throwable e) {
            }
        }
        handlerCallBackResult(callback, event, 0, null);
    }

    private ExtendedAdView getView(String params) {
        // Uses findAd, not getAd, so a miss answers nothing here. The panel is null until the ad's
        // first show and again after destroy.
        ExtendedAd ad = findAd(params);
        return ad != null ? ad.getView() : null;
    }

    private static String optString(String params, String name) {
        try {
            return new JSONObject(params).optString(name);
        } catch (Throwable e) {
            // Bad JSON gives the same "" as a missing key.
            return "";
        }
    }
}
