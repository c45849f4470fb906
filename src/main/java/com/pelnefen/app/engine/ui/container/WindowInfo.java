/*
 * Reads the tab bar's colours and border style from the app config once, at construction.
 */
package com.pelnefen.app.engine.ui.container;

import org.json.JSONObject;

/**
 * The window settings of the app's config; the tab bar's come from its "tabBar".
 */
public class WindowInfo {
    private WindowConfig mTabBarConfig;

    /**
     * Each key that is missing takes the default written beside it. With no tabBar object, or no
     * config at all, getTabBarConfig returns null, which AppPage.setTabBarStyle checks.
     */
    public WindowInfo(JSONObject appJson) {
        JSONObject tabBar = appJson == null ? null : appJson.optJSONObject("tabBar");
        if (tabBar != null) {
            mTabBarConfig = new WindowConfig();
            mTabBarConfig.color = tabBar.optString("color", "#7A7E83");
            mTabBarConfig.selectedColor = tabBar.optString("selectedColor", "#3CC51F");
            mTabBarConfig.backgroundColor = tabBar.optString("backgroundColor", "#FFFFFF");
            mTabBarConfig.borderStyle = tabBar.optString("borderStyle", "black");
        }
    }

    public WindowConfig getTabBarConfig() {
        return mTabBarConfig;
    }
}
