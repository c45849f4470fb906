/*
 * Checks a user token with the server. The token goes into a request bean, is serialised to HTTP
 * params and POSTed to the verify endpoint. The decoded login result is then passed to a listener,
 * which also hears about failures and about the end of the request.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;

public class VerifyUserInteract {
    /**
     * onFinish is forwarded separately from onSuccess and onFail, so end-of-request handling can
     * live in one place.
     */
    public interface verifyUserListener {
        void onSuccess(LoginResultBean loginResultBean);

        void onFail(String errorNo, String strMsg);

        void onFinish();
    }

    /**
     * 验证用户信息
     */
    public static void verifyUser(Context context, String userToken, verifyUserListener listener) {
        // An exception during setup is swallowed by the empty catch below, so the listener then
        // receives no call at all.
        try {
            BaseRequestBean requestBean = new BaseRequestBean();
            requestBean.setUser_token(userToken);
            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
            HttpCallbackDecode<LoginResultBean> callback = new HttpCallbackDecode<LoginResultBean>(context, build.getAuthkey()) {
                @Override
                public void onDataSuccess(LoginResultBean data) {
                    // A null result is dropped here without calling either onSuccess or onFail.
                    if (null == data) {
                        return;
                    }
                    if (null != listener) {
                        listener.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    // The base failure handler runs before the listener is told; the other
                    // interact classes in this package override onFailure without calling super.
                    super.onFailure(errorNo, strMsg);
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            };
            callback.setShowTs(true);
            new RxVolley.Builder()
                    .url(SdkApi.verifyUser())
                    .params(build.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(context)
                    .doTask();
        } catch (Exception e) {
        }
    }

}
