/*
 * Holds one integral-wall app: its name, package name and install type from the constructor, plus
 * an app id that reads 0 until setAppId runs.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class IntegralWallInfo {
    private String app_name;
    private String packagename;
    private int install_type;
    private int appId;

    public IntegralWallInfo(String app_name, String packagename, int install_type) {
        this.app_name = app_name;
        this.packagename = packagename;
        this.install_type = install_type;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
