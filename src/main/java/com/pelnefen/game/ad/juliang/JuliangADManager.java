/*
 * Ad manager for this network that passes its context and ad configuration up to BaseADManager;
 * its onInit hook is empty, so creating it sets nothing else up.
 */
package com.pelnefen.game.ad.juliang;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.be.BaseADManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * 巨量初始化
 */
@Keep
public class JuliangADManager extends BaseADManager {
    private static final String TAG = "JuliangADManager";
    private static boolean sInit = false;
    private static final String version = "6.1.8";

    public JuliangADManager(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    protected void onInit() {}
}
