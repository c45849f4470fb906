/*
 * Abstract base for one ad instance. The constructor resolves the app id, the position id for the
 * config's ad type and the platform, stores the container, orientation and listener, then calls
 * onInit. Subclasses provide load, show and destroy, and set mFailed to report failure through
 * isFailed.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

@Keep
public abstract class BaseAd {
    public Context mContext;
    public ViewGroup mContainer;
    public IAdListener mAdListener;

    public AdConfig mAdCfg;
    public String mAppId;
    public String mPosId;
    public String mPlatform;

    public int mOrientation;

    public String mAdId;
    protected boolean mFailed;

    public BaseAd(Context context, ViewGroup container, AdConfig cfg, int orientation, IAdListener adListener) {
        this.mContext = context;
        this.mAdListener = adListener;

        this.mAdCfg = cfg;
        // A null config gets placeholder ids and the platform "default", so later code still has
        // non-null strings.
        if (cfg == null) {
            mAppId = "1";
            mPosId = "1";
            mPlatform = "default";
        } else {
            mAppId = cfg.getApp_id();
            // Ad types not listed here leave mPosId null.
            switch (cfg.getAdType()) {
                case 0:
                    mPosId = cfg.getBanner_pos_id();
                    break;
                case 1:
                    mPosId = cfg.getInterstitial_pos_id();
                    break;
                case 4:
                    mPosId = cfg.getSplash_pos_id();
                    break;
                case 5:
                    mPosId = cfg.getVideo_pos_id();
                    break;
                case 11:
                    mPosId = cfg.getVideo_horizontal_pos_id();
                    break;
                case 12:
                    mPosId = cfg.getFeed_pos_id();
                    break;
                default:
                    break;
            }
            mPlatform = this.mAdCfg.platform;
        }
        this.mContainer = container;
        this.mOrientation = orientation;
        LetoTrace.i("BaseAd", "appId=" + mAppId + "--------posId=" + mPosId);
        // onInit runs before any subclass field initializers or constructor body, so overrides
        // must not rely on them.
        onInit();
    }

    protected abstract void onInit();

    public abstract void load();

    public abstract void show();

    public abstract void destroy();

    public boolean isFailed() {
        return mFailed;
    }

    public void setAdContainer(ViewGroup container) {
        this.mContainer = container;
    }

    public void setAdListener(IAdListener adListener) {
        this.mAdListener = adListener;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setAdId(String adId) {
        this.mAdId = adId;
    }

    public String getAdId() {
        return mAdId;
    }

    /**
     * Default action type, the same value that ttInteractionType2ActionType returns for unlisted
     * types.
     */
    public int getActionType() {
        return 2;
    }

    public View getNativeView() {
        return null;
    }

    public void hide() {

    }

    /**
     * Maps interaction types 2 and 3 to 1 and type 5 to 6; any other value gives 2.
     */
    public static int ttInteractionType2ActionType(int type) {
        switch (type) {
            case 2:
            case 3:
                return 1;
            case 5:
                return 6;
            default:
                return 2;
        }
    }
}
