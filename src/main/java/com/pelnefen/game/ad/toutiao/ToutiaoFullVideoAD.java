/*
 * Adapts a full-screen video ad from the openadsdk library to BaseVideoAd. load() builds an AdSlot
 * from the position id and orientation, starts an asynchronous request and reports the result to
 * the IVideoAdListener. show() attaches interaction and download listeners, displays the ad and
 * drops its reference, so each loaded ad is shown once. The loading and loaded flags and the
 * timeout inherited from the base class are updated on every load, close and destroy.
 */
package com.pelnefen.game.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;

@Keep
public class ToutiaoFullVideoAD extends BaseVideoAd {
    private static final String TAG = ToutiaoFullVideoAD.class.getSimpleName();
    /**
     * Holds the loaded ad between the load callback and show; it is null before loading and after
     * each show.
     */
    private TTFullScreenVideoAd mttRewardVideoAd;
    /**
     * Limits the download-active log to once per download until onIdle resets it.
     */
    private boolean mHasShowDownloadActive = false;
    private TTAdNative mTTAdNative;

    public ToutiaoFullVideoAD(Context context, ViewGroup container, AdConfig adConfig, int orientation, IVideoAdListener adListener) {
        super(context, container, adConfig, orientation, adListener);
    }

    /**
     * A failure here leaves mTTAdNative null; loadAd creates it again on demand.
     */
    @Override
    protected void onInit() {
        try {
            mTTAdNative = ToutiaoADManager.getTTAdManager().createAdNative(mContext);
        } catch (Throwable t) {

        }
    }

    /**
     * Uses the SDK's interaction type only while an unshown ad is held; after show clears the
     * reference, the base value is returned.
     */
    @Override
    public int getActionType() {
        if (mttRewardVideoAd != null) {
            return ttInteractionType2ActionType(mttRewardVideoAd.getInteractionType());
        } else {
            return super.getActionType();
        }
    }

    /**
     * Exceptions are only printed; no failure callback reaches the listener.
     */
    @Override
    public void show() {
        try {
            showVideoAd();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void load() {
        try {
            loadAd(mPosId, mOrientation);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Resets the flags, stops the timeout and empties the container; the SDK ad reference is kept.
     */
    @Override
    public void destroy() {
        try {
            //重置状态
            loading = false;
            loaded = false;
            clearTimeout();
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    protected void handlerTimeOut() {

    }

    /**
     * Requests a fixed 1080x1920 image size with deep links enabled. The loading flag and timeout
     * are set after the asynchronous call returns; a synchronous exception reports "load fail" to
     * the listener instead.
     */
    private void loadAd(String codeId, final int orientation) {
        try {
            if(mTTAdNative == null){
                mTTAdNative = ToutiaoADManager.getTTAdManager().createAdNative(mContext);
            }
            //创建全屏视频广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(orientation)
                    .build();

            //异步请求全屏视频广告
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "rewardVideoAd load fail. code =" + code + " -- error：" + message);
                    mFailed = true;
                    loaded = false;
                    loading = false;
                    clearTimeout();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo, message);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    Log.i(TAG, "rewardVideoAd loaded");
                    loaded = true;
                    loading = false;
                    clearTimeout();
                    mttRewardVideoAd = ad;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onAdLoaded(mAdInfo, 1);
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                }

            });
            loading = true;
            startTimeout();
        } catch (Throwable t) {
            t.printStackTrace();
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "load fail");
            }
        }
    }

    /**
     * Without a loaded ad this returns silently. Listeners are attached before display so that the
     * first show event is caught, and mContext must be an Activity.
     */
    private void showVideoAd() {
        if (mttRewardVideoAd == null) {
            return;
        }

        //在获取到广告后展示
        mttRewardVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "rewardVideoAd onAdShow");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onPresent(mAdInfo);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "rewardVideoAd onAdVideoBarClick");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onClick(mAdInfo);
                }
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "rewardVideoAd onAdClose");
                loaded = false;
                loading = false;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onDismissed(mAdInfo);
                }
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "rewardVideoAd onVideoComplete");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoComplete(mAdInfo);
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // Download progress is only logged and never forwarded to mVideoAdListener.
        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                mHasShowDownloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.i(TAG, "下载中，点击下载区域暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击下载区域继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击下载区域重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击下载区域重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击下载区域打开");
            }
        });
        mttRewardVideoAd.showFullScreenVideoAd((Activity) mContext);
        // Dropping the reference makes a second show() a no-op until the next load.
        mttRewardVideoAd = null;
    }

}
