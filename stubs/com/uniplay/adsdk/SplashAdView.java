// Stand-in for the uniplay ad SDK's splash (com.uniplay.adsdk.SplashAdView): no ad service; a plain "广告" view
// put into the container, shown at once and dismissed on a tap or after 3 seconds.
package com.uniplay.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAdView extends TextView {
    private static final int DURATION = 3000;

    private ViewGroup mContainer;
    private SplashAdListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The posId argument is ignored in this stub, so nothing is requested for that ad placement
     * the way the uniplay SDK would request it.
     */
    public SplashAdView(Context context, ViewGroup container, String posId, final SplashAdListener listener) {
        super(context);
        mContainer = container;
        mListener = listener;
        AdScreen.label(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContainer == null) {
                    mListener.onSplashAdFailed("container is null");
                    return;
                }
                mContainer.addView(SplashAdView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mListener.onSplashAdShow();
                mHandler.postDelayed(mDismiss, DURATION);
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSplashAdClick();
                mHandler.removeCallbacks(mDismiss);
                mDismiss.run();
            }
        });
    }

    private Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            mContainer.removeView(SplashAdView.this);
            mListener.onSplashAdDismiss();
        }
    };
}
