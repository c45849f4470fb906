/*
 * Loads the current user's asset data through two instance methods that follow one flow. Each
 * checks login, builds a request bean, serialises it to HTTP params and POSTs to the property
 * endpoint. The decoded result or error is then forwarded to the caller's callback. The second
 * method only adds a mobile number to the request; both use the same URL and result type.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.MgcPropertyRequestBean;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;

public class PropertyInteract {
    public interface CallBack {
        void onSuccess(MgcPropertyResultBean data);
        void onFail(String errorNo, String strMsg);
    }

    /**
     * 获取资产信息
     */
    public void loadProperty(Context context, CallBack callBack) {
        // Without a login no request is sent, and the callback, if any, gets code "-1" at once on
        // the calling thread.
        if (!LoginControl.isLogin()) {
            if (null != callBack) {
                callBack.onFail("-1", "please login");
            }
            return;
        }
        // None of the bean's setters are called, so the JSON body carries only the bean's initial
        // field values.
        BaseRequestBean requestBean = new BaseRequestBean();
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
        HttpCallbackDecode<MgcPropertyResultBean> callback = new HttpCallbackDecode<MgcPropertyResultBean>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(MgcPropertyResultBean data) {
                if (null != callBack) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (null != callBack) {
                    callBack.onFail(errorNo, strMsg);
                }
            }
        };
        callback.setShowTs(true);
        new RxVolley.Builder()
                .url(SdkApi.getMgcProperty())
                .params(build.getHttpParams())
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(context)
                .doTask();
    }

    /**
     * 根据手机号获取资产信息
     */
    public void loadMgcProperty(Context context, String mobile, CallBack callBack) {
        // Same guard as loadProperty, but with a different message text, so the shared code "-1"
        // is what identifies the not-logged-in case.
        if (!LoginControl.isLogin()) {
            if (null != callBack) {
                callBack.onFail("-1", "未登录");
            }
            return;
        }
        // The mobile number goes into the JSON body; if it is null, Gson omits the field by
        // default.
        MgcPropertyRequestBean requestBean = new MgcPropertyRequestBean();
        requestBean.setMobile(mobile);
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
        HttpCallbackDecode<MgcPropertyResultBean> callback = new HttpCallbackDecode<MgcPropertyResultBean>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(MgcPropertyResultBean data) {
                if (null != callBack) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (null != callBack) {
                    callBack.onFail(errorNo, strMsg);
                }
            }
        };
        callback.setShowTs(true);
        // Posts to the same endpoint as loadProperty, so the two calls differ in the request only
        // by the mobile field.
        new RxVolley.Builder()
                .url(SdkApi.getMgcProperty())
                .params(build.getHttpParams())
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(context)
                .doTask();
    }
}
