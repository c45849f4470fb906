/*
 * Gson-mapped video part of an ad entry: video URL, call-to-action text and trackers, error URLs
 * and playback trackers.
 */
package com.galrenex.leto.game.base.be.bean.yike;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video {

    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("ctaTrackers")
    public List<String> ctaTrackers;
    @SerializedName("ctaText")
    public String ctaText;
    @SerializedName("errorUrl")
    public List<String> errorUrl;
    @SerializedName("vpt")
    public Vpt vpt;

}
