/*
 * Serializable bean for one player's row in a ladder ranking.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * One player of a ladder ranking.
 */
public class LadderRank implements Serializable {
    private String nickname;
    private String avatarUrl;
    /**
     * Kept as a string, so it is shown as sent and never compared as a number.
     */
    private String score;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getScore() {
        return score;
    }
}
