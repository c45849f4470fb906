package com.pelnefen.game.cgc.model;

/**
 * The actions of task/reportScore; guid lists the beaten players, comma-joined.
 */
public class YikeScoreReport {
    public int score;
    public int channelId;
    public String gameId;
    public String guid;
}
