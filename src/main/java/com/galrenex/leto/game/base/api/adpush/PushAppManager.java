/*
 * Keeps a process-wide singleton that, on init, posts one request for the push-app list and its
 * reward and stores them when the reply arrives; until then the list is empty and the reward 0.
 * getActivityPushAd walks the list in server order and picks the first app inside its allowed
 * hours and outside its cool-down. savePushApp starts that cool-down by recording the current time
 * under the app's package name in private preferences.
 */
package com.galrenex.leto.game.base.api.adpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.be.bean.mgc.PushAdBean;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.TimeUtil;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;

import java.util.ArrayList;
import java.util.List;

/**
 * MGC push ads ("拉活"): apps the user is asked to open for a coin reward. The list is pulled once
 * at init; an app opened for a reward is offered again only after its mgcad_interval_day days.
 */
@Keep
public class PushAppManager {
    private static final String TAG = "PushAppManager";
    /**
     * Null until init runs; getInstance returns it as is, so callers must call init first.
     */
    private static PushAppManager _instance;

    private SharedPreferences _prefs;
    private List<PushAdBean> _pushAds = new ArrayList<>();
    private int _reward;

    static class PushAdConfig {
        int reward;
        List<PushAdBean> list;
    }

    public static void init(Context context) {
        // Later calls return at once, so the list is requested at most once per process.
        if (_instance != null) {
            return;
        }
        _instance = new PushAppManager();
        _instance._prefs = context.getApplicationContext().getSharedPreferences(PushAppManager.class.getName(), Context.MODE_PRIVATE);
        HttpParamsBuild params = new HttpParamsBuild(new Gson().toJson(new BaseRequestBean()));
        HttpCallbackDecode<PushAdConfig> callback = new HttpCallbackDecode<PushAdConfig>(context, params.getAuthkey()) {
            @Override
            public void onDataSuccess(PushAdConfig data) {
                // A reply without a list leaves the empty list and zero reward in place.
                if (data != null && data.list != null) {
                    _instance._pushAds = data.list;
                    _instance._reward = data.reward;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                LetoTrace.d(TAG, "load push ads failed: " + msg);
            }
        };
        callback.setShowTs(false);
        RxVolley.post(SdkApi.getPushAdConfig(), params.getHttpParams(), callback);
    }

    public static PushAppManager getInstance() {
        return _instance;
    }

    public int getPushAppReward() {
        return _reward;
    }

    /**
     * The first push ad that is in its hours (app_abled_time = [from, to)) and was not rewarded
     * within its interval; null when there is none.
     */
    public PushAdBean getActivityPushAd(Context context) {
        // Example: with app_abled_time [8, 22] an ad is offered from 8:00 through 21:59 and
        // skipped at hour 22. Arrays of any other length impose no hour limit.
        int hour = Integer.parseInt(TimeUtil.getHour());
        long now = System.currentTimeMillis();
        for (PushAdBean ad : _pushAds) {
            if (ad.app_abled_time != null && ad.app_abled_time.length == 2
                    && (hour < ad.app_abled_time[0] || hour >= ad.app_abled_time[1])) {
                continue;
            }
            long last = _prefs.getLong(ad.packagename, 0);
            // 24L makes the product long, so large day counts don't overflow int; one day is
            // 86,400,000 ms. A stored 0 means the app was never rewarded.
            if (last != 0 && now - last < ad.mgcad_interval_day * 24L * 3600 * 1000) {
                continue;
            }
            return ad;
        }
        return null;
    }

    public void savePushApp(Context context, String packageName) {
        _prefs.edit().putLong(packageName, System.currentTimeMillis()).apply();
    }
}
