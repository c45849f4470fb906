/*
 * Posts a BaseRequestBean as json to the ad setting endpoint through RxVolley and forwards the
 * decoded MgcAdNewPolicy, or the failure code and message, to the caller's AdPolicyCallback. Each
 * call builds a fresh bean, so the request carries the app id and user token that SdkConstant
 * holds at that moment.
 */
package com.galrenex.leto.game.base.be.net;

import android.content.Context;

import com.galrenex.leto.game.base.be.bean.MgcAdNewPolicy;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;

/**
 * Pulls the ad policy (platforms, strategies and their ads) from the SDK server.
 */
public class AdPolicyFetcher {
    public interface AdPolicyCallback {
        void onSuccess(MgcAdNewPolicy policy);

        void onFail(String code, String message);
    }

    public static void loadAdPolicy(Context context, final AdPolicyCallback callback) {
        HttpParamsBuild params = new HttpParamsBuild(new Gson().toJson(new BaseRequestBean()));
        // The decoder gets the context and the auth key of these params; both overrides only
        // forward, so the callback receives the server's code as a String.
        HttpCallbackDecode<MgcAdNewPolicy> httpCallback = new HttpCallbackDecode<MgcAdNewPolicy>(context, params.getAuthkey()) {
            @Override
            public void onDataSuccess(MgcAdNewPolicy data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFail(code, msg);
            }
        };
        httpCallback.setShowTs(false);
        RxVolley.post(SdkApi.getAdSettingInfo(), params.getHttpParams(), httpCallback);
    }
}
