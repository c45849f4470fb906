/*
 * Gson-mapped incentive video: end-card URL, HTML, image and info, video size and dimensions,
 * prefetch flag, duration, and tracker lists for load, error, playback and callback.
 */
package com.galrenex.leto.game.base.be.bean.yike;

import com.google.gson.annotations.SerializedName;
import com.galrenex.leto.game.base.be.bean.mgc.PlayTrackers;

import java.util.List;

public class IncVideo {
    @SerializedName("endCardUrl")
    public String endCardUrl;
    @SerializedName("endCardHtml")
    public String endCardHtml;
    @SerializedName("endCardImg")
    public String endCardImg;
    @SerializedName("endCardInfo")
    public EndCardInfo endCardInfo;
    @SerializedName("videoWidth")
    public int videoWidth;
    @SerializedName("videoHeight")
    public int videoHeight;
    @SerializedName("prefetch")
    public boolean prefetch;
    @SerializedName("videoUrl")
    public String videoUrl;
    /**
     * Size is read as a long, while duration below is an int.
     */
    @SerializedName("videoSize")
    public long videoSize;
    @SerializedName("loadedTrackers")
    public List<String> loadedTrackers;
    @SerializedName("errorTrackers")
    public List<String> errorTrackers;
    /**
     * Reuses PlayTrackers, so mute, unmute, close and percentage checkpoint trackers follow the
     * same shape as the other ad source.
     */
    @SerializedName("playTrackers")
    public PlayTrackers playTrackers;
    @SerializedName("duration")
    public int duration;
    @SerializedName("callbackTrackers")
    public List<String> callbackTrackers;
}
