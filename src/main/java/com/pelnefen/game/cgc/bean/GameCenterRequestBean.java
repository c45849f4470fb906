/*
 * Request body that adds a device string and a long timestamp to the fields of the imported base
 * request bean.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

@Keep
public class GameCenterRequestBean extends BaseRequestBean {
    private String device;
    private long timestamp;

    public void setDevice(String device) {
        this.device = device;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
