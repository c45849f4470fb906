/*
 * Pairs a playback checkpoint with its tracker URLs. Gson maps the checkpoint and trackers JSON
 * keys onto these fields.
 */
package com.galrenex.leto.game.base.be.bean.mgc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlayPercentage implements Serializable {
    @SerializedName("checkpoint")
    public double checkpoint;
    @SerializedName("trackers")
    public List<String> trackers;

    /**
     * Keeps the passed list itself, not a copy.
     */
    public PlayPercentage(double checkpoint, List<String> trackers) {
        this.checkpoint = checkpoint;
        this.trackers = trackers;
    }
}
