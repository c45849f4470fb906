/*
 * Carries one ad platform's settings, such as app id, position ids per ad kind, tokens, banner
 * size and coin values, and moves them between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel form a pair that must list the same fields in the same order with
 * matching read and write types, and that order differs from the declaration order. Callers either
 * build an empty object and fill it through setters or public fields, or rebuild one from a Parcel
 * through CREATOR. Apart from the Parcel code and isSelfRender, each accessor reads or writes a
 * single field unchanged.
 */
package com.galrenex.leto.game.base.be.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class AdConfig implements Parcelable {

    public int id;
    public int type;
    public String platform;
    public String url;
    /**
     * Several String fields start as an empty string rather than null; these initializers only
     * hold for objects made with the no-arg constructor, since the Parcel constructor overwrites
     * every field with what it reads.
     */
    public String app_id = "";
    public String app_token;
    public String splash_pos_id = "";
    public String banner_pos_id = "";
    public String video_pos_id = "";
    /**
     * Banner size defaults to 640 by 100 when nothing sets it; the same defaults appear on the Ads
     * entries of MgcAdNewPolicy.
     */
    private int banner_width = 640;
    private int banner_height = 100;
    public String video_horizontal_pos_id = "";
    public String interstitial_pos_id = "";
    public String feed_pos_id = "";
    public String app_name;
    public int task_success_coins;
    private int hb_max_coins;
    private int hb_min_coins;
    private int is_open_hb;
    private double hb_rate;
    public  int skipVideoNum;
    public String bannerToken;
    public String videoToken;
    private int adType;
    private int _mgcAdInterval = 0;//广告轮询间隔
    private int _mgcLeft = -1;//banner广告位坐标
    private int _mgcTop = -1;//banner广告位坐标
    private int _mgcWidth = 0;//banner广告宽
    private int _mgcHeight = 0;//banner广告高


    /**
     * Read as a flag through isSelfRender, which treats only the value 1 as true.
     */
    private int self_render;
    public String pack = "";

    /**
     * Leaves every field at its initializer, so strings without one (platform, url, app_token, the
     * two tokens, app_name) are null and numbers without one are 0.
     */
    public AdConfig(){

    }

    /**
     * Reads the 31 fields in exactly the order writeToParcel wrote them; a Parcel carries no field
     * names, so a missing, extra or swapped read shifts every later value, for example reading
     * banner_width before self_render would put the width into self_render. A string written as
     * null comes back as null, replacing the empty-string defaults.
     */
    protected AdConfig(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        platform = in.readString();
        url = in.readString();
        app_id = in.readString();
        app_token = in.readString();
        splash_pos_id = in.readString();
        banner_pos_id = in.readString();
        video_pos_id = in.readString();
        video_horizontal_pos_id = in.readString();
        interstitial_pos_id = in.readString();
        feed_pos_id = in.readString();
        bannerToken = in.readString();
        videoToken = in.readString();
        app_name = in.readString();
        skipVideoNum = in.readInt();
        task_success_coins = in.readInt();
        hb_max_coins = in.readInt();
        hb_min_coins = in.readInt();
        is_open_hb = in.readInt();
        hb_rate = in.readDouble();
        adType = in.readInt();
        self_render = in.readInt();
        banner_width = in.readInt();
        banner_height = in.readInt();
        _mgcAdInterval = in.readInt();
        _mgcLeft = in.readInt();
        _mgcTop = in.readInt();
        _mgcWidth = in.readInt();
        _mgcHeight = in.readInt();
        pack = in.readString();
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild one object and newArray to
     * size arrays of them.
     */
    public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
        @Override
        public AdConfig createFromParcel(Parcel in) {
            return new AdConfig(in);
        }

        @Override
        public AdConfig[] newArray(int size) {
            return new AdConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(type);
        parcel.writeString(platform);
        parcel.writeString(url);
        parcel.writeString(app_id);
        parcel.writeString(app_token);
        parcel.writeString(splash_pos_id);
        parcel.writeString(banner_pos_id);
        parcel.writeString(video_pos_id);
        parcel.writeString(video_horizontal_pos_id);
        parcel.writeString(interstitial_pos_id);
        parcel.writeString(feed_pos_id);
        parcel.writeString(bannerToken);
        parcel.writeString(videoToken);
        parcel.writeString(app_name);
        parcel.writeInt(skipVideoNum);
        parcel.writeInt(task_success_coins);
        parcel.writeInt(hb_max_coins);
        parcel.writeInt(hb_min_coins);
        parcel.writeInt(is_open_hb);
        parcel.writeDouble(hb_rate);
        parcel.writeInt(adType);
        parcel.writeInt(self_render);
        parcel.writeInt(banner_width);
        parcel.writeInt(banner_height);
        parcel.writeInt(_mgcAdInterval);
        parcel.writeInt(_mgcLeft);
        parcel.writeInt(_mgcTop);
        parcel.writeInt(_mgcWidth);
        parcel.writeInt(_mgcHeight);
        parcel.writeString(pack);
    }


    public int getBanner_width() {
        return banner_width;
    }

    public void setBanner_width(int banner_width) {
        this.banner_width = banner_width;
    }

    public int getBanner_height() {
        return banner_height;
    }

    public void setBanner_height(int banner_height) {
        this.banner_height = banner_height;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getFeed_pos_id() {
        return feed_pos_id;
    }

    public void setFeed_pos_id(String feed_pos_id) {
        this.feed_pos_id = feed_pos_id;
    }

    public String getVideo_horizontal_pos_id() {
        return video_horizontal_pos_id;
    }

    public void setVideo_horizontal_pos_id(String video_horizontal_pos_id) {
        this.video_horizontal_pos_id = video_horizontal_pos_id;
    }

    /**
     * Only the exact value 1 counts: 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isSelfRender() {
        return self_render == 1;
    }

    public int getSelf_render() {
        return self_render;
    }

    public void setSelf_render(int self_render) {
        this.self_render = self_render;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBannerToken() {
        return bannerToken;
    }

    public void setBannerToken(String bannerToken) {
        this.bannerToken = bannerToken;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSplash_pos_id() {
        return splash_pos_id;
    }

    public void setSplash_pos_id(String splash_pos_id) {
        this.splash_pos_id = splash_pos_id;
    }

    public String getBanner_pos_id() {
        return banner_pos_id;
    }

    public void setBanner_pos_id(String banner_pos_id) {
        this.banner_pos_id = banner_pos_id;
    }

    public String getVideo_pos_id() {
        return video_pos_id;
    }

    public void setVideo_pos_id(String video_pos_id) {
        this.video_pos_id = video_pos_id;
    }

    public String getInterstitial_pos_id() {
        return interstitial_pos_id;
    }

    public void setInterstitial_pos_id(String interstitial_pos_id) {
        this.interstitial_pos_id = interstitial_pos_id;
    }

    /**
     * Accessor names for app_name here and for the _mgc fields below drop the underscores or
     * switch to camel case, so they do not match the field names.
     */
    public String getAppName() {
        return app_name;
    }

    public void setAppName(String app_name) {
        this.app_name = app_name;
    }

    public int getSkipVideoNum() {
        return skipVideoNum;
    }

    public void setSkipVideoNum(int skipVideoNum) {
        this.skipVideoNum = skipVideoNum;
    }


    public int getTask_success_coins() {
        return task_success_coins;
    }

    public void setTask_success_coins(int task_success_coins) {
        this.task_success_coins = task_success_coins;
    }

    public int getHb_max_coins() {
        return hb_max_coins;
    }

    public void setHb_max_coins(int hb_max_coins) {
        this.hb_max_coins = hb_max_coins;
    }

    public int getHb_min_coins() {
        return hb_min_coins;
    }

    public void setHb_min_coins(int hb_min_coins) {
        this.hb_min_coins = hb_min_coins;
    }

    public int getIs_open_hb() {
        return is_open_hb;
    }

    public void setIs_open_hb(int is_open_hb) {
        this.is_open_hb = is_open_hb;
    }

    /**
     * Stored and parceled as a double, unlike the other coin values, which are ints.
     */
    public double getHb_rate() {
        return hb_rate;
    }

    public void setHb_rate(double hb_rate) {
        this.hb_rate = hb_rate;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getMgcAdInterval() {
        return _mgcAdInterval;
    }

    public void setMgcAdInterval(int _mgcAdInterval) {
        this._mgcAdInterval = _mgcAdInterval;
    }

    public int getMgcLeft() {
        return _mgcLeft;
    }

    public void setMgcLeft(int _mgcLeft) {
        this._mgcLeft = _mgcLeft;
    }

    public int getMgcTop() {
        return _mgcTop;
    }

    public void setMgcTop(int _mgcTop) {
        this._mgcTop = _mgcTop;
    }

    public int getMgcWidth() {
        return _mgcWidth;
    }

    public void setMgcWidth(int _mgcWidth) {
        this._mgcWidth = _mgcWidth;
    }

    public int getMgcHeight() {
        return _mgcHeight;
    }

    public void setMgcHeight(int _mgcHeight) {
        this._mgcHeight = _mgcHeight;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }
}
