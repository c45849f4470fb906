/*
 * Preloads a portrait feed ad at a dp size: load stores the size, writes it into adConfig as width
 * and height, then passes AdManager's ad to loadAd.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * A feed ad of a given dp size loaded ahead of time by AdPreloader.
 */
public class PreloadedFeedAd extends PreloadedAd {
    private Point _size;

    public PreloadedFeedAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    public void load(Point dpSize) {
        _size = dpSize;
        adConfig.setMgcWidth(dpSize.x);
        adConfig.setMgcHeight(dpSize.y);
        loadAd(AdManager.getInstance().getFeedAd(context, adConfig, null, Configuration.ORIENTATION_PORTRAIT, _preloadListener));
    }

    /**
     * False before load; Point.equals compares x and y, so a size of (320, 50) matches only (320,
     * 50).
     */
    public boolean matchesSize(Point size) {
        return _size != null && _size.equals(size);
    }

    public BaseFeedAd getFeedAd() {
        return (BaseFeedAd) _ad;
    }
}
