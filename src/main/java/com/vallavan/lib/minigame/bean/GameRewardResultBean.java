package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Reply of task/reward: the coins a game task pays.
 */
public class GameRewardResultBean implements Serializable {
    private int amount;

    public int getAmount() {
        return amount;
    }
}
