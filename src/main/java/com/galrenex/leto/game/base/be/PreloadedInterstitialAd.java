package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.res.Configuration;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * An interstitial loaded ahead of time by AdPreloader, or one handed back after use.
 */
public class PreloadedInterstitialAd extends AdRequestHelper {
    private BaseAd _ad;
    private boolean _loaded;
    private boolean _failed;

    public PreloadedInterstitialAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    public void load() {
        _ad = AdManager.getInstance().getInterstitialAD(context, adConfig, null, Configuration.ORIENTATION_PORTRAIT, new CachedVideoAd.PreloadListener() {
            @Override
            public void onAdLoaded(String adId, int status) {
                _loaded = true;
            }

            @Override
            public void onFailed(String adId, String error) {
                _failed = true;
            }
        });
        if (_ad == null) {
            _failed = true;
            return;
        }
        markRequestTime();
        _ad.load();
        reportAdRequest(_ad.getActionType());
    }

    public void setAd(BaseAd ad) {
        _ad = ad;
        _loaded = true;
    }

    public BaseAd getAd() {
        return _ad;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public boolean isFailed() {
        return _failed;
    }

    @Override
    public void onRelease() {
        if (_ad != null) {
            _ad.destroy();
        }
    }
}
