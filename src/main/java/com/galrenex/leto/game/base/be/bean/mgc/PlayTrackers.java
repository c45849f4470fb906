/*
 * Gson-mapped tracker URL lists for mute, unmute, video close and percentage checkpoints. With no
 * initializers, any field left unset by the JSON stays null.
 */
package com.galrenex.leto.game.base.be.bean.mgc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlayTrackers implements Serializable {
    @SerializedName("mute")
    public List<String> mute;
    @SerializedName("playPercentage")
    public List<PlayPercentage> playPercentage;
    @SerializedName("unmute")
    public List<String> unmute;
    @SerializedName("videoClose")
    public List<String> videoClose;

}
