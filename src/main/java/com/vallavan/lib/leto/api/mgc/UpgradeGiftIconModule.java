/*
 * Bridges four game-side calls for an upgrade gift icon to an upgrade listener obtained from Leto.
 * When the module is created, it asynchronously downloads this app's upgrade settings and hands
 * them to GameLevelTaskManager. notifyUpgrade stores the latest level map in _gamelevel and
 * forwards it, and show later passes that stored map along, so show sees whatever the most recent
 * non-empty notifyUpgrade supplied. Every API method answers its callback with status 0, whether
 * or not a listener is registered.
 */
package com.vallavan.lib.leto.api.mgc;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.Leto;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.GameLevelTaskManager;
import com.galrenex.leto.game.base.mgc.bean.GameLevelResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@LetoApi(names = {"UpgradeGiftIcon_create", "UpgradeGiftIcon_show", "UpgradeGiftIcon_hide", "UpgradeGiftIcon_notifyUpgrade"})
public class UpgradeGiftIconModule extends AbsModule {
    private static final String TAG = "UpgradeGiftIconModule";

    public UpgradeGiftIconModule(Context content) {
        super(content);
    }

    public UpgradeGiftIconModule(ILetoGameContainer container) {
        super(container);
    }


    // Latest level values, keyed by the names the game sent. The map starts empty, is replaced as
    // a whole by notifyUpgrade, is read by show, and is cleared and dropped in onDestroy.
    Map<String, Integer> _gamelevel = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The TypeToken carries the generic List type so the decoder can build GameLevelResultBean
        // items. The result arrives later on this callback, not before onCreate returns.
        MGCApiUtil.getGameUpgradeSettings(mContext, _appConfig.getAppId(), new HttpCallbackDecode<List<GameLevelResultBean>>(mContext, null,
                new TypeToken<List<GameLevelResultBean>>() {
                }.getType()) {
            @Override
            public void onDataSuccess(List<GameLevelResultBean> data) {
                // Any exception while registering the tasks is printed and swallowed, so nothing
                // escapes the HTTP callback.
                try {
                    if (data != null) {
                        GameLevelTaskManager.addGameTask(_appConfig.getAppId(), data);
                    } else {
                        LetoTrace.w(TAG, "游戏升级配置获取失败");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets a repeated onDestroy pass without touching the map again.
        if (_gamelevel != null) {
            _gamelevel.clear();
            _gamelevel = null;
        }
    }

    public void create(String callbackId, String data, IApiCallback callback) {
        LetoTrace.d(TAG, "create");
        // Nothing is set up here; the call only acknowledges with status 0.
        callback.onResult(packageResultData(0, null));
    }

    public void show(String callbackId, String data, IApiCallback callback) {
        LetoTrace.d(TAG, "show: " + data);
        JSONObject jsonObject = null;
        // If data is not a valid JSON object, jsonObject stays null, and show still goes ahead and
        // hands that null to the listener.
        try {
            jsonObject = new JSONObject(data);
        } catch (Throwable e) {
        }
        if (Leto.getInstance() != null && Leto.getInstance().getGameUpgradeListener() != null) {
            // The cast requires mContext to be an Activity, as it does in hide and notifyUpgrade.
            Leto.getInstance().getGameUpgradeListener().show((Activity) mContext, _appConfig.getAppId(), _gamelevel, jsonObject);
        } else {
            LetoTrace.d(TAG, "dismiss gameUpgradeListener");
        }
        callback.onResult(packageResultData(0, null));
    }
    public void hide(String callbackId, String data, IApiCallback callback) {
        LetoTrace.d(TAG, "hide");
        if (Leto.getInstance() != null && Leto.getInstance().getGameUpgradeListener() != null) {
            Leto.getInstance().getGameUpgradeListener().hide((Activity) mContext, _appConfig.getAppId());
        } else {
            LetoTrace.d(TAG, "dismiss gameUpgradeListener");
        }
        callback.onResult(packageResultData(0, null));
    }


    public void notifyUpgrade(String callbackId, String data, IApiCallback callback) {
        LetoTrace.d(TAG, "notifyUpgrade: " + data);
        // Parse failures are swallowed here, and the callback at the end still reports status 0.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Each top-level key becomes an entry through optInt, so non-numeric values turn into
            // 0. For example, {"level":5,"tip":"x"} yields level=5 and tip=0.
            Map<String, Integer> gamelevel = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                gamelevel.put(key, jsonObject.optInt(key));
            }
            // An empty object such as {} changes nothing and notifies no one, so the previous
            // levels stay in effect for show.
            if (gamelevel != null && gamelevel.size() > 0) {
                _gamelevel.clear();
                _gamelevel = gamelevel;
                if (Leto.getInstance() != null && Leto.getInstance().getGameUpgradeListener() != null) {
                    Leto.getInstance().getGameUpgradeListener().notifyUpgrade((Activity) mContext, _appConfig.getAppId(), gamelevel);
                } else {
                    LetoTrace.d(TAG, "dismiss gameUpgradeListener");
                }
            }

        }catch (Throwable e){

        }

        callback.onResult(packageResultData(0, null));
    }
}
