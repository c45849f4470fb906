/*
 * Read-only serializable bean for one PP list entry, with every field kept as a string.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * A PP game of the PP list.
 */
public class PPGame implements Serializable {
    private String game_id;
    private String name;
    private String desc;
    private String icon;
    /**
     * Amount and round are strings, not numbers, so they are shown as sent.
     */
    private String amount;
    private String round;

    public String getGame_id() {
        return game_id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getAmount() {
        return amount;
    }

    public String getRound() {
        return round;
    }
}
