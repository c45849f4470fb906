package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * A search keyword; with a game id it opens that game.
 */
public class SearchKeyWord implements Serializable {
    private String keyword;
    private int is_hot;
    private int type;
    private int game_id;

    public String getKeyword() {
        return keyword;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getType() {
        return type;
    }

    public int getGame_id() {
        return game_id;
    }
}
