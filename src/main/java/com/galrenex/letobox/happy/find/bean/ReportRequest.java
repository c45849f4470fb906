/*
 * Report request with a game id, an integer status and a reason text. The fields are public, and
 * each one also has a setter.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class ReportRequest extends BaseRequestBean {
    public int gameId;
    public int status;
    public String reason;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
