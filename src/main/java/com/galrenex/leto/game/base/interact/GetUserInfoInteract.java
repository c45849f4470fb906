package com.galrenex.leto.game.base.interact;

import android.content.Context;

import com.google.a.a.a.a.a.a_2;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.api.bean.UserInfoRequestBean;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;

import org.json.JSONObject;

public class GetUserInfoInteract {
    public interface GetUserInfoListener {
        void onSuccess(JSONObject userInfo);

        void onFail(String code, String msg);
    }

    /**
     * 获取用户信息; code is the one GetLoginCodeInteract gave, or "".
     */
    public static void getUserInfo(Context context, String appId, String code, final GetUserInfoListener listener) {
        try {
            UserInfoRequestBean requestBean = new UserInfoRequestBean();
            requestBean.setApp_id(appId);
            requestBean.setCode(code);
            requestBean.setMgc_mobile(LoginManager.getMobile(context));
            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
            HttpCallbackDecode<Object> callback = new HttpCallbackDecode<Object>(context, build.getAuthkey()) {
                @Override
                public void onDataSuccess(Object data) {
                    if (listener == null) {
                        return;
                    }
                    if (data == null) {
                        listener.onFail(LetoError.NO_DATA, "data is null");
                        return;
                    }
                    try {
                        listener.onSuccess(new JSONObject(new Gson().toJson(data)));
                    } catch (Exception e) {
                        listener.onFail("-1", e.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }
            };
            callback.setShowTs(false);
            new RxVolley.Builder()
                    .url(SdkApi.getUserInfo())
                    .params(build.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            a_2.b(e);
            if (listener != null) {
                listener.onFail("-1", e.getMessage());
            }
        }
    }
}
