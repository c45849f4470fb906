/*
 * Shows a splash ad through a SplashAdView, which receives mContainer, mPosId and a listener when
 * onInit runs. The listener forwards show, click, failure and dismissal events to mAdListener,
 * tagged with mPlatform. load and show only log, so after onInit no method here calls the SDK
 * view, and every callback comes from the SplashAdView created there. destroy empties mContainer
 * but keeps the splashAD reference.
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
import com.uniplay.adsdk.SplashAdListener;
import com.uniplay.adsdk.SplashAdView;

/**
 * 巨量引擎splash广告
 */

@Keep
public class JuliangSplashAD extends BaseAd {

    private static final String TAG = JuliangSplashAD.class.getSimpleName();
    SplashAdView splashAD;
    SplashAdListener  splashAdListener;

    public JuliangSplashAD(Context context, ViewGroup container, AdConfig adCfg, int platform, IAdListener adListener) {
        super(context, container, adCfg, platform, adListener);
    }

    @Override
    protected void onInit() {
        // Unlike the banner listener, this one also forwards dismissal, mapped to onDismissed.
        splashAdListener = new SplashAdListener() {
            @Override
            public void onSplashAdShow() {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onPresent(mPlatform);
                }
            }

            @Override
            public void onSplashAdClick() {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onClick(mPlatform);
                }
            }

            @Override
            public void onSplashAdFailed(String error) {
                LetoTrace.d(TAG, "onSplashAdFailed: " + error);
                if (mAdListener != null) {
                    mAdListener.onFailed(mPlatform, error);
                }
            }


            @Override
            public void onSplashAdDismiss() {
                LetoTrace.d(TAG, "onSplashAdDismiss: ");
                if (mAdListener != null) {
                    mAdListener.onDismissed(mPlatform);
                }
            }
        };

        try {
            // The container is handed to the SDK view at construction, so mContainer must already
            // be set before onInit runs.
            splashAD = new SplashAdView(mContext, mContainer, mPosId, splashAdListener);

        } catch (Throwable t) {
            // If construction throws, splashAD stays null and the failure is reported as "init
            // fail.."; no later method retries.
            if (mAdListener != null) {
                mAdListener.onFailed(mPlatform, "init fail..");
            }
        }

    }

    @Override
    public void show() {
        try {
            LetoTrace.d(TAG, "show");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
    }

    @Override
    public void destroy() {
        try {
            // Only the container is cleared; splashAD and its listener remain referenced after
            // destroy.
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
