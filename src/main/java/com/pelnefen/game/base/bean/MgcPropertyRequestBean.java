/*
 * Request that adds a mobile number to the base request fields, set only through its setter.
 */
package com.pelnefen.game.base.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class MgcPropertyRequestBean extends BaseRequestBean {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
