/*
 * Holds the values of one integral wall task report entry: channel, user, app and game
 * identifiers, the wall type, source and details, login state, a fail value and an ad source.
 * Values go in and out through setters and getters with no checks. leto_version and
 * framework_version are set only by their initializers.
 */
package com.galrenex.leto.game.base.bean;

import com.galrenex.leto.game.base.http.SdkConstant;

public class IntegralTaskLog {

    /**
     * Fields without a modifier are package-private, so other classes in this package can read or
     * write them without going through the accessors.
     */
    String channel_id;
    String mobile;
    String app_id;
    String game_id;
    int integralwall_type;
    /**
     * setIntegralwall_info keeps the caller's object itself, so later changes to that
     * IntegralWallInfo show up in this log.
     */
    IntegralWallInfo integralwall_info;
    int integralwall_from;
    String ckey;
    int login_type;
    int fail;
    int ad_from;
    private int benefits_task;
    /**
     * Read from SdkConstant when each log is constructed, so later changes to SdkConstant do not
     * reach logs already built.
     */
    private String leto_version = SdkConstant.SDK_VERSION;
    /**
     * This is the same literal as GameLog.framework_version but declared separately, so changing
     * one leaves the other as it was.
     */
    private String framework_version = "3.3.0";

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getIntegralwall_type() {
        return integralwall_type;
    }

    public void setIntegralwall_type(int integralwall_type) {
        this.integralwall_type = integralwall_type;
    }

    public IntegralWallInfo getIntegralwall_info() {
        return integralwall_info;
    }

    public void setIntegralwall_info(IntegralWallInfo integralwall_info) {
        this.integralwall_info = integralwall_info;
    }

    public int getIntegralwall_from() {
        return integralwall_from;
    }

    public void setIntegralwall_from(int integralwall_from) {
        this.integralwall_from = integralwall_from;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public int getAd_from() {
        return ad_from;
    }

    public void setAd_from(int ad_from) {
        this.ad_from = ad_from;
    }

    public int getBenefits_task() {
        return benefits_task;
    }

    public void setBenefits_task(int benefits_task) {
        this.benefits_task = benefits_task;
    }
}
