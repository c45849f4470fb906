package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Ladder season: the game's ticket, how the season is ranked (0..3) and its award tables.
 */
public class GetLadderSeasonInfoResultBean implements Serializable {
    private int ticket;
    private int ladder_type;
    private List<LadderRankAwardInfo> rank_award;
    private List<LadderSeasonAwardInfo> season_award;

    public int getTicket() {
        return ticket;
    }

    public int getLadder_type() {
        return ladder_type;
    }

    public List<LadderRankAwardInfo> getRank_award() {
        return rank_award;
    }

    public List<LadderSeasonAwardInfo> getSeason_award() {
        return season_award;
    }
}
