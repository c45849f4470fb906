/*
 * Static helpers that send game center requests to the SDK server over RxVolley, each answered
 * through an HttpCallbackDecode. GET requests add their parameters to the URL, and every per-game
 * one goes through getForGame, which adds game_id and the logged-in mobile. POST requests build a
 * JSONObject, and post wraps it with HttpParamsBuild and passes the auth key to the callback
 * before sending. Every request is tagged with the caller's Context and skips the cache.
 */
package com.vallavan.lib.minigame.util;

import android.content.Context;

import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kymjs.rxvolley.RxVolley;

import org.json.JSONObject;

/**
 * Game center requests to the SDK server.
 */
public class ApiUtil {

    /**
     * The sections of game center gcId (charge/groups).
     */
    public static void getGameCenterData(Context context, int gcId, HttpCallbackDecode callback) {
        // Builds the query by joining strings, with the channel id as app_id and the int gcId.
        String url = SdkApi.getMinigameList() + "?app_id=" + BaseAppUtil.getChannelID(context) + "&gc_id=" + gcId;
        // Tagging with the context groups the request with that caller; shouldCache(false) makes
        // every call fetch fresh data.
        new RxVolley.Builder().url(url).callback(callback).setTag(context).shouldCache(false).doTask();
    }

    /**
     * The reward tasks of a game (task/lists).
     */
    public static void getGameTasks(Context context, int gameId, HttpCallbackDecode callback) {
        // Turns the int id into a string, so it can share getForGame with the string-id ladder
        // calls.
        getForGame(context, SdkApi.getRewardTaskList(), String.valueOf(gameId), callback);
    }

    /**
     * The current season of a ladder game (laddergame/opengame).
     */
    public static void getLadderSeasonInfo(Context context, String gameId, HttpCallbackDecode callback) {
        getForGame(context, SdkApi.getLadderSeasonInfo(), gameId, callback);
    }

    /**
     * The user's rank in a ladder game (laddergame/personrank).
     */
    public static void getMyLadderRank(Context context, String gameId, HttpCallbackDecode callback) {
        getForGame(context, SdkApi.getMyLadderRank(), gameId, callback);
    }

    /**
     * The season ranking of a ladder game (laddergame/seasonranking).
     */
    public static void getSeasonLadderRank(Context context, String gameId, HttpCallbackDecode callback) {
        getForGame(context, SdkApi.getSeasonLadderRank(), gameId, callback);
    }

    /**
     * The user's awards of a ladder game's finished seasons (laddergame/seasonaward).
     */
    public static void getLadderAwardList(Context context, String gameId, HttpCallbackDecode callback) {
        getForGame(context, SdkApi.getLadderAwardList(), gameId, callback);
    }

    /**
     * The url must not already have a query, because the parameters are added after a "?".
     */
    private static void getForGame(Context context, String url, String gameId, HttpCallbackDecode callback) {
        url += "?game_id=" + gameId + "&mobile=" + LoginManager.getMobile(context);
        new RxVolley.Builder().url(url).callback(callback).setTag(context).shouldCache(false).doTask();
    }

    /**
     * Reports a ladder game's score; json holds what the game passed (its "score").
     */
    public static void reportLadderScore(Context context, String gameId, String json, HttpCallbackDecode callback) {
        // json must be a JSON object string; a parse error lands in the catch below and reaches
        // callback.onFailure.
        try {
            JSONObject params = new JSONObject(json);
            // Set after parsing, so they replace any game_id or mobile keys the game's JSON
            // already had.
            params.put("game_id", gameId);
            params.put("mobile", LoginManager.getMobile(context));
            post(context, SdkApi.reportLadderScore(), params, callback);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Reports the failure through the callback only when there is one.
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Asks the coins a game task pays (task/reward).
     */
    public static void getUserTaskReward(Context context, int gameId, String progress, int taskId, HttpCallbackDecode callback) {
        // JSONObject.put throws the checked JSONException, so this try is needed even though the
        // object starts empty.
        try {
            JSONObject params = new JSONObject();
            params.put("game_id", gameId);
            params.put("task_id", taskId);
            params.put("progress", progress);
            params.put("mobile", LoginManager.getMobile(context));
            // Unlike the ladder calls, this request also sends the user token.
            params.put("user_token", LoginManager.getUserToken(context));
            post(context, SdkApi.getUserTaskReward(), params, callback);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    private static void post(Context context, String url, JSONObject params, HttpCallbackDecode callback) {
        // Builds the form parameters from the JSON text, together with an auth key for this
        // request.
        HttpParamsBuild builder = new HttpParamsBuild(params.toString());
        // Set before doTask, so the callback already holds the key when the reply arrives.
        callback.setAuthkey(builder.getAuthkey());
        new RxVolley.Builder().url(url)
                .params(builder.getHttpParams())
                .httpMethod(RxVolley.Method.POST)
                .callback(callback).setTag(context).shouldCache(false).doTask();
    }
}
