// Stand-in for the hytt (Hongyi) ad SDK's banner (com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd): no ad
// service; a load fills a plain "广告" view of the asked size, on the main thread.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;

public class HyAdXOpenBannerAd {
    private Activity mActivity;
    private int mWidth;
    private int mHeight;
    private HyAdXOpenBannerListener mListener;

    public HyAdXOpenBannerAd(Activity activity, String posId, int width, int height, HyAdXOpenBannerListener listener) {
        mActivity = activity;
        mWidth = width;
        mHeight = height;
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View view = AdScreen.label(mActivity);
                view.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
                AdScreen.clicks(view, mListener);
                mListener.onAdFill(0, "", view);
            }
        });
    }

    public void show() {
        mListener.onAdShow(0, "");
    }
}
