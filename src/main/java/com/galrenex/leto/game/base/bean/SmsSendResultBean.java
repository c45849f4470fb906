/*
 * Holds one public agentgame string, also reachable through its getter and setter. It is null
 * until set.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class SmsSendResultBean {
    public String agentgame;

    public String getAgentgame() {
        return agentgame;
    }

    public void setAgentgame(String agentgame) {
        this.agentgame = agentgame;
    }
}
