package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

/**
 * Account and password remembered on this device by UserInfoStore.
 */
@Keep
public class UserInfo {
    public String username;
    public String password;
}
