/*
 * Asks the server for user info, sending the app id, the login code and the mobile number
 * LoginManager holds, through GetGameInfoInteract.post. The listener gets the reply's whole data
 * as a JSONObject, or an error code and message.
 */
package com.galrenex.leto.game.base.interact;

import android.content.Context;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.api.bean.UserInfoRequestBean;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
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
        UserInfoRequestBean requestBean = new UserInfoRequestBean();
        requestBean.setApp_id(appId);
        requestBean.setCode(code);
        // The mobile number is read from LoginManager on every call, so it is never cached here.
        requestBean.setMgc_mobile(LoginManager.getMobile(context));
        HttpCallbackDecode<Object> callback = new HttpCallbackDecode<Object>(context, null) {
            @Override
            public void onDataSuccess(Object data) {
                if (listener == null) {
                    return;
                }
                // Missing data is reported as LetoError.NO_DATA instead of an empty object.
                if (data == null) {
                    listener.onFail(LetoError.NO_DATA, "data is null");
                    return;
                }
                try {
                    // The whole data object is passed on; no field is picked out here.
                    listener.onSuccess(new JSONObject(new Gson().toJson(data)));
                } catch (Exception e) {
                    // Data that serializes to something other than a JSON object, such as an array
                    // or a string, is reported as "-1".
                    listener.onFail("-1", e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // Server and transport failures pass through with the server's own code and
                // message.
                if (listener != null) {
                    listener.onFail(errorNo, strMsg);
                }
            }
        };
        GetGameInfoInteract.post(context, SdkApi.getUserInfo(), requestBean, callback);
    }
}
