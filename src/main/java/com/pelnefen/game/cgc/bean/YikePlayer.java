/*
 * Holds one opponent entry with a guid, an avatar URL and an int score, all read through getters
 * only.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

/**
 * A matched opponent: the score to beat.
 */
@Keep
public class YikePlayer {
    private String guid;
    private String avatarUrl;
    private int score;

    public String getGuid() {
        return guid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getScore() {
        return score;
    }
}
