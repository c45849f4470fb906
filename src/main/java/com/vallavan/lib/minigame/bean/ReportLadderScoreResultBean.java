/*
 * Serializable bean for the server's answer to a ladder score report: best score, rank, rank
 * change, rate and count, all ints that default to 0 when absent.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Reply of laddergame/reportgamedata.
 */
public class ReportLadderScoreResultBean implements Serializable {
    private int max_score;
    private int rank;
    private int up;
    private int rate;
    private int count;

    public int getMax_score() {
        return max_score;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Ints that default to 0 when the reply leaves them out.
     */
    public int getUp() {
        return up;
    }

    public int getRate() {
        return rate;
    }

    public int getCount() {
        return count;
    }
}
