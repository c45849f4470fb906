// Stand-in for the uniplay ad SDK's video ad (com.uniplay.adsdk.VideoAd): no ad service; a load is ready at
// once, and playing shows, from the context it was given, a plain full-screen "广告" page whose closing completes
// the video.
package com.uniplay.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VideoAd {
    private static VideoAd sInstance;

    private Context mContext;
    private VideoAdListener mListener;
    private boolean mReady;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized VideoAd getInstance() {
        if (sInstance == null) {
            sInstance = new VideoAd();
        }
        return sInstance;
    }

    public void init(Context context, String posId, VideoAdListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void loadVideoAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                mListener.onVideoAdReady();
            }
        });
    }

    public boolean isVideoReady() {
        return mReady;
    }

    public void playVideoAd() {
        mReady = false;
        final VideoAdListener listener = mListener;
        AdScreen.show(mContext, new AdScreen.Callback() {
            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                listener.onVideoAdComplete();
                listener.onVideoAdClose();
            }
        });
        listener.onVideoAdStart();
    }
}
