/*
 * Routes the game's banner calls to one BannerAdController per adId, kept in the _ads map from
 * create until destroy. Each call after create looks up its controller by the params' adId, and
 * getAd has already answered the call with an error when none is found. As the controllers'
 * AdHost, the module also takes back the activity result that one of them asked for, matched by
 * request code.
 */
package com.galrenex.leto.game.base.api.ad;

import android.content.Context;
import android.content.Intent;

import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.OnActivityResultListener;

import org.json.JSONObject;

/**
 * Banner ads for games: one BannerAdController per adId.
 */
@LetoApi(names = {"BannerAd_create", "BannerAd_show", "BannerAd_hide", "BannerAd_destroy"})
public class BannerAdModule extends AdIdModule<BannerAdController> implements AdHost, OnActivityResultListener {
    public BannerAdModule(Context context) {
        super(context);
    }

    public BannerAdModule(ILetoContainer container) {
        super(container);
    }

    // Bad JSON or a throwing controller answers code 1. A create whose adId is already kept
    // replaces that map entry.
    public void create(String event, String params, IApiCallback callback) {
        try {
            BannerAdController controller = new BannerAdController(this, _appConfig);
            controller.applyAdParams(new JSONObject(params));
            _ads.put(controller.getAdId(), controller);
            handlerCallBackResult(callback, event, 0, null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, event, 1, null);
        }
    }

    public void show(String event, String params, IApiCallback callback) {
        BannerAdController controller = getAd(params, callback);
        if (controller == null) {
            return;
        }
        controller.show();
        JSONObject result = new JSONObject();
        try {
            result.put("adId", controller.getAdId());
        } catch (Exception e) {
        }
        // The game hears onAppBannerAdShow with the adId before its show call is answered.
        notifyServiceSubscribeHandlerInUi("onAppBannerAdShow", result);
        handlerCallBackResult(callback, event, 0, null);
    }

    public void hide(String event, String params, IApiCallback callback) {
        BannerAdController controller = getAd(params, callback);
        if (controller == null) {
            return;
        }
        controller.hide();
        handlerCallBackResult(callback, event, 0, null);
    }

    public void destroy(String event, String params, IApiCallback callback) {
        BannerAdController controller = getAd(params, callback);
        if (controller == null) {
            return;
        }
        controller.destroy();
        // Removing the entry after destroy makes a later call with this adId get getAd's not-found
        // answer.
        _ads.remove(controller.getAdId());
        handlerCallBackResult(callback, event, 0, null);
    }

    @Override
    public boolean isResultReceiver(int requestCode) {
        // True only for the code now held in _requestingCode.
        return requestCode == _requestingCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first controller whose own requesting code matches gets the result.
        // _requestingCode is then cleared to 0 even when none matched, so this module stops
        // claiming that code.
        for (BannerAdController controller : _ads.values()) {
            if (controller.getRequestingCode() == requestCode) {
                controller.dispatchResult(requestCode);
                break;
            }
        }
        _requestingCode = 0;
    }
}
