/*
 * Adds five request fields to BaseRequestBean: app_from, mem_id, app_to, mobile and click_type.
 * Each is reached through a plain getter and setter with no checks.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class JumpGameRequestBean extends BaseRequestBean {
    private String app_from;
    private String mem_id;
    private String app_to;
    private String mobile;
    /**
     * click_type is an int and reads 0 until it is set, while the four strings read null.
     */
    private int click_type;

    public String getApp_from() {
        return app_from;
    }

    public void setApp_from(String app_from) {
        this.app_from = app_from;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getApp_to() {
        return app_to;
    }

    public void setApp_to(String app_to) {
        this.app_to = app_to;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }
}
