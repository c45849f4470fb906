// Stand-in for the Kuaishou ad SDK's full-screen video (com.kwad.sdk.api.KsFullScreenVideoAd): no ad service;
// showing puts up a plain full-screen "广告" page, and closing it ends the video. Shown once.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener mListener;
    private boolean mShown;

    public boolean isAdEnable() {
        return !mShown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        mShown = true;
        AdScreen.show(activity, new AdScreen.Callback() {
            @Override
            public void onClick() {
                mListener.onAdClicked();
            }

            @Override
            public void onClose() {
                mListener.onVideoPlayEnd();
                mListener.onPageDismiss();
            }
        });
        mListener.onVideoPlayStart();
    }
}
