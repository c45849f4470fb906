/*
 * Four share options. NONE is declared first, so its ordinal() is 0.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public enum SHARE_SUPPORT {
    NONE,
    WEIXIN,
    UMENG,
    MOB;

    private SHARE_SUPPORT() {
    }
}
