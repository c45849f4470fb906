/*
 * Sends the game center's HTTP GET requests: the game list, the list version, and creating or
 * fetching the user's info. Each request turns a request bean into JSON, puts it into the URL's
 * query string and sends it through RxVolley with caching turned off. createOrGetUserInfo wraps
 * requestUserInfo. It tries type 2 first and falls back to type 1, and a successful user lookup is
 * stored with LetoCGC.setMyInfo before the caller is told.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.GameCenterRequestBean;
import com.pelnefen.game.cgc.bean.GameCenterVersionRequestBean;
import com.pelnefen.game.cgc.bean.UserInfoRequestBean;
import com.pelnefen.game.cgc.bean.UserInfoResultBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.JsonUtil;
import com.galrenex.leto.game.base.utils.MResource;

@Keep
public class ApiUtil {

    //获取游戏中心列表
    public static void requestCGCData(Context ctx, HttpCallbackDecode callback) {
        GameCenterRequestBean gameCenterRequestBean = new GameCenterRequestBean();
        gameCenterRequestBean.setApp_id(BaseAppUtil.getChannelID(ctx));
        gameCenterRequestBean.setDevice(null);
        gameCenterRequestBean.setTimestamp(0);
        // The query string is whatever JsonUtil.getMapParams builds from the bean's JSON, and it
        // is appended after a literal '?'.
        String paramStr = JsonUtil.getMapParams(new Gson().toJson(gameCenterRequestBean));
        String url = SdkApi.getCompetitiveGameCenterData() +"?"+ paramStr;
        // shouldCache(false) makes every call go to the network, so a stale cached game list is
        // never returned.
        RxVolley.Builder builder = new RxVolley.Builder().shouldCache(false).url(url).callback(callback);
        builder.doTask();
    }
    //获取游戏中心版本
    public static void requestCGCDataVersion(Context ctx, HttpCallbackDecode callback) {
        GameCenterVersionRequestBean gameCenterVersionRequestBean = new GameCenterVersionRequestBean();
        // Unlike requestCGCData, the app id here is parsed to an int. A channel ID that is not
        // numeric makes Integer.parseInt throw NumberFormatException before any request is sent.
        gameCenterVersionRequestBean.setApp_id(Integer.parseInt(BaseAppUtil.getChannelID(ctx)));
        String paramStr = JsonUtil.getMapParams(new Gson().toJson(gameCenterVersionRequestBean));
        String url = SdkApi.getCompetitiveGameCenterVersion() +"?"+ paramStr;
        RxVolley.Builder builder = new RxVolley.Builder().shouldCache(false).url(url).callback(callback);
        builder.doTask();
    }
    //创建用户，或获取用户信息
    public static void createOrGetUserInfo(final Context ctx, final HttpCallbackDecode callback) {
        // try type 2 first, fall back to type 1 on failure
        requestUserInfo(ctx, 2, new HttpCallbackDecode<UserInfoResultBean>(ctx, null) {
            // This wrapper does not override onFinish, so the inner request's finish signal stops
            // here. That is why the success path calls callback.onFinish itself.
            @Override
            public void onDataSuccess(UserInfoResultBean data) {
                // A type-2 success delivers data and then onFinish to the caller.
                if (callback != null) {
                    callback.onDataSuccess(data);
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The type-2 failure is not passed on. The caller's own callback goes to the
                // type-1 request, so the caller sees only that second attempt's success or failure
                // and finish.
                requestUserInfo(ctx, 1, callback);
            }
        });
    }

    /**
     * The callback is used without a null check on every path, so callers must pass a non-null
     * one.
     */
    private static void requestUserInfo(final Context ctx, int type, final HttpCallbackDecode callback) {
        UserInfoRequestBean userInfoRequestBean = new UserInfoRequestBean(ctx);
        userInfoRequestBean.setMobile(LetoCGC.getMgcUserId());
        userInfoRequestBean.setType(type);
        // The request bean is sent as URL-encoded JSON in the data query parameter.
        String url = SdkApi.getYikeUserInfo() + "?data=" + Uri.encode(new Gson().toJson(userInfoRequestBean));
        Log.d("CGC","requestUserInfo: " + url);
        HttpCallbackDecode<UserInfoResultBean> cb = new HttpCallbackDecode<UserInfoResultBean>(ctx,null) {
            @Override
            public void onDataSuccess(UserInfoResultBean data) {
                // A successful response with no body is turned into a failure with code "500" and
                // a localized message looked up by resource name.
                if (data != null) {
                    // The info is stored before the caller is notified, so LetoCGC already holds
                    // it when the caller's onDataSuccess runs.
                    LetoCGC.setMyInfo(data);
                    callback.onDataSuccess(data);
                }else{
                    callback.onFailure("500",ctx.getString(MResource.getIdByName(ctx,"R.string.leto_cgc_get_user_info_failed")));
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                callback.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The completion is forwarded so the caller gets onFinish for this request, after
                // the base class has handled it.
                callback.onFinish();
            }

        };
        RxVolley.Builder builder = new RxVolley.Builder().shouldCache(false).url(url).callback(cb);
        builder.doTask();
    }

}
