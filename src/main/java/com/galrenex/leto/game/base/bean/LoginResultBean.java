/*
 * Login reply holding user token, member id, mobile, account, nickname, portrait, gender,
 * agentgame and suggest_action. Only mobile, account, nickname and portrait have setters, so a
 * caller can update those profile fields while the token, ids, gender and suggest_action keep
 * whatever the object was filled with.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class LoginResultBean {
    private String user_token;
    private String mem_id;
    private String mobile;
    private String account;
    private String nickname;
    private String portrait;
    /**
     * Gender and suggest_action are ints that read 0 when the reply never set them.
     */
    private int gender;
    private String agentgame;
    private int suggest_action;

    public String getUser_token() {
        return user_token;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getGender() {
        return gender;
    }

    public String getAgentgame() {
        return agentgame;
    }

    public int getSuggest_action() {
        return suggest_action;
    }
}
