package com.pelnefen.game.ad.hongyi;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.galrenex.leto.game.base.be.BaseADManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;

@Keep
public class HongyiADManager extends BaseADManager {

    private static final String TAG = "HongyiADManager";
    private static boolean sInit = false;
    private static final String version = "6.1.8";

    public HongyiADManager(Context ctx, AdConfig adCfg) {
        super(ctx, adCfg) ;
    }

    /**
     * Init failures of any kind, Errors included, are caught and passed to ThrowableExtension.printStackTrace so SDK setup
     * cannot crash the host.
     */
    @Override
    protected void onInit() {
        try {
            HyAdXOpenSdk.getInstance().init(mContext, mAdConfig.getApp_id());
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
