/*
 * Builds and sends HTTP requests to the game server for news, banners, rankings, matchmaking,
 * coupons, tasks, coin balances and recharges, and hands each response to a YikeHttpCallback
 * supplied by the caller. Most user-specific calls go through delayOrNow. It refreshes guid and
 * token from LetoCGC. If either is still empty, it first fetches user info through
 * ApiUtil.createOrGetUserInfo and then replays the request through doRequest. doRequest sends
 * either a GET with the bean's JSON fields as a query string, or a POST whose JSON body is plain
 * or RSA-encrypted inside a blackParams wrapper. News, banner, wallet pool, subCoinTwo and
 * recharge build their requests directly and skip the guid/token check. Every request is tagged
 * with the Context and has caching turned off.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.BaseRequestBean;
import com.pelnefen.game.cgc.bean.BaseUserRequestBean;
import com.pelnefen.game.cgc.bean.UserInfoResultBean;
import com.pelnefen.game.cgc.bean.YikeEraseRankRequestBean;
import com.pelnefen.game.cgc.bean.YikeGetCoinOneRecordRequestBean;
import com.pelnefen.game.cgc.bean.YikeGetTaskAwardRequestBean;
import com.pelnefen.game.cgc.bean.YikeMatchmakeRequestBean;
import com.pelnefen.game.cgc.bean.YikeNotifyChallengeAwardClaimedRequestBean;
import com.pelnefen.game.cgc.bean.YikeRanksRequestBean;
import com.pelnefen.game.cgc.bean.YikeRechargeRequestBean;
import com.pelnefen.game.cgc.bean.YikeReportRequestBean;
import com.pelnefen.game.cgc.bean.YikeSubCoinTwoRequestBean;
import com.pelnefen.game.cgc.bean.YikeTodayCouponRequestBean;
import com.pelnefen.game.cgc.bean.YikeUpdateCoinOneRequestBean;
import com.pelnefen.game.cgc.bean.YikeVideoCouponRequestBean;
import com.pelnefen.game.cgc.model.PendingYikeRequest;
import com.pelnefen.game.cgc.model.YikeScoreReport;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.utils.JsonUtil;
import com.galrenex.leto.game.base.utils.MD5;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class YikeApiUtil {

    /**
     * The Yike host, or the server the system property "leto.server" names (read at each request).
     */
    private static String yikeHost() {
        // Each endpoint path below is appended after the trailing "/game/"; for example,
        // "rank/rankInfo" becomes <server>/game/rank/rankInfo.
        return System.getProperty("leto.server", "https://api.example") + "/game/";
    }

    /**
     * Runs a deferred request once user info is available; the request object carries everything
     * needed to send it unchanged.
     */
    private static void delayExecute(final Context ctx, final PendingYikeRequest req) {
        ApiUtil.createOrGetUserInfo(ctx, new HttpCallbackDecode<UserInfoResultBean>(ctx, null) {
            @Override
            public void onDataSuccess(UserInfoResultBean data) {
                if (data != null) {
                    // Guid and token are read from LetoCGC here, after the user-info call, rather
                    // than when the request was queued.
                    req.bean.setGuid(LetoCGC.getCGCGuid());
                    req.bean.setToken(LetoCGC.getYikeToken());
                    // Calls doRequest directly instead of delayOrNow, so there is no second
                    // emptiness check and the request cannot loop back into this method.
                    doRequest(ctx, req);
                } else {
                    // A success with null data counts as a failure: code "1001" with a localized
                    // message looked up by resource name through MResource.
                    req.callback.onFailure("1001", ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_get_user_info_failed")));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Uses the same code "1001" as the null-data case, so callers can tell the two
                // apart only by the message.
                req.callback.onFailure("1001", msg);
            }
        });
    }

    /**
     * Entry point for requests that need a logged-in user; post and encrypt pass through unchanged
     * to doRequest.
     */
    private static void delayOrNow(Context ctx, BaseUserRequestBean bean, String url, boolean post, boolean encrypt, YikeHttpCallback callback) {
        // When LetoCGC reports the login info obsolete, the bean's guid and token are overwritten
        // before the check below, so a bean built with stale values picks up the current ones.
        if (LetoCGC.resetGuidIfLoginInfoObsolete()) {
            bean.setGuid(LetoCGC.getCGCGuid());
            bean.setToken(LetoCGC.getYikeToken());
        }
        // TextUtils.isEmpty treats null as empty. So a guid of "abc" with an empty or null token
        // is deferred until user info is fetched, and only a bean with both values set is sent at
        // once.
        if (TextUtils.isEmpty(bean.getGuid()) || TextUtils.isEmpty(bean.getToken())) {
            PendingYikeRequest req = new PendingYikeRequest();
            req.bean = bean;
            req.url = url;
            req.callback = callback;
            req.post = post;
            req.encrypt = encrypt;
            delayExecute(ctx, req);
        } else {
            doRequest(ctx, bean, url, post, encrypt, callback);
        }
    }

    /**
     * Unpacks a deferred request and sends it with exactly the arguments captured in delayOrNow.
     */
    private static void doRequest(final Context ctx, final PendingYikeRequest req) {
        doRequest(ctx, req.bean, req.url, req.post, req.encrypt, req.callback);
    }

    private static void doRequest(Context ctx, BaseRequestBean bean, String url, boolean post, boolean encrypt, YikeHttpCallback callback) {
        if (post) {
            HttpParams p = new HttpParams();
            // Gson serializes the bean's fields, skipping nulls by default, so guid, token and any
            // request-specific fields all go into the body.
            String body = new Gson().toJson(bean);
            Log.d("CGC", String.format("doRequest, url: %s", url));
            // Uses YikeRSAUtil.encryptByPublicKey, not the server key used by subCoinTwo and
            // recharge, and wraps the result as {"blackParams": ..., "platform": "android"} with a
            // JSON content type.
            if (encrypt) {
                String blackParams = YikeRSAUtil.encryptByPublicKey(body);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("blackParams", blackParams);
                    jsonObject.put("platform", "android");
                } catch (JSONException e) {
                }
                p.setContentType("application/json");
                p.putJsonParams(jsonObject.toString());
            } else {
                // Without encryption the bean's JSON is sent as the body as-is.
                p.putJsonParams(body);
            }
            // Tagging the request with ctx groups it under the Context that issued it.
            new RxVolley.Builder()
                    .url(url)
                    .params(p)
                    .contentType(1)
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(ctx)
                    .shouldCache(false)
                    .doTask();
        } else {
            // GET requests carry no body; JsonUtil.getMapParams turns the bean's JSON into the
            // parameter string that follows "?".
            String params = JsonUtil.getMapParams(new Gson().toJson(bean));
            new RxVolley.Builder()
                    .setTag(ctx)
                    .shouldCache(false)
                    .url(url + "?" + params)
                    .callback(callback)
                    .doTask();
        }
    }

    /**
     * Anonymous GET with only the base bean fields; there is no guid/token refresh or deferral.
     */
    public static void requestNews(Context context, YikeHttpCallback callback) {
        BaseRequestBean bean = new BaseRequestBean(context);
        String params = JsonUtil.getMapParams(new Gson().toJson(bean));
        String url = yikeHost() + "gameIndex/getGameNews";
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url + "?" + params)
                .callback(callback)
                .doTask();
    }

    /**
     * Same anonymous GET pattern as requestNews, against the banner endpoint.
     */
    public static void requestBanner(Context context, YikeHttpCallback callback) {
        BaseRequestBean bean = new BaseRequestBean(context);
        String params = JsonUtil.getMapParams(new Gson().toJson(bean));
        String url = yikeHost() + "gameIndex/getBannerImg";
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url + "?" + params)
                .callback(callback)
                .doTask();
    }

    /**
     * today selects dayType "today", otherwise "yesterday". For example, requestRanks(ctx, false,
     * 2, cb) sends dayType "yesterday", pageNum 2 and pageSize 10 as an unencrypted GET.
     */
    public static void requestRanks(Context context, boolean today, int pageNo, int pageSize, YikeHttpCallback callback) {
        YikeRanksRequestBean bean = new YikeRanksRequestBean(context);
        bean.setDayType(today ? "today" : "yesterday");
        bean.setPageNum(pageNo);
        bean.setPageSize(pageSize);
        String url = yikeHost() + "rank/rankInfo";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Defaults the page size to 10.
     */
    public static void requestRanks(Context context, boolean today, int pageNo, YikeHttpCallback callback) {
        requestRanks(context, today, pageNo, 10, callback);
    }

    /**
     * Anonymous GET like requestNews, without user credentials.
     */
    public static void requestWalletPool(Context context, YikeHttpCallback callback) {
        BaseRequestBean bean = new BaseRequestBean(context);
        String url = yikeHost() + "gameIndex/getAllWalletPool";
        String params = JsonUtil.getMapParams(new Gson().toJson(bean));
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url + "?" + params)
                .callback(callback)
                .doTask();
    }

    /**
     * GET with the game id added to the user fields.
     */
    public static void requestMatchmake(Context context, String gameId, YikeHttpCallback callback) {
        YikeMatchmakeRequestBean bean = new YikeMatchmakeRequestBean(context);
        bean.setGameId(gameId);
        String url = yikeHost() + "gameIndex/getGamers";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Falls back to the game id LetoCGC recorded as last matched.
     */
    public static void requestMatchmake(Context context, YikeHttpCallback callback) {
        requestMatchmake(context, LetoCGC.getLastMatchedGameId(), callback);
    }

    /**
     * Unencrypted GET with the game id.
     */
    public static void requestTodayCoupon(Context context, String gameId, YikeHttpCallback callback) {
        YikeTodayCouponRequestBean bean = new YikeTodayCouponRequestBean(context);
        bean.setGameId(gameId);
        String url = yikeHost() + "coupon/getTodayCoupon";
        Log.d("CGC", "requestTodayCoupon: " + url);
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Unlike the coupon query, this call is an encrypted POST carrying both the game id and the
     * coupon id.
     */
    public static void requestVideoCoupon(Context context, String gameId, String couponId, YikeHttpCallback callback) {
        YikeVideoCouponRequestBean bean = new YikeVideoCouponRequestBean(context);
        bean.setGameId(gameId);
        bean.setCouponId(couponId);
        String url = yikeHost() + "coupon/videoTodayCoupon";
        Log.d("CGC", "requestVideoCoupon: " + url);
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * Uses LetoCGC's last matched game id.
     */
    public static void requestTodayCoupon(Context context, YikeHttpCallback callback) {
        requestTodayCoupon(context, LetoCGC.getLastMatchedGameId(), callback);
    }

    /**
     * GET carrying only the base user fields.
     */
    public static void getChallengeAwardList(Context context, YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);
        String url = yikeHost() + "coupon/getChallengeAwardList";
        Log.d("CGC", "getChallengeAwardList: " + url);
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * requestId is "mgc" + last matched game id + current milliseconds. auth is the uppercase MD5
     * of requestId followed by appKey. With game "42" at 1000 ms, requestId is "mgc421000". The
     * request is a POST without encryption.
     */
    public static void reportScore(Context context, YikeScoreReport report, String appKey, YikeHttpCallback callback) {
        YikeReportRequestBean bean = new YikeReportRequestBean(context);
        bean.setRequestId(String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), Long.valueOf(System.currentTimeMillis())));
        bean.setAuth(MD5.md5(bean.getRequestId() + appKey).toUpperCase());
        bean.setActions(report);
        String url = yikeHost() + "task/reportScore";
        delayOrNow(context, bean, url, true, false, callback);
    }

    /**
     * Unencrypted GET with only the base user fields.
     */
    public static void requestTasks(Context context, YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);
        String url = yikeHost() + "task/getGamePageTaskList";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Encrypted POST naming the task whose award is claimed.
     */
    public static void getTaskAward(Context context, String taskCode, YikeHttpCallback callback) {
        YikeGetTaskAwardRequestBean bean = new YikeGetTaskAwardRequestBean(context);
        bean.setTaskCode(taskCode);
        String url = yikeHost() + "task/receiveTaskAwardForSdk";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * opType is 1 for a positive amount and 0 for zero or negative, and the amount is sent as its
     * absolute value, so the sign travels only in opType. For example, -30 gives opType 0 with 30.
     * Math.abs leaves Integer.MIN_VALUE negative.
     */
    public static void updateCoinOneCP(Context context, int coinOne, String appKey, YikeHttpCallback callback) {
        YikeUpdateCoinOneRequestBean bean = new YikeUpdateCoinOneRequestBean(context);
        bean.setOpType(coinOne > 0 ? 1 : 0);
        bean.setRequestId(String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), Long.valueOf(System.currentTimeMillis())));
        bean.setAuth(MD5.md5(bean.getRequestId() + appKey).toUpperCase());
        bean.setGameCoinOne(Math.abs(coinOne));
        // Changes the caller's callback object itself, turning showTs off before the request is
        // sent.
        callback.setShowTs(false);
        String url = yikeHost() + "gameCoinOne/updateGameCoinOneForGameCP";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * opType is always 5 whatever the sign of coinOne. Unlike updateCoinOneCP, this method leaves
     * the callback's showTs untouched.
     */
    public static void updateCoinOneSdk(Context context, int coinOne, String appKey, YikeHttpCallback callback) {
        YikeUpdateCoinOneRequestBean bean = new YikeUpdateCoinOneRequestBean(context);
        bean.setOpType(5);
        bean.setRequestId(String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), Long.valueOf(System.currentTimeMillis())));
        bean.setAuth(MD5.md5(bean.getRequestId() + appKey).toUpperCase());
        bean.setGameCoinOne(Math.abs(coinOne));
        String url = yikeHost() + "gameCoinOne/updateGameCoinOneByGeneralForSdk";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * Unencrypted GET; showTs is turned off on the caller's callback.
     */
    public static void getCoinOneRecord(Context context, YikeHttpCallback callback) {
        YikeGetCoinOneRecordRequestBean bean = new YikeGetCoinOneRecordRequestBean(context);
        callback.setShowTs(false);
        String url = yikeHost() + "gameCoinOne/getGameCoinOneFlowRecordForSdk";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Reuses the coin-one record bean class and changes only the endpoint.
     */
    public static void getCoinTwoRecord(Context context, YikeHttpCallback callback) {
        YikeGetCoinOneRecordRequestBean bean = new YikeGetCoinOneRecordRequestBean(context);
        callback.setShowTs(false);
        String url = yikeHost() + "gameCoinTwo/getGameCoinTwoFlowRecordForSdk";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Sends only the fields the bean sets itself, as an encrypted POST.
     */
    public static void eraseRank(Context context, YikeHttpCallback callback) {
        YikeEraseRankRequestBean bean = new YikeEraseRankRequestBean(context);
        callback.setShowTs(false);
        String url = yikeHost() + "gameCoinOne/updateGameCoinOneForSdk";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * Skips delayOrNow, so there is no guid/token refresh or deferral. The body is encrypted with
     * the server key and sent as Base64; if encryption fails, blackParams is an empty string.
     */
    public static void subCoinTwo(Context context, int coinTwo, YikeHttpCallback callback) {
        YikeSubCoinTwoRequestBean bean = new YikeSubCoinTwoRequestBean(context);
        bean.setGameCoinTwo(coinTwo);
        String body = new Gson().toJson(bean);
        String blackParams = YikeRSAUtil.encryptByServerPublicKey(body);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("blackParams", blackParams);
            jsonObject.put("platform", "android");
        } catch (JSONException e) {
        }
        String url = yikeHost() + "gameCoinTwo/exchangeForSdk";
        HttpParams p = new HttpParams();
        p.setContentType("application/json");
        p.putJsonParams(jsonObject.toString());
        callback.setShowTs(false);
        new RxVolley.Builder()
                .url(url)
                .params(p)
                .contentType(1)
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }

    /**
     * 充值
     */
    public static void recharge(Context context, String sdkUserCode, int typeId, YikeHttpCallback callback) {
        // Built like subCoinTwo, with the server key and no credential check; sdkUserCode goes
        // into the bean's type field.
        YikeRechargeRequestBean bean = new YikeRechargeRequestBean(context);
        bean.setTypeId(typeId);
        bean.setType(sdkUserCode);
        String body = new Gson().toJson(bean);
        String blackParams = YikeRSAUtil.encryptByServerPublicKey(body);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("blackParams", blackParams);
            jsonObject.put("platform", "android");
        } catch (JSONException e) {
        }
        String url = yikeHost() + "recharge/rechargeForSdk";
        HttpParams p = new HttpParams();
        p.setContentType("application/json");
        p.putJsonParams(jsonObject.toString());
        new RxVolley.Builder()
                .url(url)
                .params(p)
                .contentType(1)
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }

    /**
     * Sets guid from LetoCGC while the token stays as the constructor left it; delayOrNow still
     * defers the request if either is empty.
     */
    public static void rechargeByCoin(Context context, String sdkUserCode, int typeId, YikeHttpCallback callback) {
        YikeRechargeRequestBean bean = new YikeRechargeRequestBean(context);
        bean.setGuid(LetoCGC.getCGCGuid());
        bean.setTypeId(typeId);
        bean.setType(sdkUserCode);
        callback.setShowTs(false);
        String url = yikeHost() + "recharge/rechargeForGame";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * Unencrypted GET of the SDK recharge options.
     */
    public static void getRechargeList(Context context, YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);
        callback.setShowTs(false);
        String url = yikeHost() + "recharge/rechargeListForSdk";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Same as getRechargeList but against the H5 list endpoint.
     */
    public static void getRechargeListByCoin(Context context, YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);
        callback.setShowTs(false);
        String url = yikeHost() + "recharge/rechargeListForH5";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Encrypted POST with only the base user fields.
     */
    public static void requestSignInAward(Context context, YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);
        callback.setShowTs(false);
        String url = yikeHost() + "task/receiveGameCheckInAwardForSdk";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * Plain, unencrypted POST, like reportScore; showTs is turned off on the callback.
     */
    public static void notifyChallengeAwardClaimed(Context context, String gameId, YikeHttpCallback callback) {
        YikeNotifyChallengeAwardClaimedRequestBean bean = new YikeNotifyChallengeAwardClaimedRequestBean(context);
        bean.setGameId(gameId);
        callback.setShowTs(false);
        String url = yikeHost() + "coupon/updateState";
        delayOrNow(context, bean, url, true, false, callback);
    }
}
