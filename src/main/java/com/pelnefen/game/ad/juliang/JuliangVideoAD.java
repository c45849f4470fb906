/*
 * Loads and plays a video ad through the VideoAd singleton, with a ten-second timeout on loading.
 * onInit creates the Handler and a listener and registers the listener with the singleton. load
 * sets loading, asks the singleton to load and schedules _timeoutRunnable, and the ready callback
 * sets loaded and cancels that timer. The loaded and loading flags are shared by the callbacks,
 * the timer and show. Every failure path, close and destroy resets both flags to false.
 */
package com.pelnefen.game.ad.juliang;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;

/**
 * 巨量引擎video广告
 */
@Keep
public class JuliangVideoAD extends BaseVideoAd {
    private static final String TAG = JuliangVideoAD.class.getSimpleName();

    private Handler mHandler;
    VideoAdListener juliangVideoAdListener;
    boolean loaded = false;
    boolean loading = false;
    /**
     * Delay in milliseconds before a load that is still pending is reported as timed out, which is
     * 10 seconds.
     */
    int TIMEOUT = 10000;

    public JuliangVideoAD(Context context, ViewGroup container, AdConfig adCfg, int platform, IVideoAdListener adListener) {
        super(context, container, adCfg, platform, adListener);
    }

    @Override
    protected void onInit() {
        // new Handler() binds to the Looper of the calling thread, so onInit must run on a thread
        // that has one, and the timeout check later runs on that thread.
        mHandler = new Handler();

        juliangVideoAdListener = new VideoAdListener() {
            @Override
            public void onVideoAdReady() {
                LetoTrace.d(TAG, "onVideoAdReady");
                loaded = true;
                loading = false;

                if(mHandler != null){
                    // Cancelling the timer here stops a successful load from later being reported
                    // as "load time out".
                    mHandler.removeCallbacks(_timeoutRunnable);
                }

                if (mVideoAdListener != null) {
                    mVideoAdListener.onAdLoaded(mPlatform, 1);
                }
            }

            @Override
            public void onVideoAdStart() {
                // A video start is reported twice, first as onPresent and then as onVideoStart.
                LetoTrace.d(TAG, "onVideoAdStart");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onPresent(mPlatform);
                }

                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoStart(mPlatform);
                }

            }

            @Override
            public void onVideoAdFailed(String error) {
                LetoTrace.d(TAG, "onVideoAdFailed: " + error);
                loaded = false;
                loading = false;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mPlatform, error);
                }
            }

            @Override
            public void onVideoAdComplete() {
                LetoTrace.d(TAG, "onVideoComplete");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoComplete(mPlatform);
                }
            }

            @Override
            public void onVideoAdProgress(int i, int i1) {

            }

            @Override
            public void onVideoAdClose() {
                // Closing returns the object to an idle state, so the next show depends only on
                // whether the singleton reports a video ready.
                loaded = false;
                loading = false;
                LetoTrace.d(TAG, "onVideoAdClose");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onDismissed(mPlatform);
                }
            }
        };

        try {
            VideoAd.getInstance().init(mContext, mPosId, juliangVideoAdListener);
        } catch (Throwable t) {
            if (mVideoAdListener != null) {
                // mHandler already exists at this point, so a later load still calls the singleton
                // and starts the timer even after init failed.
                mVideoAdListener.onFailed(mPlatform, "init fail...");
            }
        }
    }

    @Override
    public void show() {
        try {
            showVideoAd();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            loading = false;
            loaded = false;
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mPlatform, "show exception");
            }
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
        try {
            // The timer is posted after loadVideoAd returns. If ready fires during that call, its
            // removeCallbacks finds nothing to cancel, but the timer then sees loaded true and
            // does nothing. If onInit has not run, mHandler is null and the exception is reported
            // as "load exception".
            loading = true;
            VideoAd.getInstance().loadVideoAd();
            mHandler.postDelayed(_timeoutRunnable, TIMEOUT);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            loading = false;
            loaded = false;
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mPlatform, "load exception");
            }
        }
    }

    @Override
    public void destroy() {
        try {
            // Resetting the flags and cancelling the timer keeps a pending timeout from reporting
            // a failure after destroy.
            loading = false;
            loaded = false;
            if (mHandler != null) {
                mHandler.removeCallbacks(_timeoutRunnable);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void  showVideoAd(){
        // Playback depends only on the singleton's readiness, not on the loaded flag. When nothing
        // is ready, the flags are reset and the failure is "the ad is unready".
        if(VideoAd.getInstance().isVideoReady()){
            VideoAd.getInstance().playVideoAd();
        }else{
            loading = false;
            loaded = false;
            if(mVideoAdListener != null){
                mVideoAdListener.onFailed(mPlatform, "the ad is unready");
            }
        }
    }

    private Runnable _timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LetoTrace.d(TAG, "time out check...");
            LetoTrace.d(TAG, "loaded: " + loaded + "-----loading:" + loading);
            // Fails only while a load is still pending. For example, a load at 0 ms with no ready
            // callback by 10000 ms reports "load time out". If onVideoAdFailed has already cleared
            // loading, no second failure is sent.
            if (!loaded && loading) {
                loaded = false;
                loading = false;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mPlatform, "load time out");
                }
            }
        }
    };


}
