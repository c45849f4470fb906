/*
 * Reports coins granted in a game for the signed-in user. The caller sets the game id, coin count,
 * coin scene type and a time value.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class ThirdpartyMintageReportBean extends BaseUserRequestBean {
    private String game_id;
    private int coins;
    /**
     * The same int scene type that PreAddCoinRequestBean uses.
     */
    private int coins_scene_type;
    private int time_sec;

    public ThirdpartyMintageReportBean(Context context) {
        super(context);
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCoins_scene_type(int coins_scene_type) {
        this.coins_scene_type = coins_scene_type;
    }

    public void setTime_sec(int time_sec) {
        this.time_sec = time_sec;
    }
}
