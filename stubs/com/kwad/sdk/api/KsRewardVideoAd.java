// Stand-in for the Kuaishou ad SDK's rewarded video (com.kwad.sdk.api.KsRewardVideoAd): no ad service; showing
// puts up a plain full-screen "广告" page, and closing it ends the video and earns the reward. Shown once.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private RewardAdInteractionListener mListener;
    private boolean mShown;

    public boolean isAdEnable() {
        return !mShown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        mShown = true;
        AdScreen.show(activity, new AdScreen.Callback() {
            @Override
            public void onClick() {
                mListener.onAdClicked();
            }

            @Override
            public void onClose() {
                mListener.onVideoPlayEnd();
                mListener.onRewardVerify();
                mListener.onPageDismiss();
            }
        });
        mListener.onVideoPlayStart();
    }
}
