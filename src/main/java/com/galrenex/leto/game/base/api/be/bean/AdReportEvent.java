/*
 * Lists the ad lifecycle events that can be reported, each with a fixed integer code that getValue
 * returns; the codes run 0 to 16 in declaration order, with unset as 0.
 */
package com.galrenex.leto.game.base.api.be.bean;

import android.support.annotation.Keep;

@Keep
public enum  AdReportEvent {
    unset(0),
    LETO_AD_POLICY_PULL(1),
    LETO_AD_POLICY_STATUS(2),
    LETO_AD_REQUEST(3),
    LETO_AD_LOADED(4),
    LETO_AD_SHOW(5),
    LETO_AD_CLOSE(6),
    LETO_AD_HIDE(7),
    LETO_AD_CLICK(8),
    LETO_AD_OPEN_LANDING_PAGE(9),
    LETO_AD_VIDEO_START(10),
    LETO_AD_VIDEO_COMPLETE(11),

    LETO_AD_DOWNLOAD_START(12),
    LETO_AD_DOWNLOAD_END(13),

    LETO_AD_INSTALL_APK(14),
    LETO_AD_OPEN_APP(15),//用户点击应用
    LETO_AD_CLOSE_VIDEO_UNCOMPLETE(16),//用户中途退出视频广告

    ;
    /**
     * getValue reads this field and not ordinal(), so reordering the constants would not change
     * the reported codes.
     */
    final int nativeInt;
    AdReportEvent(int nativeInt)
    {
        this.nativeInt = nativeInt;
    }
    public final int getValue(){
        return nativeInt;
    }
}
