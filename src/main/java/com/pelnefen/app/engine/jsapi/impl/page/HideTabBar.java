/*
 * Hides the current page's tab bar by calling setTabBarVisible with visible set to false and the
 * request's "animation" flag, which is false when absent. The reply comes from the listener: its
 * data map on success, or "fail:" plus the page's message.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public class HideTabBar extends BaseApi {
    public static final String NAME = "hideTabBar";
    @Override
    public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
        boolean animation = data.optBoolean("animation");
        view.getCurrentAppPage().setTabBarVisible(new IJsApiListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                callbackWithData(view, callbackId, data);
            }

            @Override
            public void onFail(String msg) {
                callbackFailMessage(view, callbackId, "fail:" + msg);
            }
        }, animation, false);
    }
}
