/*
 * Drives game interstitials: each adId gets an Interstitial that holds its load state and also
 * listens to the platform ad. A load resets the policy's interstitial walk and tries strategies
 * one by one, taking a preloaded ad when AdPreloader has one, until one loads or the walk ends in
 * an error event. The flags loading, loaded and showRequested let show come before, during or
 * after a load. The game learns every outcome through the onAppInterstitialAd events, not through
 * the call's answer.
 */
package com.galrenex.leto.game.base.api.ad;

import android.content.Context;
import android.content.res.Configuration;

import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.PreloadedInterstitialAd;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;

import org.json.JSONObject;

/**
 * Interstitial ads for games: each adId walks the interstitial strategies of the ad policy until
 * a platform fills; a show before the load ends shows the ad once it has loaded.
 */
@LetoApi(names = {"InterstitialAd_create", "InterstitialAd_load", "InterstitialAd_show", "InterstitialAd_destroy"})
public class InterstitialAdModule extends AdIdModule<InterstitialAdModule.Interstitial> {
    public InterstitialAdModule(Context context) {
        super(context);
    }

    public InterstitialAdModule(ILetoContainer container) {
        super(container);
    }

    public void create(String event, String params, IApiCallback callback) {
        try {
            // A missing adId defaults to 0; bad JSON answers code 1.
            Interstitial ad = new Interstitial(new JSONObject(params).optInt("adId", 0));
            _ads.put(ad.adId, ad);
            handlerCallBackResult(callback, event, 0, null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, event, 1, null);
        }
    }

    public void load(String event, String params, IApiCallback callback) {
        Interstitial ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        ad.load();
        // Answered at once; whether an ad arrived comes later as onAppInterstitialAdLoad or
        // onAppInterstitialAdError.
        handlerCallBackResult(callback, event, 0, null);
    }

    public void show(String event, String params, IApiCallback callback) {
        Interstitial ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        // Example: a show before any load sets showRequested and starts a load. A show during a
        // load only sets the flag, and onAdLoaded then shows the ad.
        ad.showRequested = true;
        if (ad.loaded) {
            ad.show();
        } else if (!ad.loading) {
            ad.load();
        }
        handlerCallBackResult(callback, event, 0, null);
    }

    public void destroy(String event, String params, IApiCallback callback) {
        Interstitial ad = getAd(params, callback);
        if (ad == null) {
            return;
        }
        // baseAd stays null until loadNext has built or taken an ad.
        if (ad.baseAd != null) {
            ad.baseAd.destroy();
        }
        _ads.remove(ad.adId);
        handlerCallBackResult(callback, event, 0, null);
    }

    private void notifyEvent(String event, int adId, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("adId", adId);
            if (errMsg != null) {
                json.put("errMsg", errMsg);
            }
        } catch (Exception e) {
        }
        notifyServiceSubscribeHandlerInUi(event, json);
    }

    class Interstitial implements IAdListener {
        int adId;
        BaseAd baseAd;
        boolean loading;
        boolean loaded;
        boolean showRequested;

        Interstitial(int adId) {
            this.adId = adId;
        }

        void load() {
            if (AdManager.getInstance() == null) {
                notifyEvent("onAppInterstitialAdError", adId, "暂无广告");
                return;
            }
            // The AdManager interstitial state is reset before each walk begins.
            loading = true;
            AdManager.getInstance().resetInterstitial();
            loadNext();
        }

        private void loadNext() {
            AdConfig config = AdManager.getInstance().getActiveInterstitialAdConfig(false);
            if (config == null) {
                loading = false;
                notifyEvent("onAppInterstitialAdError", adId, "暂无广告");
                return;
            }
            // A preloaded ad for this config is reused: it gets this listener and this context and
            // counts as loaded at once, with no platform request.
            PreloadedInterstitialAd preloaded = AdPreloader.getInstance(mContext).takeInterstitialAd(config);
            if (preloaded != null) {
                baseAd = preloaded.getAd();
                baseAd.setAdListener(this);
                baseAd.setContext(mContext);
                onAdLoaded(config.getPlatform(), 1);
                return;
            }
            // Only a case-insensitive "portrait" gives portrait; anything else, null included,
            // gives landscape.
            int orientation = "portrait".equalsIgnoreCase(_appConfig.getRequestedOrientation()) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            baseAd = AdManager.getInstance().getInterstitialAD(mContext, config, mLetoContainer.getAdContainer(), orientation, this);
            if (baseAd == null) {
                // Having no ad object for this platform is handled like a load failure, so the
                // walk moves on.
                onFailed(config.getPlatform(), "no interstitial ad class");
                return;
            }
            baseAd.load();
        }

        void show() {
            // Cleared first, so a later onAdLoaded does not show the ad a second time.
            showRequested = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The platform show runs on the UI thread, and setInterstitialAdLoad(true) is
                    // then recorded in AdManager.
                    baseAd.show();
                    AdManager.getInstance().setInterstitialAdLoad(true);
                }
            });
        }

        @Override
        public void onAdLoaded(String platform, int status) {
            loading = false;
            loaded = true;
            notifyEvent("onAppInterstitialAdLoad", adId, null);
            // A show that arrived before the load ended is carried out here.
            if (showRequested) {
                show();
            }
        }

        @Override
        public void onFailed(String platform, String error) {
            AdManager.getInstance().setInterstitialAdLoad(false);
            // setInterstitialAdLoad(false) is recorded first. A false return from
            // nextInterstitialAdConfig retries with loadNext; a true one ends loading and sends
            // the platform's error to the game.
            if (!AdManager.getInstance().nextInterstitialAdConfig()) {
                loadNext();
            } else {
                loading = false;
                notifyEvent("onAppInterstitialAdError", adId, error);
            }
        }

        @Override
        public void onDismissed(String platform) {
            // Clearing loaded makes the next show start a fresh load.
            loaded = false;
            notifyEvent("onAppInterstitialAdClose", adId, null);
        }

        @Override
        public void onPresent(String platform) {
            notifyEvent("onAppInterstitialAdShow", adId, null);
        }

        @Override
        public void onClick(String platform) {
            notifyEvent("onAppInterstitialAdClick", adId, null);
        }

        @Override
        public void onStimulateSuccess(String platform) {
        }
    }
}
