/*
 * Decodes the JSON envelope of an rxvolley HttpCallback response and gives subclasses either a
 * typed result through onDataSuccess or a message through onFailure. onSuccess reads code, msg and
 * data and judges the code by the Dialect rules. It then deserializes data with Gson, either
 * directly or, when an authkey is set, after AuthCodeUtil decodes it and its RSA signature is
 * checked. The target type is the constructor's resultType, or else the subclass's generic
 * argument found by getTClass. Failure routes converge on onFailure(String, String), which can
 * show a toast when showTs is on.
 */
package com.galrenex.leto.game.base.http;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.AuthCodeUtil;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.RSAUtils;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class HttpCallbackDecode<E> extends HttpCallback {
    private static final String TAG = "LetoHttp";

    @Keep
    public abstract void onDataSuccess(E obj);

    /**
     * Built lazily for each callback instance on first use, with IntegerTypeAdapter registered for
     * both int and Integer fields.
     */
    private Gson _sharedGson;
    private Gson getGson() {
        if (_sharedGson == null)
            _sharedGson = new GsonBuilder()
                    .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                    .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                    .create();
        return _sharedGson;
    }
    /**
     * Off by default; when true, onFailure and onPreHttp may show toasts through the held Context.
     */
    private boolean showTs = false;
    /**
     * Weak, so a pending request does not keep the Context alive; it is null when the constructor
     * received a null Context, and every use falls back to English text when the Context is gone.
     */
    WeakReference<Context> activity;
    protected Dialect _dialect = Dialect.MGC; //默认mgc接口风格
    private String authkey; //响应数据解码密钥
    /**
     * When non-null it is used instead of getTClass, which is how to request generic types such as
     * lists.
     */
    private Type _resultType = null;

    public HttpCallbackDecode(Context activity, String authkey, Type resultType) {
        if (activity != null){
            this.activity = new WeakReference<>(activity);
        }
        this.authkey = authkey;
        this._resultType = resultType;
    }

    public HttpCallbackDecode(Context activity, String authkey) {
        this(activity, authkey, null);
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    /**
     * Final, so every response passes the envelope checks. Exceptions thrown by a subclass's
     * onDataSuccess also land in the catches below and are reported as failures with code -1.
     */
    @Override
    public final void onSuccess(String t) {
        Integer code;
        String msg;
        LetoTrace.d(TAG, "http_result=" + t);
        try {
            JSONObject data = new JSONObject(t);
            String http_result = data.optString("data");
            // optInt yields 0 when code is missing, so under MGC such a response counts as a
            // success.
            code = data.optInt("code");
            msg = data.optString("msg");
            // MGC treats any code of 400 or more as an error: 404 goes to onFailure(404, msg, ""),
            // while 200 falls through to decoding.
            if (_dialect == Dialect.MGC && code >= 400) {
                // Code 511 clears the stored user token and sends a local session_expired
                // broadcast, then returns without calling onFailure, so the subclass is not told.
                if ("511".equals("" + code)) {
                    SdkConstant.userToken = null;
                    if (activity != null && activity.get() != null) {
                        LocalBroadcastManager.getInstance((Context) activity.get())
                                .sendBroadcast(new Intent("session_expired"));
                    }
                    return;
                }
                onFailure(code.intValue(), msg, "");
            }
            else if (_dialect == Dialect.YIKE && code.intValue() != 1000) {
                // YIKE accepts only 1000; every other code, including a missing one read as 0, is
                // a failure.
                onFailure(code.intValue(), msg, "");
            }
            else {
                // An absent data field, an empty string or the text null all lead to
                // onDataSuccess(null).
                if (!TextUtils.isEmpty(http_result) && !"null".equals(http_result)) {
                    // Without a key the data is parsed as plain JSON.
                    if (TextUtils.isEmpty(authkey)) {
                        onDataSuccess(_resultType == null ? getGson().fromJson(http_result, getTClass()) : this.getGson().fromJson(http_result, this._resultType));
                        return;
                    }
                    // With a key, AuthCodeUtil decodes data into a JSON object. Its responcedata
                    // must match its sign under SdkConstant.RSA_PUBLIC_KEY before it is
                    // deserialized; a mismatch reports a localized verify error instead.
                    String http_result_cipher = AuthCodeUtil.authcodeDecode(http_result, authkey);
                    JSONObject dataCipher = new JSONObject(http_result_cipher);
                    String sign = dataCipher.optString("sign");
                    String dataValue = dataCipher.optString("responcedata");
                    LetoTrace.d(TAG, "responcedata=" + dataValue);
                    if (RSAUtils.verify(dataValue.getBytes(), SdkConstant.RSA_PUBLIC_KEY, sign)) {
                        onDataSuccess(_resultType == null ? getGson().fromJson(dataValue, getTClass()) : this.getGson().fromJson(dataValue, this._resultType));
                        LetoTrace.d(TAG, "data verify success");
                    }
                    else {
                        String errorMsg = "Data verify failed, please try again later.";
                        if (activity != null && activity.get() != null) {
                            errorMsg = ((Context) activity.get()).getResources().getString(MResource.getIdByName((Context) activity.get(), "R.string.leto_error_data_verify"));
                        }
                        // The call is wrapped so an exception from a subclass's handler cannot
                        // escape onSuccess; the catches below do the same.
                        try {
                            onFailure("-1", errorMsg);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                else {
                    this.onDataSuccess(null);
                }
            }
        }
        catch (JSONException e1) {
            // Raised for a malformed envelope or decoded payload, and reported with the localized
            // parse error.
            e1.printStackTrace();
            msg = "Data parse failed, please try again later.";
            if (activity != null && activity.get() != null) {
                msg = ((Context) activity.get()).getResources().getString(MResource.getIdByName((Context) this.activity.get(), "R.string.leto_error_data_parse"));
            }
            try {
                onFailure("-1", msg);
            } catch (Throwable ignored) {
            }
        } catch(JsonSyntaxException e2){
            // Gson's JsonSyntaxException means the JSON did not fit the target type, so the
            // message names that type.
            e2.printStackTrace();
            msg = "Failed to deserialize with type: " + (_resultType == null ? getTClass() : _resultType);
            try {
                onFailure("-1", msg);
            } catch (Throwable ignored) {
            }
        }catch(Exception e3){
            // Any other exception, including one from onDataSuccess or from the signature check,
            // becomes the generic busy message.
            e3.printStackTrace();
            msg = "Server busy, please try again later.";
            try {
                onFailure("-1", msg);
            } catch (Throwable ignored) {
            }
        }
        catch(Throwable e3){
            e3.printStackTrace();
            msg = "Inner error, please try again later.";
            try {
                onFailure("-1", msg);
            } catch (Throwable ignored) {
            }
        }
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
        super.onSuccess(headers, t);
    }


    /**
     * Turns raw exception text into readable messages. Text containing UnknownHostException maps
     * to the connect-server string, ConnectException to the connect-network string, and empty text
     * to the unknown-access string; anything else passes through. The number then goes to
     * onFailure(String, String) as a string.
     */
    public void onFailure(int errorNo, String strMsg, String errorMsg) {
        super.onFailure(errorNo, strMsg, errorMsg);
        if (strMsg.contains("java.net.UnknownHostException")) {
            if (this.activity != null && this.activity.get() != null) {
                strMsg = ((Context) this.activity.get()).getResources().getString(MResource.getIdByName((Context) this.activity.get(), "R.string.leto_error_connect_server"));
            } else {
                strMsg = "Unable to connect to the server";
            }
        } else if (strMsg.contains("java.net.ConnectException")) {
            if (this.activity != null && this.activity.get() != null) {
                strMsg = ((Context) this.activity.get()).getResources().getString(MResource.getIdByName((Context) this.activity.get(), "R.string.leto_error_connect_network"));
            } else {
                strMsg = "Unable to connect to the network";
            }
        } else if (TextUtils.isEmpty(strMsg)) {
            if (this.activity != null && this.activity.get() != null) {
                strMsg = ((Context) this.activity.get()).getResources().getString(MResource.getIdByName((Context) this.activity.get(), "R.string.leto_error_unknown_access"));
            } else {
                strMsg = "Fail to access the server";
            }
        }

        onFailure(errorNo + "", strMsg);
    }

    /**
     * Network errors arrive with code -1 and the raw exception message, skipping the mapping
     * above.
     */
    public void onFailure(VolleyError volleyError) {
        this.onFailure("-1", volleyError.getMessage());
    }

    /**
     * Passes -1 to the base handler whatever code is given. The toast appears only with showTs on
     * and a live Context, using the network string when msg is empty, and any failure while
     * showing it is ignored.
     */
    public void onFailure(String code, String msg) {
        super.onFailure(-1, msg, "");

        try {
            if (this.showTs && this.activity != null && this.activity.get() != null) {
                if (TextUtils.isEmpty(msg)) {
                    msg = ((Context) this.activity.get()).getResources().getString(MResource.getIdByName((Context) this.activity.get(), "R.string.leto_error_connect_network"));
                }

                ToastUtil.s((Context) this.activity.get(), msg);
            }
        } catch (Throwable throwable) {
        }

    }


    /**
     * With showTs on, shows a toast before the request when BaseAppUtil reports no network
     * connection.
     */
    public void onPreHttp() {
        super.onPreHttp();
        if (showTs) {
            if (this.activity != null && this.activity.get() != null) {
                if (!BaseAppUtil.isNetWorkConneted(this.activity.get())) {
                    ToastUtil.s((Context) this.activity.get(), ((Context) this.activity.get()).getResources().getString(MResource.getIdByName((Context) this.activity.get(), "R.string.leto_error_connect_network")));
                }
            }
        }
    }


    public void onPreStart() {
        super.onPreStart();
    }


    public void onFinish() {
        super.onFinish();
    }

    /**
     * Reads the first type argument of the runtime class's generic superclass, so the subclass
     * must name a concrete type directly. For example, new HttpCallbackDecode<User>(ctx, key){ }
     * yields User.class, while a non-parameterized superclass makes the cast throw. For an
     * argument such as List<User> it reads a rawTypeName field from the Type object by reflection
     * and falls back to Collection.class when that fails.
     */
    protected Class<E> getTClass() {
        Type superclass = this.getClass().getGenericSuperclass();
        Type actualTypeArgument = ((ParameterizedType)superclass).getActualTypeArguments()[0];

        Field f;
        if(actualTypeArgument instanceof Class) {
            return (Class)actualTypeArgument;
        } else {
            try {
                f = actualTypeArgument.getClass().getDeclaredField("rawTypeName");
                f.setAccessible(true);
                return (Class<E>)Class.forName((String)f.get(actualTypeArgument));
            } catch (Exception e) {
                return (Class<E>)Collection.class;
            }
        }
    }

    public boolean isShowTs() {
        return showTs;
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    /**
     * Selects how onSuccess judges the code field: MGC by the 400 threshold and the 511 session
     * rule, YIKE by equality with 1000.
     */
    public enum Dialect {
        MGC, YIKE;
        Dialect() {
        }
    }
}
