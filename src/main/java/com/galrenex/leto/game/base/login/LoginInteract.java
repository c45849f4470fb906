/*
 * Sends a phone-number plus SMS-code login to the login/register endpoint and reports the outcome
 * through LoginListener. submitLogin checks the inputs locally, builds a JSON request from them
 * and from the current user id and token taken from LoginManager, then posts it with RxVolley. A
 * decoded success is stored through LoginManager and UserInfoStore, a GetCoinEvent is posted, and
 * then onSuccess fires. Failures go to onFail, and onFinish is forwarded when the request ends.
 */
package com.galrenex.leto.game.base.login;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.bean.LoginMobileRequestBean;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.db.user.UserInfoStore;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.PhoneUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:  用户登录相关的交互操作.
 */

@Keep()
public class LoginInteract {

    /**
     * 登录返回回调接口
     */
    @Keep()
    public interface LoginListener {
        /**
         * 登录成功
         *
         * @param loginResultBean 返回登录结果信息
         */
        void onSuccess(LoginResultBean loginResultBean);

        /**
         * 登录失败
         *
         * @param errCode 错误码
         * @param errMsg  错误信息
         */
        void onFail(String errCode, String errMsg);

        /**
         * 请求结束
         */
        void onFinish();
    }

    /**
     * 提交登录
     *
     * @param context   上下文
     * @param loginAcc  手机号
     * @param smsCode   验证码
     * @param listener  回调接口
     */
    public static void submitLogin(final Context context, final String loginAcc, String smsCode, final LoginListener listener) {
        // Local checks fail synchronously with code "-1" for a bad phone format and "-2" for an
        // empty code. These paths return before any request is made, so onFinish is never called
        // for them.
        if (!PhoneUtil.isPhoneNumber(loginAcc)) {
            if (listener !=null)
                listener.onFail("-1", context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            if (listener !=null)
                listener.onFail("-2", context.getString(MResource.getIdByName(context, "R.string.leto_error_verify_code_null")));

            return;
        }
        LoginMobileRequestBean requestBean = new LoginMobileRequestBean();
        // mgc_mobile carries the current user id from LoginManager. This may be a temporary "mgc_"
        // id, because getUserId creates and stores one when no id exists yet.
        requestBean.setMgc_mobile(LoginManager.getUserId(context));
        requestBean.setMobile(loginAcc);
        requestBean.setSmscode(smsCode);
        requestBean.setSmstype("2");
        requestBean.setUser_token(LoginManager.getUserToken(context));

        final HttpParamsBuild paramsBuild = new HttpParamsBuild(new Gson().toJson(requestBean));

        // The decoder is given the auth key of the same HttpParamsBuild whose params are posted
        // below.
        HttpCallbackDecode<LoginResultBean> httpCallbackDecode = new HttpCallbackDecode<LoginResultBean>(context, paramsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean data) {
                LoginResultBean infoBean = (LoginResultBean) data;
                handleResult(infoBean);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (listener != null) {
                    listener.onFail(errorNo,strMsg);
                }

            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            public void handleResult(LoginResultBean infoBean) {

                // A null decoded result stores nothing and calls no success callback.
                if (infoBean != null) {
                    // Login info and the account are stored before the coin event is posted and
                    // before onSuccess runs, so both happen after the new login has been saved.
                    LoginManager.saveLoginInfo(context, infoBean);
                    UserInfoStore.getInstance(context).saveUserInfo(loginAcc, "");
                    //通知获取金币信息
                    EventBus.getDefault().post(new GetCoinEvent());
                    if (listener != null)
                        listener.onSuccess(infoBean);
                }

            }

        };

        httpCallbackDecode.setShowTs(true);

        RxVolley.post(SdkApi.getLoginRegister(), paramsBuild.getHttpParams(), httpCallbackDecode);

    }
}
