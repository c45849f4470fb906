/*
 * Adds a static launcher to LetoRewardedVideoActivity: start puts the ad bean, app config and
 * reward ad config into the intent under the keys mgc_ad_bean, appconfig and ad_config, then
 * starts this subclass.
 */
package com.galrenex.leto.game.base.main;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.config.AppConfig;

public class LetoRewardedVideoActivityL extends LetoRewardedVideoActivity {
    private static final String LOG_TAG = "LetoRewardedVideoActivityL";

    @Keep
    public static void start(Context context, AppConfig config, AdConfig rewardAdConfig, MgcAdBean adConfig) {
        Intent intent = new Intent(context, LetoRewardedVideoActivityL.class);
        intent.putExtra("mgc_ad_bean", adConfig);
        intent.putExtra("appconfig", config);
        intent.putExtra("ad_config", rewardAdConfig);
        context.startActivity(intent);
    }
}
