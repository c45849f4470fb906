/*
 * Serializable bean for one task of a PP game, with its coin award and whether it is done.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * A task of a PP game.
 */
public class PPGameTask implements Serializable {
    private String desc;
    private int award;
    /**
     * False unless it is sent as true.
     */
    private boolean finished;

    public String getDesc() {
        return desc;
    }

    public int getAward() {
        return award;
    }

    public boolean isFinished() {
        return finished;
    }
}
