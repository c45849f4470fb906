/*
 * Updates one tab bar item's text and icons on the current page. Both icon paths are resolved
 * through the file manager and rejected if the result is a network URL, with iconPath checked
 * before selectedIconPath. setTabBarItem runs only when both are local, and its listener supplies
 * the reply.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import android.webkit.URLUtil;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public class SetTabBarItem extends BaseApi {
    public static final String NAME = "setTabBarItem";

    @Override
    public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
        int index = data.optInt("index");     // 数据索引
        // A missing "text" arrives as the string "none" rather than as an empty string, while the
        // icon paths default to "".
        String text = data.optString("text", "none");
        String iconPath = data.optString("iconPath", "");   // 更新的未选中icon
        String selectedIconPath = data.optString("selectedIconPath", "");   // 更新的选中icon

        iconPath = view.getInterfaceManager().getFileManager().resolvePath(iconPath);
        // URLUtil.isNetworkUrl is true for http and https addresses, so such an icon fails here
        // before the selected icon is resolved.
        if (URLUtil.isNetworkUrl(iconPath)) {
            callbackFailMessage(view, callbackId, "fail:iconPath not support net address");
            return;
        }
        selectedIconPath = view.getInterfaceManager().getFileManager().resolvePath(selectedIconPath);
        if (URLUtil.isNetworkUrl(selectedIconPath)) {
            callbackFailMessage(view, callbackId, "fail:selectedIconPath not support net address");
            return;
        }

        view.getCurrentAppPage().setTabBarItem(new IJsApiListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                callbackWithData(view, callbackId, data);
            }

            @Override
            public void onFail(String msg) {
                callbackFailMessage(view, callbackId, "fail:" + msg);
            }
        }, index, text, iconPath, selectedIconPath);
    }

}
