/*
 * Settings holder for the bubble benefit: integer switches, a coin range, creation limits, four
 * float values and a list of game ids. Every field is public, so code can read it directly.
 * Getters and setters exist for most fields, but is_center_show, is_game_show and is_game_control
 * have none and are reached only through the fields. @Keep stops shrinking tools from removing or
 * renaming members.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BenefitSettings_bubble {

    /**
     * Kept as a raw int rather than a boolean; this class has no helper that turns it into a flag.
     */
    public int is_open;
    /**
     * Together with max_coins this gives a coin range; this class does not check how the two
     * relate.
     */
    public int min_coins;
    public int max_coins;
    public int create_interval;
    public int create_max_times;
    public int coins_multiple;

    //大厅相关参数
    public int is_center_show;

    //游戏内相关参数
    public int is_game_show;
    public int is_game_control;
    public int screen_max_times; //气泡最大数量

    public float left_upper;
    public float right_upper;
    public float left_lower;
    public float right_lower;
    /**
     * Has no initializer, so it stays null until it is assigned; check for null before iterating.
     */
    public List<String> game_ids;
    public int open_ad_type;
    public int getOpen_ad_type() {
        return open_ad_type;
    }

    public void setOpen_ad_type(int open_ad_type) {
        this.open_ad_type = open_ad_type;
    }

    public int getScreen_max_times() {
        return screen_max_times;
    }

    public void setScreen_max_times(int screen_max_times) {
        this.screen_max_times = screen_max_times;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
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

    public int getCreate_interval() {
        return create_interval;
    }

    public void setCreate_interval(int create_interval) {
        this.create_interval = create_interval;
    }

    public int getCreate_max_times() {
        return create_max_times;
    }

    public void setCreate_max_times(int create_max_times) {
        this.create_max_times = create_max_times;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public float getLeft_upper() {
        return left_upper;
    }

    public void setLeft_upper(float left_upper) {
        this.left_upper = left_upper;
    }

    public float getRight_upper() {
        return right_upper;
    }

    public void setRight_upper(float right_upper) {
        this.right_upper = right_upper;
    }

    public float getLeft_lower() {
        return left_lower;
    }

    public void setLeft_lower(float left_lower) {
        this.left_lower = left_lower;
    }

    public float getRight_lower() {
        return right_lower;
    }

    public void setRight_lower(float right_lower) {
        this.right_lower = right_lower;
    }

    public List<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(List<String> game_ids) {
        this.game_ids = game_ids;
    }

}
