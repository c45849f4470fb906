/*
 * Carries the fields of a user-info refresh request through setters only, with no getters; @Keep
 * stops code shrinking from renaming or removing its snake_case fields.
 */
package com.galrenex.leto.game.base.model;

import android.support.annotation.Keep;

@Keep
public class RefreshUserInfoRequestBean {
    private String app_id;
    private String agent_token;
    private int type;
    private String user_token;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAgent_token(String agent_token) {
        this.agent_token = agent_token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
