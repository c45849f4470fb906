/*
 * Write-only holder of a username and password for a login request; both stay null until set.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class LoginRequestBean {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
