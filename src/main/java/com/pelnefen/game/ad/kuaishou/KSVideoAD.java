/*
 * Wraps a rewarded video ad from the KsAdSDK behind the BaseVideoAd contract. onInit parses the
 * position id into a KsScene and prepares a load callback, and load() passes both to the SDK load
 * manager. A successful load stores the first ad, and show() later plays it on the Activity
 * context with an interaction listener. That listener maps clicks, dismissal, playback start and
 * reward verification onto mVideoAdListener. The rule that onInit comes before load, and load
 * before show, holds here too, and a failure message is sent whenever a step finds nothing to work
 * with.
 */
package com.pelnefen.game.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.util.List;

/**
 * 快手激励视频广告
 */
@Keep
public class KSVideoAD extends BaseVideoAd {
    private final static String TAG = KSVideoAD.class.getSimpleName();
    /**
     * Set only when onInit parses the position id; load() checks it before asking the SDK.
     */
    KsScene mSceneAd;
    /**
     * Shared callback for every loadRewardVideoAd request.
     */
    KsLoadManager.RewardVideoAdListener mRewardVideoADListener;
    /**
     * Holds the ad that show() plays; it is replaced on each successful load and cleared by
     * destroy().
     */
    private KsRewardVideoAd mRewardVideoAd;

    public KSVideoAD(Context context, ViewGroup container, AdConfig adConfig,int orieatation, IVideoAdListener adListener) {
        super(context, container, adConfig, orieatation, adListener);
    }

    @Override
    protected void handlerTimeOut(){

    }

    @Override
    protected void onInit() {
        try {
            // A position id that is not a valid long throws here; the catch reports an init
            // failure.
            long posid = Long.parseLong(mPosId);
            mSceneAd = new KsScene.Builder(posid).build();
            mRewardVideoADListener = new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LetoTrace.d(TAG, "激励视频广告请求失败: "+ code + message);
                    if(mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo, message);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                    LetoTrace.d(TAG, "onRewardVideoAdLoad");
                    // A null or empty list counts as no fill, and only the first ad is used.
                    if (list != null && list.size() > 0) {
                        mRewardVideoAd = list.get(0);
                        if(mVideoAdListener != null) {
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
            // Errors during setup are printed and passed on as "init video ad  error".
            t.printStackTrace();
            if(mAdListener != null){
                mAdListener.onFailed(mAdInfo, "init video ad  error");
            }
        }
    }

    @Override
    public void show() {
        try{
            // Only landscape orientation builds a play config; other orientations pass null.
            if(mOrientation == Configuration.ORIENTATION_LANDSCAPE){
                showRewardVideoAd(new KsVideoPlayConfig.Builder().showLandscape(true).build());
            }else{
                showRewardVideoAd(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        try{
            // Missing scene or callback means onInit failed or never ran, so the listener hears of
            // it instead of the SDK being called.
            if(mSceneAd == null || mRewardVideoADListener == null){
                if(mVideoAdListener != null){
                    mVideoAdListener.onFailed(mAdInfo, "init video ad  error");
                }
                return;
            }
            // Asynchronous request; onRewardVideoAdLoad or onError answers it.
            KsAdSDK.getLoadManager().loadRewardVideoAd(mSceneAd, mRewardVideoADListener);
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
                // Clearing the reference means show() fails with the "no ad" message until another
                // load succeeds.
                mRewardVideoAd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        // Needs a stored ad that the SDK still marks as enabled, or the listener receives a
        // failure.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onVideoPlayError(int i, int i1) {

                }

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
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayStart() {
                    // Playback start is forwarded as onPresent and then as onVideoStart.
                    LetoTrace.d(TAG, "onVideoPlayStart");
                    if(mVideoAdListener != null){
                        mVideoAdListener.onPresent(mAdInfo);
                    }
                    if(mVideoAdListener != null){
                        mVideoAdListener.onVideoStart(mAdInfo);
                    }
                }

                @Override
                public void onRewardVerify() {
                    // Reward verification from the SDK is what triggers onStimulateSuccess, and
                    // playback end alone does not.
                    LetoTrace.d(TAG, "onRewardVerify");
                    if(mVideoAdListener != null){
                        mVideoAdListener.onStimulateSuccess(mAdInfo);
                    }
                }
            });
            // Playback needs an Activity, so with any other context the call is silently skipped.
            if(mContext instanceof Activity){
                mRewardVideoAd.showRewardVideoAd((Activity) mContext, videoPlayConfig);
            }
        } else {
            if(mVideoAdListener != null){
                mVideoAdListener.onFailed(mAdInfo, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            }
        }
    }

}
