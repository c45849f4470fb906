package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Ladder season: the game's ticket and how the season is ranked (0..3).
 */
public class GetLadderSeasonInfoResultBean implements Serializable {
    private int ticket;
    private int ladder_type;

    public int getTicket() {
        return ticket;
    }

    public int getLadder_type() {
        return ladder_type;
    }
}
