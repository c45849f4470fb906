/*
 * Bridges four named ad calls (create, show, load, destroy) to RewardedVideoAd objects kept in a
 * map keyed by ad id. Each call parses its data string as JSON. It answers through the callback
 * with code 0 on success, or with code 1 and a message on failure, including when the JSON is
 * malformed. An ad must be created before the other calls can find it by its adId field. Lifecycle
 * events are passed to every stored ad. An activity result goes to the first ad whose requesting
 * code matches the module's pending code, and then both codes are reset to 0.
 */
package com.galrenex.leto.game.base.api.ad;

import android.content.Context;
import android.content.Intent;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.OnActivityResultListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@LetoApi(
        names = {
                "RewardedVideoAd_create",
                "RewardedVideoAd_show",
                "RewardedVideoAd_load",
                "RewardedVideoAd_destroy",
        }
)
public class RewardedVideoModule extends AbsModule implements OnActivityResultListener {
    // Maps ad id to ad. create adds entries, while destroy and onDestroy remove them, and an ad
    // absent from this map gets no lifecycle or activity-result calls.
    private Map<Integer, RewardedVideoAd> ads;
    public static final String TAG = "l";
    // These two values are defaults that create copies into each new ad.
    boolean skipIntegralDownload = false;
    int videoScene = 0;

    public RewardedVideoModule(Context context) {
        super(context);
        ads = new HashMap<>();
    }

    public RewardedVideoModule(ILetoContainer container) {
        super(container);
        this._appConfig = container.getAppConfig();
        ads = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every stored ad is destroyed before the map is cleared, so later show, load or destroy
        // calls answer with the not-found failure.
        Collection<RewardedVideoAd> copyAds = ads.values();
        for (RewardedVideoAd item : copyAds) {
            item.destroy();
        }
        ads.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        Collection<RewardedVideoAd> copyAds = ads.values();
        for (RewardedVideoAd item : copyAds) {
            item.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Collection<RewardedVideoAd> copyAds = ads.values();
        for (RewardedVideoAd item : copyAds) {
            item.pause();
        }
    }

    public void setSkipIntegralDownload(boolean skipIntegralDownload) {
        this.skipIntegralDownload = skipIntegralDownload;
    }

    public boolean isSkipIntegralDownload() {
        return skipIntegralDownload;
    }

    public void setVideoScene(int videoScene) {
        this.videoScene = videoScene;
    }

    // The scene and skip flag are copied into the ad when it is created. Later setter calls do not
    // reach ads that already exist. If anything throws, a failure result is sent.
    public void create(String callbackId, String data, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            RewardedVideoAd ad = new RewardedVideoAd(RewardedVideoModule.this, _appConfig);
            ad.create(jsonObject);
            ad.setVideoScene(videoScene);
            ad.setSkipIntegralDownload(skipIntegralDownload);
            // If the id is already present, the new ad overwrites it. The earlier ad is not
            // destroyed here, but it drops out of the map and out of lifecycle forwarding.
            ads.put(ad.getAdId(), ad);
            this.handlerCallBackResult(callback, callbackId, 0, null);
        } catch (Throwable e) {
            callback.onResult(packageResultData(e.getMessage(), 1, null));
        }
    }

    public void show(String callbackId, String data, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing adId reads as 0, so "{}" looks up id 0 and fails unless an ad with that id
            // exists.
            int adId = json.optInt("adId", 0);
            RewardedVideoAd ad = ads.get(adId);
            if (ad == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            ad.show();
            this.handlerCallBackResult(callback, callbackId, 0, null);
        } catch (Throwable e) {
            callback.onResult(packageResultData(e.getMessage(), 1, null));
        }
    }

    public void load(String callbackId, String data, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            int adId = json.optInt("adId", 0);
            RewardedVideoAd ad = ads.get(adId);
            if (ad == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            ad.load();
            this.handlerCallBackResult(callback, callbackId, 0, null);
        } catch (Throwable e) {
            callback.onResult(packageResultData(e.getMessage(), 1, null));
        }
    }

    public void destroy(String callbackId, String data, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            int adId = json.optInt("adId", 0);
            RewardedVideoAd ad = ads.get(adId);
            if (ad == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            ad.destroy();
            // Removal comes after destroy. If destroy throws, the catch sends a failure and the
            // entry stays in the map.
            ads.remove(adId);
            this.handlerCallBackResult(callback, callbackId, 0, null);
        } catch (Throwable e) {
            callback.onResult(packageResultData(e.getMessage(), 1, null));
        }
    }

    @Override
    public boolean isResultReceiver(int requestCode) {
        // _requestingCode is inherited state, and onActivityResult writes 0 back to it after
        // handling each result.
        return requestCode == _requestingCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matching uses the module's pending code, not the incoming requestCode. Only the first ad
        // holding that code gets the result, and its code is cleared so it will not match a later
        // result unless set again. The module code is reset even when no ad matched.
        Collection<RewardedVideoAd> copyAds = ads.values();
        for (RewardedVideoAd item : copyAds) {
            if (item != null && item.getRequestingCode() == _requestingCode) {
                item.onActivityResult(requestCode, resultCode, data);
                item.setRequestingCode(0);
                break;
            }
        }
        _requestingCode = 0;
    }
}
