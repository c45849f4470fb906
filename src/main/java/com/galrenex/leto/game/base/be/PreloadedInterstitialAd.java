package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.res.Configuration;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * An interstitial loaded ahead of time by AdPreloader, or one handed back after use.
 */
public class PreloadedInterstitialAd extends PreloadedAd {
    public PreloadedInterstitialAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    public void load() {
        loadAd(AdManager.getInstance().getInterstitialAD(context, adConfig, null, Configuration.ORIENTATION_PORTRAIT, _preloadListener));
    }

    public void setAd(BaseAd ad) {
        _ad = ad;
        _loaded = true;
    }

    public BaseAd getAd() {
        return _ad;
    }
}
