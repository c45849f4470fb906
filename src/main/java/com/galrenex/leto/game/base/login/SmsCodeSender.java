/*
 * Requests an SMS verification code for a phone number and reports the result through
 * SmsCodeCallback. sendCode validates the number, builds a JSON request with the current user
 * token from LoginManager, and posts it with RxVolley to the send-code endpoint. A non-null
 * decoded result triggers onSmsSent, a failure triggers onSmsFailed, and the end of the request
 * triggers onSmsFinished.
 */
package com.galrenex.leto.game.base.login;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.bean.SmsSendRequestBean;
import com.galrenex.leto.game.base.bean.SmsSendResultBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.PhoneUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

public class SmsCodeSender {


    public interface SmsCodeCallback {
        /**
         * 验证码发送成功
         */
        void onSmsSent();

        /**
         * 验证码发送失败
         *
         * @param errCode 错误码
         * @param errMsg  错误内容
         */
        void onSmsFailed(String errCode, String errMsg);

        /**
         * 短信请求结束(无状态)
         */
        void onSmsFinished();
    }

    public static void sendCode(Context context, final String phoneNum, final SmsCodeCallback callback) {
        // An invalid number only shows a toast and returns without any callback. A caller that
        // waits for onSmsFinished to hide a loading view must therefore validate the number first.
        if (!PhoneUtil.isPhoneNumber(phoneNum)) {
            ToastUtil.s(context, "请输入正确的手机号");
            return;
        }
        SmsSendRequestBean requestBody = new SmsSendRequestBean();
        requestBody.setUser_token(LoginManager.getUserToken(context));
        requestBody.setMobile(phoneNum);
        // The sms type "2" matches the value LoginInteract sends with the login request.
        requestBody.setSmstype("2");

        final HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(requestBody));
        HttpCallbackDecode<SmsSendResultBean> httpCallbackDecode = new HttpCallbackDecode<SmsSendResultBean>(context, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(SmsSendResultBean data) {
                SmsSendResultBean resultBean = (SmsSendResultBean) data;
                handleResult(resultBean);
            }

            public void handleResult(SmsSendResultBean resultBean) {
                // A null decoded result calls neither onSmsSent nor onSmsFailed.
                if (resultBean != null) {
                    if (callback != null) {
                        callback.onSmsSent();
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (callback != null) {
                    callback.onSmsFailed(errorNo, strMsg);
                }
            }

            @Override
            public void onFinish() {
                // The base onFinish runs before the caller's onSmsFinished.
                super.onFinish();
                if (callback != null) {
                    callback.onSmsFinished();
                }
            }
        };

        httpCallbackDecode.setShowTs(true);

        RxVolley.post(SdkApi.getSendCode(), httpParamsBuild.getHttpParams(), httpCallbackDecode);
    }

}
