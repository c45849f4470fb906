/*
 * Wraps a full-screen video ad from the KsAdSDK behind the BaseVideoAd contract. onInit turns the
 * position id into a KsScene and builds a load callback, and load() hands both to the SDK load
 * manager. That callback keeps the first returned ad and reports onAdLoaded or onFailed to
 * mVideoAdListener. show() chooses a landscape play config when mOrientation is landscape,
 * attaches an interaction listener that forwards click, dismiss, start and end events, and plays
 * the stored ad. Calls must go onInit, then load, then show; a skipped step ends in a failure
 * report instead of playback.
 */
package com.pelnefen.game.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.util.List;

/**
 * 快手全屏视频广告
 */
@Keep
public class KSFullVideoAD extends BaseVideoAd {
    private final static String TAG = KSFullVideoAD.class.getSimpleName();
    /**
     * Built once in onInit from the numeric position id; load() reports failure while it is still
     * null.
     */
    KsScene mSceneAd;
    /**
     * Created in onInit and reused for every load() call, so each load result arrives here.
     */
    KsLoadManager.FullScreenVideoAdListener mRewardVideoADListener;
    /**
     * The ad kept from the latest successful load; show() plays it and destroy() clears it.
     */
    private KsFullScreenVideoAd mRewardVideoAd;

    public KSFullVideoAD(Context context, ViewGroup container, AdConfig adConfig, int orieatation, IVideoAdListener adListener) {
        super(context, container, adConfig, orieatation, adListener);
    }

    @Override
    protected void handlerTimeOut(){

    }

    @Override
    protected void onInit() {
        try {
            // A non-numeric or null id makes parseLong throw, which the catch below handles,
            // leaving both fields null.
            long posid = Long.parseLong(mPosId);
            mSceneAd = new KsScene.Builder(posid).build();
            mRewardVideoADListener = new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LetoTrace.d(TAG, "激励视频广告请求失败"+ code + message);
                    if(mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo, message);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                    // Only the first ad is kept; a null or empty list is reported as a failure
                    // with "no suit ad".
                    if (list != null && list.size() > 0) {
                        mRewardVideoAd = list.get(0);
                        if(mVideoAdListener != null) {
                            // The count passed is 1 because only one ad is stored.
                            mVideoAdListener.onAdLoaded(mAdInfo, 1);
                        }
                    }else {
                        if(mVideoAdListener != null){
                            mVideoAdListener.onFailed(mAdInfo, "no suit ad");
                        }
                    }
                }
            };
        }catch (Throwable t){
            // Any error during setup, including a bad position id, is printed and reported as an
            // init failure.
            t.printStackTrace();
            if(mAdListener != null){
                mAdListener.onFailed(mAdInfo, "init video ad  error");
            }
        }
    }

    @Override
    public void show() {
        try{
            // Landscape orientation gets a config with showLandscape(true); any other orientation
            // passes a null config.
            if(mOrientation == Configuration.ORIENTATION_LANDSCAPE){
                showRewardVideoAd(new KsVideoPlayConfig.Builder().showLandscape(true).build());
            }else{
                showRewardVideoAd(null);
            }
        }catch (Exception e){
            // Errors raised while showing are only printed; no failure callback is sent from here.
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        try{
            // Guards against load() running before onInit has succeeded.
            if(mSceneAd == null || mRewardVideoADListener == null){
                if(mVideoAdListener != null){
                    mVideoAdListener.onFailed(mAdInfo, "load video ad error");
                }
                return;
            }
            // The result arrives later through mRewardVideoADListener, not as a return value.
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(mSceneAd, mRewardVideoADListener);
        }catch (Exception e){
            e.printStackTrace();
            if(mVideoAdListener != null){
                mVideoAdListener.onFailed(mAdInfo, "load video ad error");
            }
        }
    }

    @Override
    public void destroy() {
        try{
            if(mRewardVideoAd != null){
                // Once the reference is dropped, a later show() reports that no ad is available
                // until load() runs again.
                mRewardVideoAd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        // Plays only an ad that has been loaded and that the SDK still reports as enabled;
        // otherwise the listener gets a failure message.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            // The interaction listener is set anew on each show, replacing any earlier one.
            mRewardVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LetoTrace.d(TAG, "onAdClicked");
                    if(mVideoAdListener != null){
                        mVideoAdListener.onClick(mAdInfo);
                    }
                }

                @Override
                public void onPageDismiss() {
                    LetoTrace.d(TAG, "onPageDismiss");
                    if(mVideoAdListener != null){
                        mVideoAdListener.onDismissed(mAdInfo);
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    // Play errors are logged with the second code only and are not forwarded to
                    // the listener.
                    LetoTrace.d(TAG, "onVideoPlayError: " + i1);
                }

                @Override
                public void onVideoPlayEnd() {
                    LetoTrace.d(TAG, "onVideoPlayEnd");
                    if(mVideoAdListener != null){
                        mVideoAdListener.onVideoComplete(mAdInfo);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // The start of playback is reported twice: first as onPresent, then as
                    // onVideoStart.
                    LetoTrace.d(TAG, "onVideoPlayStart");
                    if(mVideoAdListener != null){
                        mVideoAdListener.onPresent(mAdInfo);
                    }
                    if(mVideoAdListener != null){
                        mVideoAdListener.onVideoStart(mAdInfo);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LetoTrace.d(TAG, "onSkippedVideo");
                }
            });
            // When mContext is not an Activity nothing is shown and no callback is sent.
            if(mContext instanceof Activity){
                mRewardVideoAd.showFullScreenVideoAd((Activity) mContext, videoPlayConfig);
            }
        } else {
            if(mVideoAdListener != null){
                mVideoAdListener.onFailed(mAdInfo, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            }
        }
    }

}
