/*
 * Serves eleven script-callable actions that expose device and host details or pass settings and
 * messages into the SDK. Handlers parse the params JSON where they need input, build a JSONObject
 * reply and hand it to the callback through packageResultData, with 0 meaning success and 1
 * failure. Six of them report one brand test from the BrandChecker singleton. postMessage is the
 * exception: it never replies, and instead forwards its message to LetoEvents through HANDLER.
 */
package com.galrenex.leto.game.base.api.mgc;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.be.LetoAd;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.device.rom.BrandChecker;
import com.galrenex.leto.game.base.utils.device.rom.SystemPropertyHelper;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "getAppInfo",
        "getThirdUserInfo",
        "isHuawei",
        "isXiaomi",
        "isOppo",
        "isVivo",
        "isSamsung",
        "isMeizu",
        "setSDKSettings",
        "getSystemProperty",
        "postMessage"
})
public class SystemApiModule extends AbsModule {
    public SystemApiModule(Context context) {
        super(context);
    }

    // The callback is never invoked, whether the message is sent, msg is empty or the JSON is bad.
    public void postMessage(String actionName, String params, final IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            final String msg = paramsJson.optString("msg");
            // opt returns the raw value, which may be a nested object, an array, a primitive, or
            // null when "data" is absent.
            final Object data = paramsJson.opt("data");
            // A message with no name is dropped silently.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // The dispatch is queued on HANDLER rather than run inline, so listeners run on that
            // handler's thread after this method has returned.
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    LetoEvents.dispatchMGCMessage(msg, data);
                }
            });
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public void setSDKSettings(String actionName, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            // The key defaults to false, so a call that omits it clears any earlier disable
            // instead of keeping it.
            boolean disableLandingPage = paramsJson.optBoolean("disableLandingPage", false);
            LetoAd.setDisableLandingPage(disableLandingPage);
        } catch (JSONException e) {
            callback.onResult(packageResultData(actionName, 1, null));
            return;
        }
        callback.onResult(packageResultData(actionName, 0, null));
    }

    public void getSystemProperty(String actionName, String params, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            JSONObject paramsJson = new JSONObject(params);
            String key = paramsJson.optString("key", "");
            // An empty key is still passed on to the helper.
            String value = SystemPropertyHelper.getInstance().getProperty(key);
            // A null or empty property becomes "", so a successful reply always holds a string
            // "value".
            result.put("value", TextUtils.isEmpty(value) ? "" : value);
        } catch (JSONException e) {
            callback.onResult(packageResultData(actionName, 1, null));
            return;
        }
        callback.onResult(packageResultData(actionName, 0, result));
    }

    //游戏获取app信息
    public void getAppInfo(String actionName, String params, IApiCallback callback) {
        // On a JSON failure the partly filled result is still sent with status 1, unlike most
        // handlers here, which send null data.
        JSONObject result = new JSONObject();
        try {
            result.put("appId", _appConfig.getAppId());
            result.put("channelId", BaseAppUtil.getChannelID(mContext));
            result.put("userId", _appConfig.getUserId());
            result.put("packageName", mContext.getPackageName());
            result.put("appVersion", BaseAppUtil.getAppVersionName(mContext));
            callback.onResult(packageResultData(actionName, 0, result));
        } catch (JSONException e) {
            callback.onResult(packageResultData(actionName, 1, result));
        }

    }

    //获取第三方平台用户信息
    public void getThirdUserInfo(String actionName, String params, IApiCallback callback) {
        // The two sources are read independently, so either block below may be skipped. A user who
        // is logged in but has no third-party account gets only leto_mem_id, gender, nickName and
        // avatarUrl. With both absent, the reply is an empty object with status 0.
        ThirdUser thirdUser = GameUtil.getThirdUserInfo(mContext);
        LoginResultBean loginResultBean = LoginManager.getUserLoginInfo(mContext);
        JSONObject result = new JSONObject();
        try {
            if (thirdUser != null) {
                result.put("userId", thirdUser.getGuid());
                result.put("userToken", thirdUser.getToken());
            }
            if (loginResultBean != null) {
                result.put("leto_mem_id", loginResultBean.getMem_id());
                result.put("gender", loginResultBean.getGender());
                result.put("nickName", loginResultBean.getNickname());
                result.put("avatarUrl", loginResultBean.getPortrait());
            }
            callback.onResult(packageResultData(actionName, 0, result));
        } catch (JSONException e) {
            callback.onResult(packageResultData(actionName, 1, null));
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    // Any Throwable from the brand check is swallowed. The reply is still status 0, but the result
    // then lacks the "result" key. The brand handlers below follow the same pattern.
    public void isHuawei(String actionName, String params, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", BrandChecker.getInstance().isHuawei());
        } catch (Throwable e) {
        }
        callback.onResult(packageResultData(actionName, 0, result));
    }

    public void isXiaomi(String actionName, String params, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", BrandChecker.getInstance().isXiaomi());
        } catch (Throwable e) {
        }
        callback.onResult(packageResultData(actionName, 0, result));
    }

    public void isOppo(String actionName, String params, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", BrandChecker.getInstance().isOppo());
        } catch (Throwable e) {
        }
        callback.onResult(packageResultData(actionName, 0, result));
    }

    public void isVivo(String actionName, String params, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", BrandChecker.getInstance().isVivo());
        } catch (Throwable e) {
        }
        callback.onResult(packageResultData(actionName, 0, result));
    }

    public void isSamsung(String actionName, String params, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", BrandChecker.getInstance().isSamsung());
        } catch (Throwable e) {
        }
        callback.onResult(packageResultData(actionName, 0, result));
    }

    // Behaves the same as the other brand checks. Only the parameter names differ.
    public void isMeizu(String name, String param, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", BrandChecker.getInstance().isMeizu());
        } catch (Throwable e) {
        }
        callback.onResult(packageResultData(name, 0, result));
    }
}
