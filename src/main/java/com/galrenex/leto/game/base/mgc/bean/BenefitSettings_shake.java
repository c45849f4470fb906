/*
 * Settings for the shake benefit. The open flag, maximum times, default position and game ids are
 * private behind getters and setters, while the three display fields are public and have no
 * accessors.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BenefitSettings_shake {
    private int is_open;
    private int max_times;
    private int default_x;
    /**
     * A float, while default_x is an int.
     */
    private float default_y;
    /**
     * Has no initializer, so getGame_ids returns null until setGame_ids is called.
     */
    private List<String> game_ids;

    //游戏内相关参数
    public int is_game_show;
    public int is_game_control;
    //大厅相关参数
    public int is_center_show;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getMax_times() {
        return max_times;
    }

    public void setMax_times(int max_times) {
        this.max_times = max_times;
    }

    public int getDefault_x() {
        return default_x;
    }

    public void setDefault_x(int default_x) {
        this.default_x = default_x;
    }

    public float getDefault_y() {
        return default_y;
    }

    public void setDefault_y(float default_y) {
        this.default_y = default_y;
    }

    public List<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(List<String> game_ids) {
        this.game_ids = game_ids;
    }
}
