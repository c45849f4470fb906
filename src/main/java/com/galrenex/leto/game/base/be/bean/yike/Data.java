/*
 * Gson-mapped single ad entry of a response: type, creatives, ids, click URL, texts, impression
 * and click trackers, app info, video, position and style fields, and an incentive video.
 * allCreativeUrls flattens the creatives into their URLs.
 */
package com.galrenex.leto.game.base.be.bean.yike;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

    @SerializedName("type")
    public String type;
    /**
     * Starts empty, but a JSON null here replaces it with null, which allCreativeUrls checks for.
     */
    @SerializedName("creatives")
    public List<Creative> creatives = new ArrayList<>();
    @SerializedName("appId")
    public String appId;
    @SerializedName("source")
    public String source;
    @SerializedName("adId")
    public String adId;
    @SerializedName("clickUrl")
    public String clickUrl;
    @SerializedName("adTitle")
    public String adTitle;
    @SerializedName("adDescription")
    public String adDescription;
    @SerializedName("impression_trackers")
    public List<String> impression_trackers = new ArrayList<>();
    @SerializedName("click_tracker")
    public List<String> click_tracker = new ArrayList<>();
    @SerializedName("appInfo")
    public AppInfo appInfo;

    @SerializedName("video")
    public Video video;

    @SerializedName("adPos")
    public String adPos;
    @SerializedName("adPositionId")
    public String adPositionId;
    @SerializedName("adt")
    public String adt;
    @SerializedName("adStyle")
    public String adStyle;
    @SerializedName("incVideo")
    public IncVideo incVideo;

    /**
     * Builds a new list holding each creative's url in list order, keeping duplicates and null
     * urls. A null creatives list gives an empty result.
     */
    public List<String> allCreativeUrls() {
        List<String> re = new ArrayList<>();
        if (creatives != null) {
            for (Creative creative : creatives) {
                re.add(creative.url);
            }
        }
        return re;
    }

    @SerializedName("showFrom")
    public String showFrom;
}
