/*
 * Shows the current page's tab bar by calling setTabBarVisible with visible set to true and the
 * request's "animation" flag, which is false when absent. The listener's data map becomes the
 * success reply, and its message, prefixed with "fail:", the failure reply.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public class ShowTabBar extends BaseApi {
    public static final String NAME = "showTabBar";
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
        }, animation, true);
    }
}
