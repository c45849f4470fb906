/*
 * Describes one ad as reported to the Leto listeners. It carries platform id and name, app id,
 * placement id, the ad source's id, name, tag and index, eCPM, reward name and count, a default
 * flag, a request tag, and whether the video played to the end. It is a mutable holder with plain
 * getters and setters and no checks.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public class LetoAdInfo {

    /* 广告平台id */
    private int adPlatformId;
    /* appId */
    private String adAppId;
    /* 广告位id */
    private String adPlaceId;
    /* 广告数据源id */
    private String adSourceId;

    /**
     * Starts as "" so readers get an empty name rather than null until setRewardName runs.
     */
    private String rewardName = "";

    /**
     * Reward count, 0 until set; nothing here rejects negative values.
     */
    private int rewardNumber;

    /**
     * Kept as a double and left at 0.0 until setEcpm is called.
     */
    private double ecpm;

    private String adSourceName;
    private String adSourceTag;

    /**
     * Defaults to 0, which cannot be told apart from an explicit index of 0.
     */
    private int adSourceIndex;

    /**
     * Exposed as isDefault and setDefault.
     */
    private boolean isDefault;
    private String requestTag;
    private String adPlatform;

    /**
     * Stays false until setVideoPlayEnd(true) is called.
     */
    private boolean isVideoPlayEnd = false;

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public int getAdPlatformId() {
        return adPlatformId;
    }

    public void setAdPlatformId(int adPlatformId) {
        this.adPlatformId = adPlatformId;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /**
     * Spelled getAdsourceId, although the field is adSourceId.
     */
    public String getAdsourceId() {
        return adSourceId;
    }

    public void setAdsourceId(String adsourceId) {
        this.adSourceId = adsourceId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public void setAdSourceTag(String adSourceTag) {
        this.adSourceTag = adSourceTag;
    }

    public String getAdSourceTag() {
        return adSourceTag;
    }

    public void setAdSourceIndex(int adSourceIndex) {
        this.adSourceIndex = adSourceIndex;
    }

    public int getAdSourceIndex() {
        return adSourceIndex;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public boolean isVideoPlayEnd() {
        return isVideoPlayEnd;
    }

    public void setVideoPlayEnd(boolean videoPlayEnd) {
        isVideoPlayEnd = videoPlayEnd;
    }
}
