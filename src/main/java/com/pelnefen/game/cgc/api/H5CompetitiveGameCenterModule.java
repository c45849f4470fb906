/*
 * Gives H5 pages control of the Leto web container and access to competitive game center data.
 * popupWebview, reloadWebview and closeWebview drive the container, and hasLocationPermission
 * reports whether location access is granted. The data calls fetch the game list and its version
 * over HTTP. getCompetitiveGameCenterData saves each non-null list under CGC_GAME_LIST, and
 * getLocalCompetitiveGameCenterData reads that copy back without a network call.
 */
package com.pelnefen.game.cgc.api;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.leto.main.LetoWebContainerActivity;
import com.pelnefen.game.cgc.bean.GameCenterResultBean;
import com.pelnefen.game.cgc.bean.GameCenterVersionResultBean;
import com.pelnefen.game.cgc.util.ApiUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.PermissionsUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "closeWebview",
        "popupWebview",
        "reloadWebview",
        "hasLocationPermission",
        "getCompetitiveGameCenterData",
        "getCompetitiveGameCenterVersion",
        "getLocalCompetitiveGameCenterData"
})
public class H5CompetitiveGameCenterModule extends AbsModule {

    // Codes for the statusBarStyle argument of popupWebview; any unknown or missing value gets the
    // same color as style 0.
    private static final int TITLE_BAR_STYLE_WHITE = 0;
    private static final int TITLE_BAR_STYLE_GREEN = 1;
    private static final int TITLE_BAR_STYLE_ORANGE = 2;

    public H5CompetitiveGameCenterModule(Context context) {
        super(context);
    }

    // Tears down the current Leto container.
    public void closeWebview(String param, String callback, IApiCallback onComplete) {
        mLetoContainer.killContainer();
    }

    // Opens a new portrait web container activity for the url in the callback JSON, titled with
    // title, or untitled when title is absent. When query is present, its entries are turned into
    // a map and appended to the url as request parameters. Malformed JSON opens nothing.
    public void popupWebview(String param, String callback, IApiCallback onComplete) {
        try {
            JSONObject obj = new JSONObject(callback);
            int titleBarStyle = obj.optInt("statusBarStyle");
            String url = obj.optString("url");
            JSONObject query = obj.optJSONObject("query");
            String title = obj.optString("title", "");
            String color;
            // Maps the style code to the hex title bar color passed to the activity.
            switch (titleBarStyle) {
                case TITLE_BAR_STYLE_GREEN: color = "#00ff00"; break;
                case TITLE_BAR_STYLE_ORANGE: color = "#ff7f00"; break;
                default: color = "#ffffff"; break;
            }
            String realUrl;
            if (query != null)
                realUrl = OkHttpUtil.appendUrlParams(url, OkHttpUtil.parseJsonToMap(query));
            else realUrl = url;
            LetoWebContainerActivity.start(mContext, realUrl, "portrait", title, color);
        } catch (JSONException ignored) {
        }
    }

    // Reloads the current container with url from the callback JSON; an absent url is passed as an
    // empty string, and malformed JSON does nothing.
    public void reloadWebview(String param, String callback, IApiCallback onComplete) {
        try {
            JSONObject obj = new JSONObject(callback);
            String url = obj.optString("url");
            mLetoContainer.reloadContainer(url);
        } catch (JSONException ignored) {
        }
    }

    // Answers code 0 with result true when either coarse or fine location permission is granted,
    // and false otherwise. result is written as false first, so the reply still holds a value if
    // the second put throws.
    public void hasLocationPermission(String param, String callback, IApiCallback onComplete) {
        JSONObject resultPar = new JSONObject();
        try {
            resultPar.put("result", false);
            boolean hasLocationPermission = false;
            if (PermissionsUtil.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || PermissionsUtil.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                hasLocationPermission = true;
            }
            resultPar.put("result", hasLocationPermission);
        } catch (JSONException e) {
            //ignored
        }
        onComplete.onResult(packageResultData(param, 0, resultPar));
    }

    // Returns the saved list as raw JSON, exactly as it was stored. When nothing is saved or the
    // file is empty, it answers code 0 with null data.
    public void getLocalCompetitiveGameCenterData(String param, String callback, IApiCallback onComplete) {
        String str = GameUtil.loadStringFromFile(mContext, "CGC_GAME_LIST");
        if (TextUtils.isEmpty(str))
            onComplete.onResult(packageResultData(param, 0, null));
        else
            onComplete.onResult(str);
    }

    // Fetches the game list. A non-null result is serialized with Gson, saved to CGC_GAME_LIST and
    // returned as raw JSON instead of going through packageResultData. A null body answers code 0
    // with null data, and a failure answers code 1; neither case touches the saved copy.
    public void getCompetitiveGameCenterData(final String param, String callback, IApiCallback onComplete) {
        ApiUtil.requestCGCData(getContext(), new HttpCallbackDecode<GameCenterResultBean>(getContext(), null) {

            @Override
            public void onDataSuccess(GameCenterResultBean data) {
                if (data != null) {
                    String result = new Gson().toJson(data);
                    GameUtil.saveJson(H5CompetitiveGameCenterModule.this.getContext(), result, "CGC_GAME_LIST");
                    onComplete.onResult(result);
                } else {
                    onComplete.onResult(AbsModule.packageResultData(param, 0, null));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                onComplete.onResult(AbsModule.packageResultData(param, 1, null));
            }

            // Overridden with an empty body, which replaces whatever the base callback does on
            // finish; the version request below keeps the base behavior.
            @Override
            public void onFinish() {

            }
        });
    }

    // Uses the same reply scheme as the list request, but the version result is not saved.
    public void getCompetitiveGameCenterVersion(final String param, String callback, IApiCallback onComplete) {
        ApiUtil.requestCGCDataVersion(getContext(), new HttpCallbackDecode<GameCenterVersionResultBean>(getContext(), null) {

            @Override
            public void onDataSuccess(GameCenterVersionResultBean data) {
                if (data != null) {
                    String result = new Gson().toJson(data);
                    onComplete.onResult(result);
                } else {
                    onComplete.onResult(AbsModule.packageResultData(param, 0, null));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                onComplete.onResult(AbsModule.packageResultData(param, 1, null));
            }
        });
    }
}
