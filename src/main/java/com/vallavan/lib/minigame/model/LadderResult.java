package com.vallavan.lib.minigame.model;

/**
 * A ladder game's result: the score the game reported and what the server answered about it.
 */
public class LadderResult {
    public String gameId;
    public int ticket;
    public int score;
    public int bestScore;
    public int rank;
    public int up;
    public int defeatPercent;
    public int count;
}
