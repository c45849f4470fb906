/*
 * Every reply method funnels into reply, which builds a JSON object with result and hands its text
 * to the web view's JS core under the caller's callback id. The API's name, used as the errMsg
 * prefix, is looked up once by reflection and cached. The default routing means a subclass
 * overrides handle for service calls and invoke for page calls; handle does nothing by default,
 * while invoke replies "not supported".
 */
package com.pelnefen.app.engine.jsapi;

import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

import java.util.Map;

/**
 * A JS API: its static NAME is the name scripts call it by. Service calls arrive at
 * invokeFromService (by default handle), page calls at handlePage (by default invoke). Replies
 * carry errMsg "NAME:ok" plus the data, or "NAME:fail..." with the fail text.
 */
public class BaseApi {
    /**
     * Cached by getName on first use; null until then.
     */
    private String mName;

    public String getName() {
        if (mName == null) {
            mName = nameOf(getClass());
        }
        return mName;
    }

    /**
     * getField finds only public fields, including ones inherited from superclasses; a missing
     * field, a non-String value or any other exception falls back to the simple class name, so a
     * class Login without NAME is called "Login".
     */
    static String nameOf(Class<?> cls) {
        try {
            return (String) cls.getField("NAME").get(null);
        } catch (Exception e) {
            return cls.getSimpleName();
        }
    }

    /**
     * Left empty, so a service call to a subclass that overrides neither this nor
     * invokeFromService gets no reply at all.
     */
    public void handle(ServiceWebView webView, JSONObject params, int callbackId) {
    }

    public void invokeFromService(ServiceWebView webView, JSONObject params, int callbackId) {
        handle(webView, params, callbackId);
    }

    public void handlePage(PageWebView webView, JSONObject params, int callbackId) {
        invoke(webView, params, callbackId);
    }

    public void invoke(PageWebView webView, JSONObject params, int callbackId) {
        callbackFailMessage(webView, callbackId, "fail:not supported");
    }

    public void callbackSuccess(BaseWebView view, int callbackId) {
        reply(view, callbackId, "ok", null);
    }

    public void callbackFail(BaseWebView view, int callbackId) {
        reply(view, callbackId, "fail", null);
    }

    public void callbackWithData(BaseWebView view, int callbackId, Map<String, Object> data) {
        reply(view, callbackId, "ok", data);
    }

    /**
     * The message becomes the code verbatim: "fail:not supported" on an API named x gives errMsg
     * "x:fail:not supported".
     */
    public void callbackFailMessage(BaseWebView view, int callbackId, String message) {
        reply(view, callbackId, message, null);
    }

    public void callbackFailWithMessage(BaseWebView view, int callbackId, String message) {
        reply(view, callbackId, message, null);
    }

    public void callbackServiceSuccess(ServiceWebView view, int callbackId, Map<String, Object> data) {
        reply(view, callbackId, "ok", data);
    }

    public void callbackServiceFail(ServiceWebView view, int callbackId) {
        reply(view, callbackId, "fail", null);
    }

    /**
     * failText is the fail reason, e.g. "fail:invalid data".
     */
    public void sendResult(BaseWebView view, int callbackId, String failText) {
        reply(view, callbackId, failText, null);
    }

    /**
     * Java picks the overload at compile time, so a String argument typed as String goes to the
     * failText version, while one typed as Object lands under "data".
     */
    public void sendResult(BaseWebView view, int callbackId, Object data) {
        reply(view, callbackId, "ok", data);
    }

    public void sendSuccess(BaseWebView view, int callbackId) {
        reply(view, callbackId, "ok", null);
    }

    public void sendComplete(BaseWebView view, int callbackId) {
        reply(view, callbackId, "ok", null);
    }

    /**
     * A Map is copied in as top-level fields, a JSONObject replaces the object with a re-parsed
     * copy, any other non-null value goes under "data", and null leaves only errMsg. errMsg is
     * written last, so it overwrites one in the data: {"path":"a"} with code "ok" on API x gives
     * {"path":"a","errMsg":"x:ok"}. On an exception it is logged and the partly built object is
     * returned.
     */
    protected JSONObject result(String code, Object data) {
        JSONObject json = data instanceof Map ? new JSONObject((Map) data) : new JSONObject();
        try {
            if (data instanceof JSONObject) {
                json = new JSONObject(data.toString());
            } else if (data != null && !(data instanceof Map)) {
                json.put("data", data);
            }
            json.put("errMsg", getName() + ":" + code);
        } catch (Exception e) {
            ErrorReporter.log("JsApi", e);
        }
        return json;
    }

    private void reply(BaseWebView view, int callbackId, String code, Object data) {
        view.getWeixinJSCore().invokeCallbackHandler(callbackId, result(code, data).toString());
    }
}
