/*
 * Handles the mini-game user APIs named in @LetoApi. Each handler takes an event name, a JSON
 * parameter string and a callback, and reports status 0 for success or 1 for failure with optional
 * JSON data. State is shared through _appConfig: login stores the login code, getUserInfo and
 * code2Session read it, and code2Session stores the session key as the user token that
 * checkSession sends. So login must succeed before getUserInfo or code2Session, and code2Session
 * before checkSession. Network results arrive asynchronously through listener or
 * HttpCallbackDecode callbacks, and each callback path ends in exactly one result call.
 */
package com.galrenex.leto.game.base.api.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.api.bean.JsCode2SessionRequestBean;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;
import com.galrenex.leto.game.base.interact.GetUserInfoInteract;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.SharePreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"login", "getUserInfo", "checkSession", "code2Session", "authorize"})
public class UserModule extends AbsModule {

    // This is read once in the constructor. When it is empty, login, getUserInfo and checkSession
    // fail at once with status 1, but code2Session does not check it.
    private String miniAppTempPath;

    public UserModule(Context context) {
        super(context);
        miniAppTempPath = _appConfig.getMiniAppTempPath(context);
    }

    // Only the "scope.record" scope is checked, and case is ignored. If RECORD_AUDIO is already
    // granted it reports 0. Otherwise it wraps event, params and callback in a
    // PendingApiInvocation, hands it to the container's permission request and returns without
    // calling the callback. Any other scope reports 0, and a jsonParams value that is not valid
    // JSON reports 1.
    public void authorize(final String event, final String jsonParams, final IApiCallback  callback) {
        final JSONObject resultJson = new JSONObject();
        try {
            JSONObject params = new JSONObject(jsonParams);
            final String scope = params.optString("scope");
            if ("scope.record".equalsIgnoreCase(scope)) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) { //已经有录音权限
                    resultJson.put("errMsg", "OK");
                    callback.onResult(packageResultData(0, null));
                } else { //没有录音权限
                    PendingApiInvocation invocation = new PendingApiInvocation();
                    invocation.event = event;
                    invocation.params = jsonParams;
                    invocation.callback = callback;
                    mLetoContainer.onPermissionRequested(new String[] {Manifest.permission.RECORD_AUDIO}, invocation);
                }
            } else {
                resultJson.put("errMsg", "OK");
                callback.onResult(packageResultData(0, null));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(1, null));
        }
    }

    // It needs both a non-empty SdkApi code and a temp path before it contacts the server. A
    // non-empty code is stored in _appConfig for later calls and returned as {"code": code}, and
    // an empty code reports 1.
    public void login(final String event,String jsonParams,final IApiCallback callback) {
        String mgcToken = SdkApi.getCode();
        if(TextUtils.isEmpty(miniAppTempPath)||TextUtils.isEmpty(mgcToken)){
            callback.onResult(packageResultData(event, 1, null));
            return;
        }
        try {
            GetLoginCodeInteract.getCode(mContext, _appConfig.getAppId(), new GetLoginCodeInteract.GetCodeListener() {
                @Override
                public void onSuccess(String code) {
                    try {
                        if (!TextUtils.isEmpty(code)) {
                            JSONObject result= new JSONObject();
                            result.put("code",code);
                            _appConfig.setCode(code);
                            handlerCallBackResult(callback, event,0, result);
                        } else {
                            handlerCallBackResult(callback, event,1, null);
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        handlerCallBackResult(callback, event,1, null);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    JSONObject resultJson = new JSONObject();

                    try {
                        // If the failure message is empty, a fixed "unknown error" text is sent
                        // instead, so the "fail" field is never empty.
                        resultJson.put("fail", TextUtils.isEmpty(msg)?"未知错误":msg);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    handlerCallBackResult(callback, event,1, resultJson);
                }
            });
        } catch (Exception e) {
            // This only catches exceptions thrown while starting the request; failures after that
            // arrive through onFail.
            callback.onResult(packageResultData(event, 1, null));
        }
    }
    // It sends the code that login stored, so calling it before a successful login sends whatever
    // code _appConfig holds at that point. Each successful response overwrites the GAME_USER_INFO
    // cache file.
    public void getUserInfo(final String event,final String jsonParams, final IApiCallback callback) {
        String mgcUserInfo = SdkApi.getUserInfo();
        if(TextUtils.isEmpty(miniAppTempPath)||TextUtils.isEmpty(mgcUserInfo)){
            callback.onResult(packageResultData(event, 1, null));
            return;
        }
        try {
            GetUserInfoInteract.getUserInfo(mContext, _appConfig.getAppId(), _appConfig.getCode(), new GetUserInfoInteract.GetUserInfoListener() {
                @Override
                public void onSuccess(JSONObject resultJson) {
                    //保存用户，方便没网时用
                    GameUtil.saveJson(mContext,resultJson.toString(),"GAME_USER_INFO");

                    handlerCallBackResult(callback, event,0, resultJson);
                }

                @Override
                public void onFail(String code, String msg) {
                    // On failure, the last cached GAME_USER_INFO is returned as success.
                    String data = GameUtil.loadStringFromFile(mContext,"GAME_USER_INFO");
                    if(!TextUtils.isEmpty(data)){
                        JSONObject resultJson=null;
                        try {
                            // If the cached text is not valid JSON, resultJson stays null and the
                            // callback still gets status 0 with no data.
                            resultJson= new JSONObject(data);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        handlerCallBackResult(callback, event,0, resultJson);
                    }else {
                        handlerCallBackResult(callback, event,1, null);
                    }
                }
            });
        } catch (Exception e) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    // refreshSession is not one of the names in @LetoApi and does nothing except call
    // code2Session.
    public void refreshSession(String event,String jsonParams,final IApiCallback  callback) {
        code2Session(event, jsonParams, callback);
    }

    // It sends the app id and the login code as js_code, with grant_type and secret both fixed to
    // "1". Unlike the other handlers, it does not check miniAppTempPath first.
    public void code2Session(final String event,String jsonParams,final IApiCallback  callback) {
        String request = SdkApi.code2Session();
        try {
        JsCode2SessionRequestBean mRequestBean = new JsCode2SessionRequestBean();
        mRequestBean.setAppid(_appConfig.getAppId());
        mRequestBean.setGrant_type("1");
        mRequestBean.setSecret("1");
        mRequestBean.setJs_code(_appConfig.getCode());
        HttpCallbackDecode<Object> httpCallbackDecode = new HttpCallbackDecode<Object>(mContext, null) {

            @Override
            public void onDataSuccess(Object data) {

                if (data != null) {
                    // The decoded object is converted back to JSON text with Gson so that fields
                    // can be read through JSONObject.
                    String dataJson = new Gson().toJson(data);
                    try{
                        JSONObject resultData = new JSONObject(dataJson);
                        // optString returns "" when session_key is missing, so an empty key is
                        // still saved, set as the token and reported with status 0.
                        String sessionKey = resultData.optString("session_key");
                        // The key is built per app; for example, app id 1001 gives
                        // "leto_1001_session_key".
                        SharePreferencesUtil.saveString(mContext, "leto_"+_appConfig.getAppId()+"_session_key", sessionKey);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("session_key",sessionKey);
                        // Setting the token here is what lets a later checkSession send this
                        // session key.
                        _appConfig.setUserToken(sessionKey);
                        handlerCallBackResult(callback, event,0, jsonObject);
                    }catch (JSONException e){
                        ThrowableExtension.printStackTrace(e);
                        handlerCallBackResult(callback, event,1, null);
                    }
                } else {
                    handlerCallBackResult(callback, event,1, null);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                JSONObject resultJsonObject = new JSONObject();
                try {
                    resultJsonObject.put("exception", strMsg != null ? strMsg : "code2Session onFailure");
                    // A failed HTTP call always reports status 1 with no data.
                    handlerCallBackResult(callback, event,1, null);
                } catch (Exception e) {
                    LetoTrace.w("UserModule", "code2Session failed, assemble exception message to json error!");
                }
            }
        };
        // 发送请求
        RxVolley.get(request, new HttpParamsBuild(new Gson().toJson(mRequestBean),false).getHttpParams(), httpCallbackDecode);

        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            handlerCallBackResult(callback, event,1, null);
        }
    }

    // It fails at once with status 1 if the temp path or the checkSession URL is empty. Otherwise
    // it sends the stored user token and maps the server's answer to the API's status.
    public void checkSession(final String event, String jsonParams, final IApiCallback  callback) {
        String request = SdkApi.checkSession();
        if(TextUtils.isEmpty(miniAppTempPath)||TextUtils.isEmpty(request)){
            callback.onResult(packageResultData(event, 1, null));
            return;
        }
        try{
            BaseRequestBean mRequestBean = new BaseRequestBean();
            mRequestBean.setUser_token(_appConfig.getUserToken(mContext));
            HttpCallbackDecode<Object> httpCallbackDecode = new HttpCallbackDecode<Object>(mContext, null) {

                @Override
                public void onDataSuccess(Object data) {

                    if (data != null) {
                        String dataJson = new Gson().toJson(data);
                        try{
                            JSONObject resultData = new JSONObject(dataJson);
                            // The server's status 1 becomes API status 0, meaning the session is
                            // valid. Any other value, including a missing field, which optInt
                            // reads as 0, becomes 1.
                            int status = resultData.optInt("status");
                            if(status==1){
                                handlerCallBackResult(callback, event,0, null);
                            }else {
                                handlerCallBackResult(callback, event,1, null);
                            }
                        }catch (JSONException e){
                            ThrowableExtension.printStackTrace(e);
                            handlerCallBackResult(callback, event,1, null);
                        }
                    } else {
                        handlerCallBackResult(callback, event,1, null);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    JSONObject resultJsonObject = new JSONObject();
                    try {
                        resultJsonObject.put("exception", strMsg != null ? strMsg : "checkSession onFailure");
                        handlerCallBackResult(callback, event,1, null);
                    } catch (Exception e) {
                        LetoTrace.w("UserModule", "checkSession failed, assemble exception message to json error!");
                    }
                }
            };
            // 发送请求
            RxVolley.get(request, new HttpParamsBuild(new Gson().toJson(mRequestBean),false).getHttpParams(), httpCallbackDecode);

        }catch (Exception e){
            // An exception thrown while building or sending the request reports status 1, the same
            // result as a failed session check.
            handlerCallBackResult(callback, event,1, null);
        }

    }
}
