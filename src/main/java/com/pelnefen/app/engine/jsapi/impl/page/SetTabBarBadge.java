/*
 * Sets, shows or clears a badge on one tab bar item of the current page, chosen by "type". "none"
 * (the default) removes the text badge and hides the red dot, "redDot" shows the dot, and "text"
 * sets a badge with the given colours. One listener is shared by every page call, so its data map
 * or "fail:" message becomes the reply.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public class SetTabBarBadge extends BaseApi {
    public static final String NAME = "setTabBarBadge";

    @Override
    public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
        int index = data.optInt("index");
        String badgeType = data.optString("type", "none");
        String text = data.optString("text", "");
        String bgColor = data.optString("badgeColor", "");
        String textColor = data.optString("badgeTextColor", "");

        try {
            // Text longer than three characters is replaced by a single substitute character. For
            // example, "1000" (four characters) is replaced, while "999" is kept.
            if (text.length() > 3) {
                text = "\u2505";
            }
            IJsApiListener listener = new IJsApiListener() {
                @Override
                public void onSuccess(Map<String, Object> data) {
                    callbackWithData(view, callbackId, data);
                }

                @Override
                public void onFail(String msg) {
                    callbackFailMessage(view, callbackId, "fail:" + msg);
                }
            };
            if (TextUtils.equals("none", badgeType)) {
                // 去掉所有badge
                view.getCurrentAppPage().removeTabBarBadge(listener, index);
                view.getCurrentAppPage().hideTabBarRedDot(listener, index);
            } else if (TextUtils.equals("redDot", badgeType)) {
                view.getCurrentAppPage().showTabBarRedDot(listener, index);
            } else if (TextUtils.equals("text", badgeType)) {
                view.getCurrentAppPage().setTabBarBadge(listener, index, text, bgColor, textColor);
            }
        } catch(Exception e) {
            callbackFailMessage(view, callbackId, "fail:" + e.getMessage());
        }
    }

}
