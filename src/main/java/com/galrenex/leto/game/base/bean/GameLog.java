/*
 * Gathers the values of one report entry: device and network details, user and login state, game
 * and scene identifiers, coin and task counters, and placement fields. It is a plain holder:
 * values go in through setters and come out through getters, and nothing here computes or checks a
 * value. Seven fields get their values from initializers rather than setters, and five of those
 * are read from SdkConstant when the object is built.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.http.SdkConstant;

@Keep
public class GameLog {

    /**
     * benefits_type is text while benefits_task is an int, so until they are set they read back as
     * null and 0.
     */
    private String benefits_type;
    private int benefits_task;
    private String app_id;
    private String app_version;

    /**
     * String fields start as null and int or long fields as 0 until a setter runs, so a reader
     * cannot tell an unset count from a real zero.
     */
    private String network;
    private String ckey;
    private String game_id;
    private String mobile;
    /**
     * login_type and scene_type are returned as raw ints, and this class defines no named values
     * for them.
     */
    private int login_type;
    private int scene_type;
    private long time_sec;
    private String guid;
    private int fail;
    private String userua;
    private String mac;
    private String local_ip;
    private int package_type;
    private int gamecenter_type;
    private String deviceinfo;
    private String report_desc;
    /**
     * adinfo and report_desc are free text, and no format is enforced here.
     */
    private String adinfo;

    /**
     * coins and timer_status are plain ints that nothing here limits, so negative values are
     * stored as given.
     */
    private int coins;
    private int timer_status;

    /**
     * These five fields match GameExtendInfo by name and type. This class has no method that
     * copies from one, so each value must be moved through its own setter.
     */
    private int compact;
    private int compact_id;
    private int position;
    private int coins_from;
    private int game_coinsper;
    private String gc_source;
    private int gc_id;
    private int step;
    private int video_scene;
    /**
     * Instance initializers run on every construction, so each GameLog captures the SdkConstant
     * values current at that moment. Changing SdkConstant afterwards does not update logs already
     * built.
     */
    private String from = SdkConstant.FROM;
    private String agentgame = SdkConstant.MGC_AGENT;
    private String user_token = SdkConstant.userToken;
    /**
     * timestamp starts at 0, and no method in this class changes it.
     */
    private long timestamp = 0;
    /**
     * Unlike the fields around it, mgc_version has no initializer and stays null until
     * setMgc_version is called.
     */
    private String mgc_version;
    private String packagename = SdkConstant.packageName;
    private String leto_version = SdkConstant.SDK_VERSION;
    /**
     * framework_version is a fixed literal, not read from SdkConstant as leto_version is.
     * IntegralTaskLog declares the same literal separately, so to keep the two equal, edit both.
     */
    private String framework_version = "3.3.0";

    public String getBenefits_type() {
        return benefits_type;
    }

    public void setBenefits_type(String benefits_type) {
        this.benefits_type = benefits_type;
    }

    public int getBenefits_task() {
        return benefits_task;
    }

    public void setBenefits_task(int benefits_task) {
        this.benefits_task = benefits_task;
    }

    public int getVideo_scene() {
        return video_scene;
    }

    public void setVideo_scene(int video_scene) {
        this.video_scene = video_scene;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCompact_id() {
        return compact_id;
    }

    public void setCompact_id(int compact_id) {
        this.compact_id = compact_id;
    }

    public int getGc_id() {
        return gc_id;
    }

    public void setGc_id(int gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_source() {
        return gc_source;
    }

    public void setGc_source(String gc_source) {
        this.gc_source = gc_source;
    }

    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCoins_from() {
        return coins_from;
    }

    public void setCoins_from(int coins_from) {
        this.coins_from = coins_from;
    }

    public int getGame_coinsper() {
        return game_coinsper;
    }

    public void setGame_coinsper(int game_coinsper) {
        this.game_coinsper = game_coinsper;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public int getGamecenter_type() {
        return gamecenter_type;
    }

    public void setGamecenter_type(int gamecenter_type) {
        this.gamecenter_type = gamecenter_type;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getTimer_status() {
        return timer_status;
    }

    public void setTimer_status(int timer_status) {
        this.timer_status = timer_status;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getScene_type() {
        return scene_type;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public long getTime_sec() {
        return time_sec;
    }

    public void setTime_sec(long time_sec) {
        this.time_sec = time_sec;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }


    public String getUserua() {
        return userua;
    }

    public void setUserua(String userua) {
        this.userua = userua;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLocal_ip() {
        return local_ip;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public String getMgc_version() {
        return mgc_version;
    }

    public void setMgc_version(String mgc_version) {
        this.mgc_version = mgc_version;
    }

    public int getPackage_type() {
        return package_type;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }

    public String getReport_desc() {
        return report_desc;
    }

    public void setReport_desc(String report_desc) {
        this.report_desc = report_desc;
    }

    public String getAdinfo() {
        return adinfo;
    }

    public void setAdinfo(String adinfo) {
        this.adinfo = adinfo;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
