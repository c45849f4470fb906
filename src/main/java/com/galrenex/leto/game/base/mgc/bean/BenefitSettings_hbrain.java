/*
 * Settings holder for the hbrain benefit, with the same kind of open, display and coin-range
 * fields as the other benefit settings, plus a default position and a cooling time. Fields are
 * public and only some have accessors; is_center_show, is_game_show and is_game_control are
 * reached through the fields alone.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BenefitSettings_hbrain {

    public int is_open;
    public int min_coins;
    public int max_coins;
    public int create_max_times;
    public int coins_multiple;
    public int default_x;
    /**
     * The default position mixes types: default_x is an int and default_y a float, and each getter
     * returns its value unchanged.
     */
    public float default_y;
    public int cooling_time; //上次点击红包到下次出现红包的冷却时间
    //大厅相关参数
    public int is_center_show;

    public int is_game_show;
    public int is_game_control;
    /**
     * Starts as an empty list, so game_ids is non-null unless null is later assigned through the
     * field or the setter.
     */
    public ArrayList<String> game_ids=new ArrayList<>();

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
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

    public int getMin_coins() {
        return min_coins;
    }

    public void setMin_coins(int min_coins) {
        this.min_coins = min_coins;
    }

    public int getMax_coins() {
        return max_coins;
    }

    public void setMax_coins(int max_coins) {
        this.max_coins = max_coins;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public int getCooling_time() {
        return cooling_time;
    }

    public void setCooling_time(int cooling_time) {
        this.cooling_time = cooling_time;
    }

    public int getCreate_max_times() {
        return create_max_times;
    }

    public void setCreate_max_times(int create_max_times) {
        this.create_max_times = create_max_times;
    }

    public ArrayList<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(ArrayList<String> game_ids) {
        this.game_ids = game_ids;
    }

}
