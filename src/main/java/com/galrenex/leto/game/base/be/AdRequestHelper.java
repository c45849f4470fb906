/*
 * Base for ad wrappers that track their own request state against one AdConfig. The constructor
 * builds an AppConfig from the channel and logged-in user, with fixed defaults and a time-based
 * client key. markRequestTime and isRequestExpired give a 10-second window after each request.
 * reportAdRequest sends a request statistic and remembers which action types have been reported.
 * isSamePlatform and isSameType let caches match a stored wrapper against a requested config.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.statistic.AdInfo;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import java.util.HashSet;
import java.util.Set;

 public class AdRequestHelper {

    protected boolean requested;
    protected boolean clicked;
    protected boolean closed;
    protected Context context;
    protected AdConfig adConfig;
    protected AppConfig appConfig;
    private Set<Integer> actionTypes;
    private long lastRequestTime;

    public AdRequestHelper(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
        actionTypes = new HashSet<>();
        appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
        // The client key is the construction time in milliseconds, so each helper reports under
        // its own key unless two are created in the same millisecond.
        appConfig.setClientKey(String.valueOf(System.currentTimeMillis()));
        appConfig.setScene(LetoScene.DEFAULT.ordinal());
        appConfig.setPackageType(0);
        appConfig.setMgcVersion("1.0.0");
        appConfig.setClassify(7);
        appConfig.setAdEnabled(true);
    }

    /**
     * lastRequestTime starts at 0, so this is true until markRequestTime is first called. After
     * that it turns true once more than 10000 ms have passed.
     */
    public boolean isRequestExpired() {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime > 10000) {
            return true;
        } else {
            return false;
        }
    }

    protected void markRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * True once reportAdRequest has been called with that action type; the set keeps repeated
     * reports only once.
     */
    protected boolean hasActionType(int actionType) {
        return actionTypes.contains(actionType);
    }

    /**
     * Compares platform strings with equals, so case matters here, unlike the equalsIgnoreCase
     * checks in AdPreloader.
     */
    public boolean isSamePlatform(AdConfig cfg) {
        return cfg.getPlatform().equals(adConfig.getPlatform());
    }

    public boolean isSameType(AdConfig cfg) {
        return cfg.type == adConfig.type;
    }

    /**
     * The action type is recorded before sending, so hasActionType sees it as soon as reporting
     * starts.
     */
    protected void reportAdRequest(int actionType) {
        AdInfo adinfo = new AdInfo();
        adinfo.setAd_type(5);
        adinfo.setApp_id(appConfig.getAppId());
        adinfo.setChannel_id(BaseAppUtil.getChannelID(context));
        adinfo.setMobile(LoginManager.getMobile(context));
        adinfo.setOrigin(this.adConfig.id);
        adinfo.setAction_type(actionType);
        actionTypes.add(actionType);

        GameStatisticManager.statisticGameLog(
                context,
                appConfig.getAppId(),
                StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                0,
                appConfig.getScene(),
                appConfig.getClientKey(),
                0,
                0,
                "",
                appConfig.getPackageType(),
                appConfig.getMgcGameVersion(),
                new Gson().toJson(adinfo),
                false, 0, 0, 0, 0,
                0,0,0,"",
                0,
                null);
    }

    /**
     * Empty hook for subclasses; AdPreloader calls it when it evicts fallback entries.
     */
    public void onRelease() {

    }

}
