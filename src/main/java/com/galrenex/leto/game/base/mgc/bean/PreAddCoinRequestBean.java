/*
 * Request made for the signed-in user before coins are added for a game. The caller sets the game
 * id, coin scene type, current score and two time values; token and mobile come from the parent
 * constructor.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class PreAddCoinRequestBean extends BaseUserRequestBean {
    private String game_id;
    private int coins_scene_type;
    private int current_score;
    private int current_time_sec;
    private int total_time_sec;

    public PreAddCoinRequestBean(Context context) {
        super(context);
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setCoins_scene_type(int coins_scene_type) {
        this.coins_scene_type = coins_scene_type;
    }

    public void setCurrent_score(int current_score) {
        this.current_score = current_score;
    }

    public void setCurrent_time_sec(int current_time_sec) {
        this.current_time_sec = current_time_sec;
    }

    public void setTotal_time_sec(int total_time_sec) {
        this.total_time_sec = total_time_sec;
    }
}
