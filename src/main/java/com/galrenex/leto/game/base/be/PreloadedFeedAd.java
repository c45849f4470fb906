package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * A feed ad of a given dp size loaded ahead of time by AdPreloader.
 */
public class PreloadedFeedAd extends AdRequestHelper {
    private BaseFeedAd _feedAd;
    private Point _size;
    private boolean _loaded;
    private boolean _failed;

    public PreloadedFeedAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    public void load(Point dpSize) {
        _size = dpSize;
        adConfig.setMgcWidth(dpSize.x);
        adConfig.setMgcHeight(dpSize.y);
        _feedAd = AdManager.getInstance().getFeedAd(context, adConfig, null, Configuration.ORIENTATION_PORTRAIT, new CachedVideoAd.PreloadListener() {
            @Override
            public void onAdLoaded(String adId, int status) {
                _loaded = true;
            }

            @Override
            public void onFailed(String adId, String error) {
                _failed = true;
            }
        });
        if (_feedAd == null) {
            _failed = true;
            return;
        }
        markRequestTime();
        _feedAd.load();
        reportAdRequest(_feedAd.getActionType());
    }

    public boolean matchesSize(Point size) {
        return _size != null && _size.equals(size);
    }

    public BaseFeedAd getFeedAd() {
        return _feedAd;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public boolean isFailed() {
        return _failed;
    }

    @Override
    public void onRelease() {
        if (_feedAd != null) {
            _feedAd.destroy();
        }
    }
}
