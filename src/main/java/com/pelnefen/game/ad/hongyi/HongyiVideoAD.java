/*
 * Adapts the HyAdX rewarded video SDK to the host's BaseVideoAd contract. onInit builds one
 * listener that turns SDK events into IVideoAdListener calls, with play start and play end mapped
 * to onVideoStart and onVideoComplete. load creates a single HyAdXOpenMotivateVideoAd bound to
 * that listener the first time it runs, for an Activity context, and requests an ad; show asks the
 * SDK to play it. Failures from the SDK, from creating the listener or ad, and from a missing
 * Activity reach the listener through onFailed.
 */
package com.pelnefen.game.ad.hongyi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

@Keep
public class HongyiVideoAD extends BaseVideoAd {
    private static final String TAG = HongyiVideoAD.class.getSimpleName();
    /**
     * Load-state flags that _timeoutRunnable reads; SDK failures, load exceptions and destroy all
     * reset them to false.
     */
    boolean loaded = false;
    boolean loading = false;
    int TIMEOUT = 10000;//10s

    HyAdXOpenMotivateVideoAd rewardVideoAd;
    /**
     * destroy removes a pending _timeoutRunnable from this handler when the handler is non-null.
     */
    private Handler mHandler;
    HyAdXOpenListener adListener;

    public HongyiVideoAD(Context ctx, ViewGroup container, AdConfig adCfg, int platformId, IVideoAdListener l) {
        super(ctx, container, adCfg, platformId, l);
    }

    @Override
    protected void onInit() {
        try {
            adListener = new HyAdXOpenListener() {
                @Override
                public void onAdFill(int i, String s, View view) {
                    // A fill counts as one loaded ad; the view argument is not used.
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onAdLoaded(mPlatform, 1);
                    }
                }

                @Override
                public void onAdShow(int i, String s) {
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onPresent(mPlatform);
                    }
                }

                @Override
                public void onAdClick(int i, String s) {
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onClick(mPlatform);
                    }
                }

                @Override
                public void onAdClose(int i, String s) {
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onDismissed(mPlatform);
                    }
                }

                @Override
                public void onAdFailed(int i, String s) {
                    LetoTrace.d(TAG, "onError: " + s);
                    // Clearing the flags keeps a pending timeout check silent once the SDK has
                    // already reported a failure.
                    loaded = false;
                    loading = false;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mPlatform, s);
                    }
                }

                // Download results are not passed on; only play start and play end reach the
                // listener.
                @Override
                public void onVideoDownloadSuccess(int i, String s) {

                }

                @Override
                public void onVideoDownloadFailed(int i, String s) {

                }

                @Override
                public void onVideoPlayStart(int i, String s) {
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoStart(mPlatform);
                    }
                }

                @Override
                public void onVideoPlayEnd(int i, String s) {
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoComplete(mPlatform);
                    }
                }
            };
        } catch (Throwable e) {
            // If building the listener throws, the failure is reported with the exception's
            // message and adListener stays null.
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mPlatform, "ad init exception: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void show() {
        LetoTrace.d(TAG, "show");
        // The ad object exists only after load has run; before that, show reports a failure with
        // the init-exception message.
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        } else if (mVideoAdListener != null) {
            mVideoAdListener.onFailed(mPlatform, "ad init exception");
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
        try {
            if (mContext instanceof Activity) {
                // Created once and reused, so later loads request a new ad from the same object
                // and listener.
                if (rewardVideoAd == null) {
                    rewardVideoAd = new HyAdXOpenMotivateVideoAd((Activity)mContext, mPosId, adListener);
                }
                rewardVideoAd.load();
            } else {
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mPlatform, "context is not activity");
                }
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);

            // Clears the load flags and reports the exception as a generic load failure.
            loading = false;
            loaded = false;
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mPlatform, "load exception");
            }
        }
    }

    private Runnable _timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LetoTrace.d(TAG, "time out check...");
            LetoTrace.d(TAG, "loaded: " + loaded + "-----loading:" + loading);
            // Reports a timeout only while a load is pending and unfinished, then clears both
            // flags so a second run does nothing.
            if (!(loaded) && loading) {

                loaded = false;
                loading = false;

                if (mVideoAdListener!= null) {
                    mVideoAdListener.onFailed(mPlatform, "load time out");
                }
            }
        }
    };

    @Override
    public void destroy() {
        try {
            loading = false;
            loaded = false;
            // Removing the queued check stops a timeout failure from being reported after destroy.
            if (mHandler != null) {
                mHandler.removeCallbacks(_timeoutRunnable);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
