/*
 * Switches to the tab page at "url" through the page manager. An empty or missing url gets
 * "fail:invalid url". An exception from switchTab is answered with the fixed "fail:switchTab
 * failed" and is not logged.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class SwitchTab extends BaseApi {
    public static final String NAME = "switchTab";

    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        try {
            String url = data.optString("url");
            if (TextUtils.isEmpty(url)) {
                callbackFailMessage(view, callbackId, "fail:invalid url");
                return;
            }
            view.getInterfaceManager().getPageManager().switchTab(url);
            callbackSuccess(view, callbackId);
        } catch (Exception e) {
            callbackFailMessage(view, callbackId, "fail:switchTab failed");
        }
    }
}
