/*
 * Sends encrypted POST requests to the SDK server. getGameInfo wraps the game id in a request and
 * passes the decoded GameModel or a failure to a listener. post is the shared sender, also used
 * for the login-code and user-info requests: it encrypts the JSON body, gives its authkey to the
 * callback and queues the request with RxVolley.
 */
package com.galrenex.leto.game.base.interact;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;

public class GetGameInfoInteract {
    /**
     * onSuccess may get null when the server sends no data.
     */
    public interface GetGameInfoListener {
        void onSuccess(GameModel game);

        void onFail(String code, String msg);
    }

    /**
     * 获取游戏信息
     */
    public static void getGameInfo(Context context, String gameId, final GetGameInfoListener listener) {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setApp_id(gameId);
        // With a null listener, replies are decoded and then dropped.
        HttpCallbackDecode<GameModel> callback = new HttpCallbackDecode<GameModel>(context, null) {
            @Override
            public void onDataSuccess(GameModel data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (listener != null) {
                    listener.onFail(errorNo, strMsg);
                }
            }
        };
        post(context, SdkApi.getGameInfo(), requestBean, callback);
    }
    /**
     * Posts requestBean encrypted to url and hands the reply to callback, which gets the request's
     * authkey. A failure before sending reaches callback.onFailure("-1", message).
     */
    public static void post(Context context, String url, Object requestBean, HttpCallbackDecode<?> callback) {
        try {
            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
            // The key is set before doTask, so the callback already holds it when any reply
            // arrives.
            callback.setAuthkey(build.getAuthkey());
            callback.setShowTs(false);
            // The context is the tag, and caching is off so every call reaches the server.
            new RxVolley.Builder()
                    .url(url)
                    .params(build.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // This includes the IllegalStateException that HttpParamsBuild throws when the RSA
            // step fails. The message passed on may be null.
            callback.onFailure("-1", e.getMessage());
        }
    }
}
