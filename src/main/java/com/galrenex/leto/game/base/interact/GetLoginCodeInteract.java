/*
 * Asks the server for a login code for an app id through GetGameInfoInteract.post. The listener
 * gets the code field of the reply's data, or an error code and message.
 */
package com.galrenex.leto.game.base.interact;

import android.content.Context;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;

import org.json.JSONObject;

public class GetLoginCodeInteract {
    public interface GetCodeListener {
        void onSuccess(String code);

        void onFail(String code, String msg);
    }

    /**
     * 获取登录code; the reply's data is {"code": ...}.
     */
    public static void getCode(Context context, String appId, final GetCodeListener listener) {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setApp_id(appId);
        // Data arrives as a plain Object and is turned back into JSON text with Gson so that
        // org.json can read the field.
        HttpCallbackDecode<Object> callback = new HttpCallbackDecode<Object>(context, null) {
            @Override
            public void onDataSuccess(Object data) {
                if (listener == null) {
                    return;
                }
                // Missing data is a failure with LetoError.NO_DATA, not a success with an empty
                // code.
                if (data == null) {
                    listener.onFail(LetoError.NO_DATA, "data is null");
                    return;
                }
                try {
                    // optString gives "" when the field is absent, so success can carry an empty
                    // code.
                    listener.onSuccess(new JSONObject(new Gson().toJson(data)).optString("code"));
                } catch (Exception e) {
                    // Data that isn't a JSON object fails here and is reported as "-1".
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
        GetGameInfoInteract.post(context, SdkApi.getCode(), requestBean, callback);
    }
}
