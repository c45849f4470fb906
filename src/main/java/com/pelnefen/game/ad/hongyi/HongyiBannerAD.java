/*
 * Adapts the HyAdX banner SDK to the host's BaseAd contract. onInit builds one SDK listener that
 * forwards fill, show, click, failure and close events to mAdListener. load creates a single
 * HyAdXOpenBannerAd bound to that listener the first time it runs and requests an ad, and show
 * asks the SDK to display it. The ad object needs an Activity context and keeps the adListener it
 * is given at creation, so onInit has to run before the first load. Throwables in onInit and every
 * public method are caught, and all except those in destroy are reported through onFailed.
 */
package com.pelnefen.game.ad.hongyi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

@Keep
public class HongyiBannerAD extends BaseAd {
    private static final String TAG = HongyiBannerAD.class.getSimpleName();
    /**
     * Load-state flags that _timeoutRunnable reads; load exceptions and destroy reset both to
     * false.
     */
    boolean loaded = false;
    boolean loading = false;
    int TIMEOUT = 10000;//10s

    HyAdXOpenBannerAd bannerAd;
    HyAdXOpenBannerListener adListener;
    /**
     * destroy cancels a pending _timeoutRunnable on this handler when the handler is non-null.
     */
    private Handler mHandler;

    public HongyiBannerAD(Context ctx, ViewGroup container, AdConfig adCfg, int platformId, IAdListener l) {
        super(ctx, container, adCfg, platformId, l);
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG, "onInit");
        try {
            adListener = new HyAdXOpenBannerListener() {
                @Override
                public void onAdFill(int i, String s, View view) {
                    LetoTrace.d(TAG, "hyAdXOpenBannerAd onAdFill: " + s);
                    // Clearing the container first makes a new fill replace the previous banner
                    // instead of sitting beside it.
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                        mContainer.addView(view);
                    }
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded(mPlatform, 1);
                    }
                }

                @Override
                public void onAdShow(int code, String message) {
                    LetoTrace.d(TAG, "onAdShow ");
                    if (mAdListener != null) {
                        mAdListener.onPresent(mPlatform);
                    }
                }

                @Override
                public void onAdClick(int code, String message) {
                    LetoTrace.d(TAG, "onAdClick ");
                    if (mAdListener != null) {
                        mAdListener.onClick(mPlatform);
                    }
                }

                @Override
                public void onAdFailed(int i, String s) {
                    LetoTrace.d(TAG, "onAdFailed: " + s);
                    // Marks the base ad as failed and empties the container, so no earlier banner
                    // stays visible after a failed request.
                    mFailed = true;
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                    }
                    if (mAdListener != null) {
                        mAdListener.onFailed(mPlatform, s);
                    }
                }

                @Override
                public void onAdClose(int code, String message) {
                    LetoTrace.d(TAG, "onAdClose");
                    if (mAdListener != null) {
                        mAdListener.onDismissed(mPlatform);
                    }
                }
            };
        } catch (Throwable e) {
            // If building the listener throws, adListener stays null and the failure is reported
            // with the exception's message.
            if (mAdListener!= null) {
                mAdListener.onFailed(mPlatform, "ad init exception: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void show() {
        LetoTrace.d(TAG, "show");
        try {
            // With no ad object, the failure is reported only when both context and listener
            // exist; otherwise the call does nothing.
            if (bannerAd != null) {
                bannerAd.show();
            } else if (mContext != null && mAdListener != null) {
                mAdListener.onFailed(mPlatform, "banner is null");
            }
        } catch (Throwable e) {
            if (mContext!= null && mAdListener != null) {
                mAdListener.onFailed(mPlatform, "show exception");
            }
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
        try {
            if (mContext instanceof Activity) {
                // The ad object is created once and reused by later loads, so the listener and
                // size fixed here hold for its whole life.
                if (bannerAd == null) {
                    // Width is the full screen width in pixels and height keeps a 640:100 ratio
                    // with integer division, e.g. 1080 px wide gives 1080*100/640 = 168 px.
                    bannerAd = new HyAdXOpenBannerAd((Activity)mContext, mPosId, mContext.getResources().getDisplayMetrics().widthPixels, (mContext.getResources().getDisplayMetrics().widthPixels * 100/640), adListener);
                }
                bannerAd.load();
            } else if (mContext != null) {
                mAdListener.onFailed(mPlatform, "context is not activity");
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);

            // Clearing both flags lets a later timeout check see no pending load, so it reports
            // nothing more for this attempt.
            loading = false;
            loaded = false;
            if (mAdListener != null) {
                mAdListener.onFailed(mPlatform, "load exception");
            }
        }
    }

    private Runnable _timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LetoTrace.d(TAG, "time out check...");
            LetoTrace.d(TAG, "loaded: " + loaded + "-----loading:" + loading);
            // Reports only while a load is still pending and unfinished; resetting both flags
            // first makes any repeated run do nothing.
            if (!(loaded) && loading) {

                loaded = false;
                loading = false;

                if (mAdListener!= null) {
                    mAdListener.onFailed(mPlatform, "load time out");
                }
            }
        }
    };

    @Override
    public void destroy() {
        try {
            // Resetting the flags and removing the queued check stop a timeout failure from being
            // reported after destroy.
            loading = false;
            loaded = false;
            if (mHandler != null) {
                mHandler.removeCallbacks(_timeoutRunnable);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
