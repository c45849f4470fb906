package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.res.Configuration;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * A rewarded video loaded ahead of time by AdPreloader; the taker rebinds its listener.
 */
public class CachedVideoAd extends AdRequestHelper {
    private BaseVideoAd _videoAd;
    private boolean _loaded;
    private boolean _failed;

    public CachedVideoAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    public void load(boolean landscape) {
        int orientation = landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        IVideoAdListener listener = new PreloadListener() {
            @Override
            public void onAdLoaded(String adId, int status) {
                _loaded = true;
            }

            @Override
            public void onFailed(String adId, String error) {
                _failed = true;
            }
        };
        if (adConfig.type == 2) {
            _videoAd = AdManager.getInstance().getApiVideoAd(context, adConfig, null, orientation, listener);
        } else {
            _videoAd = AdManager.getInstance().getVideoAd(context, adConfig, null, orientation, listener);
        }
        if (_videoAd == null) {
            _failed = true;
            return;
        }
        markRequestTime();
        _videoAd.load();
        reportAdRequest(_videoAd.getActionType());
    }

    public BaseVideoAd getVideoAd() {
        return _videoAd;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public boolean isFailed() {
        return _failed;
    }

    @Override
    public void onRelease() {
        if (_videoAd != null) {
            _videoAd.destroy();
        }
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
