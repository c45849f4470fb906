/*
 * Immutable holder of one sign-in status int, set only by the constructor.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class SigninStatusBean {
    private int status;

    public SigninStatusBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
