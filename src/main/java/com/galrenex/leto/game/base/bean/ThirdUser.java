/*
 * A user from a third-party account: guid and token, which the two-argument constructor sets, plus
 * mobile, nickname, portrait, an isLogin int and style. The profile fields are write-only here,
 * and style has only a getter, so through these methods style always reads 0.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class ThirdUser {
    private String guid;
    private String token;
    private String mobile;
    private String nickname;
    private String portrait;
    private int isLogin;
    private int style;

    /**
     * Leaves every field at its default; guid and token then come through their setters.
     */
    public ThirdUser() {
    }

    public ThirdUser(String guid, String token) {
        this.guid = guid;
        this.token = token;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getStyle() {
        return style;
    }
}
