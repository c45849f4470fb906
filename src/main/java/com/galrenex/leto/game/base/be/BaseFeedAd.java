/*
 * Feed ad base that adds getGenericModel. It returns null here, so callers must handle null for
 * ads that do not override it.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;

@Keep
public abstract class BaseFeedAd extends BaseAd {
    public BaseFeedAd(Context activity, ViewGroup container, AdConfig cfg, int orientation, IAdListener adListener) {
        super(activity, container, cfg, orientation, adListener);
    }

    public FeedAdModel getGenericModel() {
        return null;
    }
}
