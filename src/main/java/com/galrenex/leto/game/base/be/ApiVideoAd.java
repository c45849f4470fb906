package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.ad.RequestCodeCallback;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.main.LetoRewardedVideoActivity;
import com.galrenex.leto.game.base.main.LetoRewardedVideoActivityL;
import com.kymjs.rxvolley.RxVolley;

import org.json.JSONObject;

/**
 * A rewarded video served by the SDK server ("API" ad; platform "default" is the built-in
 * fallback video). It plays in LetoRewardedVideoActivity, which reports back through the
 * listener AdManager keeps under the ad's id.
 */
public class ApiVideoAd extends BaseVideoAd {
    private MgcAdBean _adBean;
    private RequestCodeCallback _requestListener;

    public ApiVideoAd(Context context, ViewGroup container, AdConfig cfg, int orientation, IVideoAdListener adListener) {
        super(context, container, cfg, orientation, adListener);
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void load() {
        String url = "default".equals(mPlatform) ? SdkApi.getDefaultVideo() : SdkApi.getAd();
        requestAd(mContext, url, mAppId, mPosId, new HttpCallbackDecode<MgcAdBean>(mContext, null) {
            @Override
            public void onDataSuccess(MgcAdBean data) {
                if (data == null || data.video == null) {
                    onFailure("-1", "no video");
                    return;
                }
                _adBean = data;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onAdLoaded(mPlatform, 1);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                mFailed = true;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mPlatform, msg);
                }
            }
        });
    }

    static void requestAd(Context context, String url, String appId, String posId, HttpCallbackDecode<MgcAdBean> callback) {
        JSONObject request = new JSONObject();
        try {
            request.put("app_id", appId);
            request.put("pos_id", posId);
        } catch (Exception e) {
        }
        HttpParamsBuild params = new HttpParamsBuild(request.toString());
        callback.setAuthkey(params.getAuthkey());
        callback.setShowTs(false);
        RxVolley.post(url, params.getHttpParams(), callback);
    }

    @Override
    public void show() {
        _adBean.adId = String.valueOf(System.identityHashCode(this));
        AdManager.getInstance().addVideoListener(_adBean.adId, mVideoAdListener);
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            LetoRewardedVideoActivityL.start(mContext, null, mAdCfg, _adBean);
        } else {
            LetoRewardedVideoActivity.start(mContext, null, mAdCfg, _adBean);
        }
    }

    @Override
    public void destroy() {
        if (_adBean != null && AdManager.getInstance() != null) {
            AdManager.getInstance().removeVideoListener(_adBean.adId);
        }
    }

    /**
     * The video plays in its own activity, which pauses and resumes with its window; nothing is
     * left to do when the game's screen pauses or resumes.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void setRequestListener(RequestCodeCallback listener) {
        _requestListener = listener;
    }

    /**
     * The served ads open their landing page in the browser and download no package, so no
     * install is ever pending when the permission screen returns.
     */
    public void handleInstallResult(Context context) {
    }
}
