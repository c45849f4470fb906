/*
 * Implements two runtime calls. getGameReward checks for an "amount" field and fills a
 * MiniGameRewardRequestBean from app config, the package name and the logged-in user's id and
 * token. It sends the bean as a GET request through RxVolley. The decoded response decides whether
 * a reward toast is posted to the main thread and whether the caller gets status 0 or 1.
 * showRewardToast hands its raw params straight to RewardToast.
 */
package com.vallavan.lib.leto.api.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.MiniGameRewardRequestBean;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.widget.RewardToast;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"getGameReward","showRewardToast"})
public class RewardModule extends AbsModule {

    private static final String TAG = "RewardModule";
    private String mTempDir;

    public RewardModule(Context context) {
        super(context);

        mTempDir = _appConfig.getMiniAppTempPath(context);
    }

    /**
     * 领取游戏奖励
     * @param event
     * @param params
     * @param callback
     */
    public void getGameReward(final String event, String params, IApiCallback callback){
        String url = SdkApi.getGameReward();
        try {
            final JSONObject jsonParams = new JSONObject(params);

            // Presence is tested with has() because optInt would quietly give 0 for a missing key.
            // A missing amount ends with status 1 and errCode "1101" before any network call is
            // made.
            if (!jsonParams.has("amount")){
                JSONObject errorData = new JSONObject();
                errorData.put("errCode", "1101");
                errorData.put("errMsg", "the amount is must");
                handlerCallBackResult(callback, event, 1, errorData);
                return;
            }
            // optInt still yields 0 when the value is present but not numeric; for example, "abc"
            // is sent as amount 0.
            final int amount = jsonParams.optInt("amount");

            // The user id from LoginManager is what goes into the bean's mobile field.
            final String phone = LoginManager.getUserId(mContext);
            MiniGameRewardRequestBean bean = new MiniGameRewardRequestBean();
            bean.setApp_id(_appConfig.getAppId());
            bean.setMobile(phone);
            bean.setAmount(amount);
            bean.setPackagename(mContext.getPackageName());
            bean.setUser_token(LoginManager.getUserToken(mContext));

            HttpCallbackDecode<Object> callbackDecode = new HttpCallbackDecode<Object>(mContext, null){

                @Override
                public void onDataSuccess(Object data) {
                    // Any non-null data counts as success, whatever its contents. The toast
                    // repeats the requested amount and the caller then gets status 0.
                    if (data != null) {
                        LetoTrace.d("AdConfig", "getNewAdConfig: " + new Gson().toJson(data));

                        final JSONObject toast = new JSONObject();
                        try {
                            toast.put("amount", amount);
                            toast.put("title",  "获得游戏奖励");
                            toast.put("duration", 1);
                        } catch (JSONException e1) {
                            ThrowableExtension.printStackTrace(e1);
                        }

                        // A Handler bound to the main looper makes RewardToast.show run on the UI
                        // thread, whatever thread delivers this response.
                        Handler handler = new Handler(Looper.getMainLooper()) ;
                        handler.post(new Runnable(){

                            public void run(){
                                RewardToast.show(mContext,toast.toString());
                            }}) ;
                        // Status 0 is sent right after posting, so the caller can be answered
                        // before the toast is on screen.
                        handlerCallBackResult(callback, event, 0, null);

                    } else {
                        // Null data and onFailure build the same errCode "-1" / "no response"
                        // payload, so the caller cannot tell them apart. The server's code and
                        // errorMessage are not passed on.
                        JSONObject errorData = new JSONObject();
                        try {
                            errorData.put("errCode", "-1");
                            errorData.put("errMsg", "no response");
                        } catch (Exception e) {
                            LetoTrace.w(TAG, "getGameReward failed, assemble exception message to json error!");
                        }
                        handlerCallBackResult(callback, event, 1, errorData);
                    }
                }

                @Override
                public void onFailure(String code, String errorMessage) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("errCode", "-1");
                        errorData.put("errMsg", "no response");
                    } catch (Exception e) {
                        LetoTrace.w(TAG, "getGameReward failed, assemble exception message to json error!"   );
                    }
                    handlerCallBackResult(callback, event, 1, errorData);
                }
            };

            RxVolley.get(url, new HttpParamsBuild(new Gson().toJson(bean), false).getHttpParams(), callbackDecode);
        } catch (Exception e) {
            callback.onResult(packageResultData(event, 1, null));
        }

    }

    // The params string goes to RewardToast unparsed, and status 0 is returned straight away
    // without waiting on the toast.
    public void showRewardToast(final String event, String params, IApiCallback callback){
        RewardToast.show(mContext,params);
        callback.onResult(packageResultData(event, 0, null));
    }

}
