package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * The user's rank in a ladder game; 0 when not enrolled.
 */
public class MyLadderRank implements Serializable {
    private int rank;

    public int getRank() {
        return rank;
    }
}
