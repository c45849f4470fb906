package com.galrenex.leto.game.base.be;

import android.content.Context;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * An ad AdPreloader loads ahead of time: remembers whether the platform filled or failed.
 */
public abstract class PreloadedAd extends AdRequestHelper {
    protected BaseAd _ad;
    protected boolean _loaded;
    protected boolean _failed;

    protected IVideoAdListener _preloadListener = new CachedVideoAd.PreloadListener() {
        @Override
        public void onAdLoaded(String adId, int status) {
            _loaded = true;
        }

        @Override
        public void onFailed(String adId, String error) {
            _failed = true;
        }
    };

    public PreloadedAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    /**
     * Loads the ad AdManager made with _preloadListener; none made counts as failed.
     */
    protected void loadAd(BaseAd ad) {
        _ad = ad;
        if (_ad == null) {
            _failed = true;
            return;
        }
        markRequestTime();
        _ad.load();
        reportAdRequest(_ad.getActionType());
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
