/*
 * Video ad base that keeps the listener both as the generic IAdListener in BaseAd and as the typed
 * video listener.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;

@Keep
public abstract class BaseVideoAd extends BaseAd {
    public IVideoAdListener mVideoAdListener;

    public BaseVideoAd(Context context, ViewGroup container, AdConfig cfg, int orientation, IVideoAdListener adListener) {
        super(context, container, cfg, orientation, adListener);
        this.mVideoAdListener = adListener;
    }

    /**
     * Sets both fields together, so they always refer to the same listener.
     */
    public void setVideoAdListener(IVideoAdListener adListener) {
        super.setAdListener(adListener);
        this.mVideoAdListener = adListener;
    }
}
