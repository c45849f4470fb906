/*
 * Setters only, no getters; @Keep stops code shrinking from renaming or removing the snake_case
 * fields.
 */
package com.galrenex.leto.game.base.statistic;

import android.support.annotation.Keep;

/**
 * Ad request/expose report payload, sent as JSON.
 */
@Keep
public class AdInfo {
    private String app_id;
    private String channel_id;
    private String mobile;
    /**
     * The int fields ad_type, origin and action_type stay 0 when their setters are never called.
     */
    private int ad_type;
    private int origin;
    private int action_type;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }
}
