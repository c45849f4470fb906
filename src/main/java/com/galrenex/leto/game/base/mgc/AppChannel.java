/*
 * Lists the known app channels, each tied to a fixed channel id string that getValue returns.
 */
package com.galrenex.leto.game.base.mgc;

import android.support.annotation.Keep;

@Keep
public enum AppChannel {
    YIKE("364354"),
    BUSHUBAO("364774"),
    YKGAMEBOX("364964"),
    PPTV("364983"),
    KX100("364775"),
    QISHI("364821"),
    YOULIAOKANKAN("364992"),
    DANDANZHUANG("1000039"),
    AIWANXIAOYOUXI("1000082"),
    XIONGMAOQUWAN("1000145"),
    LEBOX_MUZHIWAN("994822"),
    LETOUTIAO("364934"),
    AIWUYOUXI("1000581"),;

    /**
     * Set once by the constructor and never changed.
     */
    final String channelId;

    AppChannel(String s) {
        channelId = s;
    }

    public String getValue() {
        return channelId;
    }
}
