/*
 * Replaces the current page with the one at "url" using the page manager's redirectTo. An empty
 * url gets "fail:invalid url", and exceptions are logged and returned as "fail:" with their
 * message. The return after success keeps the invalid-url failure from also being sent.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class RedirectTo extends BaseApi {
    public static final String NAME = "redirectTo";

    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        try {
            String url = data.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                view.getInterfaceManager().getPageManager().redirectTo(url);
                callbackSuccess(view, callbackId);
                return;
            }
            callbackFailMessage(view, callbackId, "fail:invalid url");
        } catch (Exception e) {
            ErrorReporter.exception("JsApi", e);
            callbackFailMessage(view, callbackId, "fail:" + e.getMessage());
        }
    }
}
