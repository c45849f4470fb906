/*
 * Preloads a rewarded video: load asks AdManager for a video ad wired to the _preloadListener
 * inherited from PreloadedAd and passes it to loadAd. Afterwards isLoaded and isFailed report the
 * outcome, and getVideoAd hands the ad to whoever shows it. PreloadListener supplies empty
 * callbacks, so a subclass overrides only the events it needs.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.res.Configuration;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * A rewarded video loaded ahead of time by AdPreloader; the taker rebinds its listener.
 */
public class CachedVideoAd extends PreloadedAd {
    public CachedVideoAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    public void load(boolean landscape) {
        int orientation = landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // A type of 2 goes through getApiVideoAd and any other type through getVideoAd; both get
        // null as the third argument and the orientation derived from the flag.
        if (adConfig.type == 2) {
            loadAd(AdManager.getInstance().getApiVideoAd(context, adConfig, null, orientation, _preloadListener));
        } else {
            loadAd(AdManager.getInstance().getVideoAd(context, adConfig, null, orientation, _preloadListener));
        }
    }

    /**
     * Null before load runs, and also when AdManager made no ad.
     */
    public BaseVideoAd getVideoAd() {
        return (BaseVideoAd) _ad;
    }

    /**
     * Listener of an ad loading in the background: only load results matter.
     */
    public static class PreloadListener implements IVideoAdListener {
        @Override
        public void onPresent(String adId) {
        }

        @Override
        public void onClick(String adId) {
        }

        @Override
        public void onDismissed(String adId) {
        }

        @Override
        public void onStimulateSuccess(String adId) {
        }

        @Override
        public void onFailed(String adId, String error) {
        }

        @Override
        public void onAdLoaded(String adId, int status) {
        }

        @Override
        public void onVideoCache(String adId) {
        }

        @Override
        public void onVideoComplete(String adId) {
        }

        @Override
        public void onVideoPause(String adId) {
        }

        @Override
        public void onVideoStart(String adId) {
        }
    }
}
