/*
 * Request bean carrying the app id, package name and SDK version, plus a framework version; each
 * starts with a default and can be replaced through its setter.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.http.SdkConstant;

@Keep
public class CoinConfigRequestBean {
    /**
     * Read from SdkConstant when each instance is created, so a later change to those constants
     * shows only in beans made afterwards.
     */
    private String app_id = SdkConstant.MGC_APPID;
    private String packagename = SdkConstant.packageName;
    private String leto_version = SdkConstant.SDK_VERSION;
    /**
     * A fixed literal, unlike the three fields above it, which come from SdkConstant.
     */
    private String framework_version = "3.3.0";

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getLeto_version() {
        return leto_version;
    }

    public void setLeto_version(String leto_version) {
        this.leto_version = leto_version;
    }

    public String getFramework_version() {
        return framework_version;
    }

    public void setFramework_version(String framework_version) {
        this.framework_version = framework_version;
    }
}
