/*
 * Serializable bean for one row of a ladder rank award table.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Coins paid for a ladder rank.
 */
public class LadderRankAwardInfo implements Serializable {
    /**
     * A string, so it can hold more than a single number, unlike the int coins.
     */
    private String rank;
    private int coins;
    private String icon;

    public String getRank() {
        return rank;
    }

    public int getCoins() {
        return coins;
    }

    public String getIcon() {
        return icon;
    }
}
