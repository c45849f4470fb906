/*
 * Requests a banner from the SDK server through ApiVideoAd.requestAd and keeps the returned bean.
 * On show it adds one picture view to the container, and a tap on it reports a click and opens
 * clickUrl. Results reach the IAdListener as onAdLoaded, onFailed, onClick and onPresent. show
 * needs a successful load first, since it reads the stored bean.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrenex.leto.game.base.api.ad.RequestCodeCallback;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.GlideUtil;

/**
 * A banner served by the SDK server ("API" ad): its picture, opening its landing page on a tap.
 */
public class ApiBannerAd extends BaseAd {
    private MgcAdBean _adBean;
    private ImageView _imageView;
    private RequestCodeCallback _requestCodeCallback;

    public ApiBannerAd(Context context, ViewGroup container, AdConfig cfg, int orientation, IAdListener adListener) {
        super(context, container, cfg, orientation, adListener);
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void load() {
        ApiVideoAd.requestAd(mContext, SdkApi.getAd(), mAppId, mPosId, new HttpCallbackDecode<MgcAdBean>(mContext, null) {
            @Override
            public void onDataSuccess(MgcAdBean data) {
                // No bean or no picture counts as failure and goes through onFailure, so mFailed
                // is set and onFailed is reported the same way as for a network error.
                if (data == null || data.adPictureUrls.isEmpty()) {
                    onFailure("-1", "no banner");
                    return;
                }
                _adBean = data;
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(mPlatform, 1);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                mFailed = true;
                if (mAdListener != null) {
                    mAdListener.onFailed(mPlatform, msg);
                }
            }
        });
    }

    @Override
    public void show() {
        _imageView = new ImageView(mContext);
        _imageView.setAdjustViewBounds(true);
        // Only the first picture URL is shown.
        GlideUtil.load(mContext, _adBean.adPictureUrls.get(0), _imageView);
        _imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported before the landing page opens, and also when there is no
                // click URL.
                if (mAdListener != null) {
                    mAdListener.onClick(mPlatform);
                }
                if (!TextUtils.isEmpty(_adBean.clickUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_adBean.clickUrl));
                    // Starting an activity from a Context that is not an Activity requires a new
                    // task, and mContext is only typed as Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        mContainer.addView(_imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mAdListener != null) {
            // Presence is reported as soon as the view is added to the container.
            mAdListener.onPresent(mPlatform);
        }
    }

    @Override
    public void destroy() {
        // Removes the view from whichever parent holds it; calling before show, or twice, does
        // nothing.
        if (_imageView != null && _imageView.getParent() != null) {
            ((ViewGroup) _imageView.getParent()).removeView(_imageView);
        }
    }

    public void setRequestCodeCallback(RequestCodeCallback callback) {
        _requestCodeCallback = callback;
    }

    /**
     * The served banners download no package, so no install waits on the permission screen.
     */
    public void onRequestResult(Context context, int requestCode) {
    }
}
