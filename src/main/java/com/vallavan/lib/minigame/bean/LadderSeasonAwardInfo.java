/*
 * Serializable bean for one row of a ladder season award table.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Coins paid for a ladder season score.
 */
public class LadderSeasonAwardInfo implements Serializable {
    /**
     * A string, like LadderRankAwardInfo's rank, while coins stays an int.
     */
    private String score;
    private int coins;
    private String icon;

    public String getScore() {
        return score;
    }

    public int getCoins() {
        return coins;
    }

    public String getIcon() {
        return icon;
    }
}
