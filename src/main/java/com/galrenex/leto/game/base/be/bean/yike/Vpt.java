/*
 * Gson-mapped playback tracker URL lists: percentage checkpoints, play, pause, replay, scroll up
 * and down, and entering or leaving fullscreen.
 */
package com.galrenex.leto.game.base.be.bean.yike;

import com.google.gson.annotations.SerializedName;
import com.galrenex.leto.game.base.be.bean.mgc.PlayPercentage;

import java.util.List;

public class Vpt {
    /**
     * Reuses PlayPercentage, so each checkpoint carries its own tracker list.
     */
    @SerializedName("playPercentage")
    public List<PlayPercentage> playPercentage;
    @SerializedName("play")
    public List<String> play;
    @SerializedName("pause")
    public List<String> pause;
    @SerializedName("replay")
    public List<String> replay;
    @SerializedName("downScroll")
    public List<String> downScroll;
    @SerializedName("upScroll")
    public List<String> upScroll;
    @SerializedName("fullscreen")
    public List<String> fullscreen;
    @SerializedName("unfullscreen")
    public List<String> unfullscreen;


}
