/*
 * Write-only holder of a mobile, an int type and a third_guid; third_guid is also public, so it
 * can be set without its setter.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class ThirdSyncResultBean {
    private String mobile;
    private int type;
    public String third_guid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setThird_guid(String third_guid) {
        this.third_guid = third_guid;
    }
}
