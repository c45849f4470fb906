/*
 * Private settings for the upgrade mode: an open flag, a default position, a coin multiple and the
 * game ids, each behind a getter and setter with no checks.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 升级闯关模式
 */
@Keep
public class BenefitSettings_upgrade {

    private int is_open;
    private int default_x;
    /**
     * A float, while default_x is an int.
     */
    private float default_y;
    private int coins_multiple;
    /**
     * Stays null until setGame_ids is called, unlike the hbrain settings, whose list starts empty.
     */
    private List<String> game_ids;


    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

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

    public List<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(List<String> game_ids) {
        this.game_ids = game_ids;
    }
}
