/*
 * Relaunches the app at the request's "url" through the page manager. An empty or missing url
 * fails with "fail:invalid url". An exception from reLaunch is logged and reported as "fail:" plus
 * its message, and success is sent only after reLaunch returns normally.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class ReLaunch extends BaseApi {
    public static final String NAME = "reLaunch";
    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        try {
            String url = data.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                view.getInterfaceManager().getPageManager().reLaunch(url);
                callbackSuccess(view, callbackId);
            } else {
                callbackFailMessage(view, callbackId, "fail:invalid url");
            }
        } catch (Exception e) {
            ErrorReporter.exception("JsApi", e);
            callbackFailMessage(view, callbackId, "fail:" + e.getMessage());
        }
    }
}
