/*
 * Restyles the current page's tab bar, but only when that page is a tab bar page. Each of the four
 * style fields falls back to the page's tab bar config value when absent from the request, or to
 * null when there is no config. After the reply, super.handle is also called on every path,
 * success or failure.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.ui.container.WindowConfig;
import com.pelnefen.app.engine.ui.container.WindowInfo;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class SetTabBarStyle extends BaseApi {
    public static final String NAME = "setTabBarStyle";

    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        try {
            AppPage appPage = view.getInterfaceManager().getPageManager().getCurrentPage();
            if (!appPage.isTabBarPage()) {
                callbackFailMessage(view, callbackId, "fail:not TabBar page");
            } else {
                WindowInfo windowInfo = appPage.getWindowInfo();
                WindowConfig windowConfig = windowInfo != null ? windowInfo.getTabBarConfig() : null;

                // optString with a null fallback returns null for a missing key. For example, no
                // "color" in the request and no config passes a null text colour to
                // setTabBarStyle.
                String textColor = data.optString("color", windowConfig != null ? windowConfig.color : null);
                String selectedTextColor = data.optString("selectedColor", windowConfig != null ? windowConfig.selectedColor : null);
                String backgroundColor = data.optString("backgroundColor", windowConfig != null ? windowConfig.backgroundColor : null);

                String borderStyle = data.optString("borderStyle", windowConfig != null ? windowConfig.borderStyle : null);
                appPage.setTabBarStyle(textColor, selectedTextColor, backgroundColor, borderStyle);
                callbackSuccess(view, callbackId);
            }
        } catch (Exception e) {
            ErrorReporter.exception("JsApi", e);
            callbackFailMessage(view, callbackId, "fail:" + e.getMessage());
        }
        super.handle(view, data, callbackId);
    }
}
