/*
 * Holds one leaderboard row. rankNum and prize are strings, so they are shown exactly as received,
 * while profit is a double and keeps any fraction.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

@Keep
public class YikeRank {
    private String rankNum;
    private String nickName;
    private String avatarUrl;
    private double profit;
    private String prize;

    public String getRankNum() {
        return rankNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public double getProfit() {
        return profit;
    }

    public String getPrize() {
        return prize;
    }
}
