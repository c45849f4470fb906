/*
 * Bundles the three parts of a DSP ad request (app info, device info and network info), each held
 * as its own object with a getter and setter; a part left unset stays null.
 */
package com.galrenex.leto.game.base.be.bean.lydsp;

import android.support.annotation.Keep;

@Keep
public class LyDspAdRequest {

    LyDspAppInfo app_info;
    LyDspDeviceInfo device_info;
    LyDspNetworkInfo network_info;

    public LyDspAppInfo getApp_info() {
        return app_info;
    }

    public void setApp_info(LyDspAppInfo app_info) {
        this.app_info = app_info;
    }

    public LyDspDeviceInfo getDevice_info() {
        return device_info;
    }

    public void setDevice_info(LyDspDeviceInfo device_info) {
        this.device_info = device_info;
    }

    public LyDspNetworkInfo getNetwork_info() {
        return network_info;
    }

    public void setNetwork_info(LyDspNetworkInfo network_info) {
        this.network_info = network_info;
    }
}
