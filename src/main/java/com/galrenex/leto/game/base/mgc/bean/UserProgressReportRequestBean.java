/*
 * Reports the user's game info for a game as one string. It has an int game id and a mobile that
 * the caller must set itself, since no constructor fills it.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

@Keep
public class UserProgressReportRequestBean extends BaseRequestBean {
    private int game_id;
    private String gameinfo;
    private String mobile;

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGameinfo(String gameinfo) {
        this.gameinfo = gameinfo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
