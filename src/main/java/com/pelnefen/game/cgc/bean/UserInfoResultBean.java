/*
 * Reply holding the user's cgc_guid, token, avatar URL, name and two coin balances, with getters
 * and no setters. Both balances are doubles, so any fractional amount in the reply is passed on as
 * it is, without rounding.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

@Keep
public class UserInfoResultBean {
    private String cgc_guid;
    private String token;
    private String avatarUrl;
    private String userName;
    private double gameCoinOne;
    private double gameCoinTwo;

    public String getCgc_guid() {
        return cgc_guid;
    }

    public String getToken() {
        return token;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public double getGameCoinOne() {
        return gameCoinOne;
    }

    public double getGameCoinTwo() {
        return gameCoinTwo;
    }
}
