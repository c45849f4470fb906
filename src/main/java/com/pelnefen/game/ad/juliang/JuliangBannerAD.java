/*
 * Wraps an AdView banner in the BaseAd contract. onInit builds a listener that forwards show,
 * click and error events to mAdListener, tagged with mPlatform, and then creates the view for
 * mPosId. load reports a loaded count of 1 as soon as that view exists and makes no request of its
 * own; show swaps the view into mContainer. destroy empties the container and drops the view, so
 * show adds nothing until onInit creates a new one.
 */
package com.pelnefen.game.ad.juliang;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.uniplay.adsdk.AdBannerListener;
import com.uniplay.adsdk.AdView;

/**
 * 巨量引擎banner广告
 */

@Keep
public class JuliangBannerAD extends BaseAd {

    private static final String TAG = JuliangBannerAD.class.getSimpleName();
    AdView adView;
    AdBannerListener bannerAdListener;

    public JuliangBannerAD(Context context, ViewGroup container, AdConfig adCfg, int platform, IAdListener adListener) {
        super(context, container, adCfg, platform, adListener);
    }

    @Override
    protected void onInit() {
        // Each callback logs and then forwards only when mAdListener is non-null; with no
        // listener, the event is just logged.
        bannerAdListener = new AdBannerListener() {
            @Override
            public void onAdShow(Object o) {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onPresent(mPlatform);
                }
            }

            @Override
            public void onAdClick() {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onClick(mPlatform);
                }
            }

            @Override
            public void onAdError(String error) {
                LetoTrace.d(TAG, "onAdError");
                if (mAdListener != null) {
                    mAdListener.onFailed(mPlatform, error);
                }
            }
        };

        // If the AdView constructor throws, adView stays null. After that, load reports nothing
        // and show only empties the container, so this is the only failure the caller ever sees.
        try {
            adView = new AdView(mContext, mPosId);
            adView.setAdListener(bannerAdListener);
        } catch (Throwable t) {
            if (mAdListener != null) {
                mAdListener.onFailed(mPlatform, "init fail..");
            }
        }
    }

    @Override
    public void show() {
        try {
            if (mContainer != null) {
                // removeAllViews detaches the banner before it is re-added, so calling show twice
                // does not add a view that already has a parent, which would throw.
                mContainer.removeAllViews();
                if (adView != null) {
                    mContainer.addView(adView);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
        try {
            if (adView != null) {
                // Success is reported only because the view object exists, so an onAdError from
                // the banner listener can still arrive later.
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(mPlatform, 1);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
            // Once the reference is cleared, show cannot display this banner again.
            adView = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
