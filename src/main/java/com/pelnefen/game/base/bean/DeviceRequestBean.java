/*
 * Device-report request that adds one numeric type to the base request fields.
 */
package com.pelnefen.game.base.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

/**
 * 上报设备信息的请求
 */
public class DeviceRequestBean extends BaseRequestBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
