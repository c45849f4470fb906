/*
 * Request body for syncing a user's login state and phone numbers, with an optional nested agent
 * user profile. It adds these fields to those of BaseRequestBean and is filled through plain
 * setters.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class SyncUserInfoRequestBean extends BaseRequestBean {
    /**
     * is_login is public as well as having accessors, so callers can set it either way.
     */
    public int is_login;
    private String mobile;
    private String mgc_mobile;
    private AgentUser agentUser;

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMgc_mobile() {
        return mgc_mobile;
    }

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }

    public AgentUser getAgentUser() {
        return agentUser;
    }

    public void setAgentUser(AgentUser agentUser) {
        this.agentUser = agentUser;
    }

    /**
     * Static nested profile whose fields are package-private, so code outside this package reaches
     * them only through the accessors.
     */
    public static class AgentUser {
        String agent_userid;
        String agent_nickname;
        String agent_portrait;
        int agent_gender;

        public String getAgent_userid() {
            return agent_userid;
        }

        public void setAgent_userid(String agent_userid) {
            this.agent_userid = agent_userid;
        }

        public String getAgent_nickname() {
            return agent_nickname;
        }

        public void setAgent_nickname(String agent_nickname) {
            this.agent_nickname = agent_nickname;
        }

        public String getAgent_portrait() {
            return agent_portrait;
        }

        public void setAgent_portrait(String agent_portrait) {
            this.agent_portrait = agent_portrait;
        }

        public int getAgent_gender() {
            return agent_gender;
        }

        public void setAgent_gender(int agent_gender) {
            this.agent_gender = agent_gender;
        }
    }
}
