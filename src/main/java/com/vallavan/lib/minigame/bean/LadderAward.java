/*
 * Serializable bean for one game's award from a finished ladder season, with its rank and season
 * coins and a claim status.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * A game's ladder award of a finished season.
 */
public class LadderAward implements Serializable {
    private String gameid;
    private String gameicon;
    private String gamename;
    /**
     * Two separate int amounts, one for the rank and one for the season score.
     */
    private int rankaward;
    private int seasonaward;
    /**
     * The only field with a setter, so it is the only one the app can change after parsing;
     * statustext is not updated with it.
     */
    private int status;
    private String statustext;

    public String getGameid() {
        return gameid;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGamename() {
        return gamename;
    }

    public int getRankaward() {
        return rankaward;
    }

    public int getSeasonaward() {
        return seasonaward;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatustext() {
        return statustext;
    }
}
