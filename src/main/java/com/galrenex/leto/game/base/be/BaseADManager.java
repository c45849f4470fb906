/*
 * Abstract holder for a context and an ad config. It calls the subclass onInit from its own
 * constructor, before any subclass field initializers run, and offers empty onResume and onPause
 * hooks.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.be.bean.AdConfig;

@Keep
public abstract class BaseADManager {
    public Context mContext;
    public AdConfig mAdConfig;

    public BaseADManager(Context context, AdConfig adConfig) {
        mContext = context;
        mAdConfig = adConfig;
        onInit();
    }

    protected abstract void onInit();


    protected void onResume() {
    }

    protected void onPause() {
    }

}
