/*
 * Describes the challenge award of one game and is read through getters. Status is the only field
 * with a setter, so the local status can change without a new reply.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

/**
 * A challenge award of a game: money in cents, coin once claimed.
 */
@Keep
public class YikeChallengeAward {
    private String gameId;
    private String gameName;
    private String img;
    private int weekCouponNum;
    private int actualGetCoin;
    private int idealGetMoney;
    private int status;
    private String statusText;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getImg() {
        return img;
    }

    public int getWeekCouponNum() {
        return weekCouponNum;
    }

    public int getActualGetCoin() {
        return actualGetCoin;
    }

    public int getIdealGetMoney() {
        return idealGetMoney;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changing status leaves statusText as received, so the two can disagree until new data
     * arrives.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }
}
