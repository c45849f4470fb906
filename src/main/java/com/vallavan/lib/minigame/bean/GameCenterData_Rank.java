/*
 * Serializable bean for one named ranking and its games, which are null until set.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One ranking of a ranking section with its games.
 */
public class GameCenterData_Rank implements Serializable {
    private String name;
    /**
     * Uses the same game bean as a section's own game list, so the same holders can draw it.
     */
    private List<GameCenterData_Game> gameList;

    public String getName() {
        return name;
    }

    public List<GameCenterData_Game> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameCenterData_Game> gameList) {
        this.gameList = gameList;
    }
}
