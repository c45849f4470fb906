/*
 * Handles four script-callable actions that change or report host configuration: two setters write
 * values into the shared _appConfig, one reports version strings, and one looks up a game by id.
 * Each handler parses its params string as JSON where it needs input and answers through the
 * callback with packageResultData, using status 0 for success and 1 for failure. Every handler
 * except getGameInfo answers before it returns. getGameInfo answers later, from the listener it
 * hands to GetGameInfoInteract.
 */
package com.galrenex.leto.game.base.api.mgc;

import android.content.Context;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "setAppBaseUrl",
        "setAppId",
        "getLetoVersions",
        "getGameInfo"
})
public class AppConfigModule extends AbsModule {

    public AppConfigModule(Context context) {
        super(context);
    }

    // A missing "url" key is not an error: the empty string is stored as the base URL and the call
    // still reports 0. The return in the catch stops the success reply below from also firing, so
    // the callback runs exactly once.
    public void setAppBaseUrl(String actionName, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            String url = paramsJson.optString("url", "");
            _appConfig.setBaseUrl(url);
        } catch (JSONException e) {
            callback.onResult(packageResultData(actionName, 1, null));
            return;
        }
        callback.onResult(packageResultData(actionName, 0, null));
    }

    // Same shape as setAppBaseUrl: an absent "appId" stores an empty id and still reports status
    // 0.
    public void setAppId(String actionName, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            String appId = paramsJson.optString("appId", "");
            _appConfig.setAppId(appId);
        } catch (JSONException e) {
            callback.onResult(packageResultData(actionName, 1, null));
            return;
        }
        callback.onResult(packageResultData(actionName, 0, null));
    }

    //获取框架版本、引擎版本、app版本号
    public void getLetoVersions(String actionName, String params, IApiCallback callback) {
        // params is ignored here, and status 1 is sent only if one of the puts throws.
        JSONObject result = new JSONObject();
        try {
            result.put("framework_version", "3.3.0");
            result.put("leto_version", LetoCore.getVersion());
            result.put("app_version", BaseAppUtil.getAppVersionName(mContext));
            callback.onResult(packageResultData(actionName, 0, result));
        } catch (JSONException e) {
            callback.onResult(packageResultData(actionName, 1, null));
        }
    }

    public void getGameInfo(final String actionName, String params, final IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            String gameId = paramsJson.optString("gameId", "");
            // The reply arrives asynchronously through this listener, which is why actionName and
            // callback are declared final.
            GetGameInfoInteract.getGameInfo(mContext, gameId, new GetGameInfoInteract.GetGameInfoListener() {
                @Override
                public void onSuccess(GameModel game) {
                    try {
                        // Gson serializes the model to a JSON string, which is then reparsed so
                        // the reply carries the game's fields as a JSONObject.
                        String json = new Gson().toJson(game);
                        JSONObject result = new JSONObject(json);
                        callback.onResult(AbsModule.packageResultData(actionName, 0, result));
                    } catch (JSONException e) {
                        callback.onResult(AbsModule.packageResultData(actionName, 1, null));
                    }
                }

                @Override
                public void onFail(String msg, String errode) {
                    // The failure message and code are dropped, so the caller receives only status
                    // 1 with no data.
                    callback.onResult(AbsModule.packageResultData(actionName, 1, null));
                }
            });
        } catch (JSONException e) {
            callback.onResult(packageResultData(actionName, 1, null));
        }
    }


}
