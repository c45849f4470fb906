/*
 * Request bean for adding coins, built from a Context that it passes to BaseUserRequestBean and
 * filled through plain getter and setter pairs with no checks.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;

public class AddCoinRequestBean extends BaseUserRequestBean {
    /**
     * Unlike the other fields, coins_order_id is public, so it can be assigned directly as well as
     * through setCoins_order_id.
     */
    public int coins_order_id;
    private int coins_num;
    private String coins_token;
    private String game_id;
    private int coins_scene_type;

    private int current_score;

    /**
     * The Context goes straight to BaseUserRequestBean; each field added here starts at 0 or null
     * until it is set.
     */
    public AddCoinRequestBean(Context context) {
        super(context);
    }

    public int getCurrent_score() {
        return current_score;
    }

    public void setCurrent_score(int current_score) {
        this.current_score = current_score;
    }

    public int getCoins_scene_type() {
        return coins_scene_type;
    }

    public void setCoins_scene_type(int coins_scene_type) {
        this.coins_scene_type = coins_scene_type;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getCoins_token() {
        return coins_token;
    }

    public void setCoins_token(String coins_token) {
        this.coins_token = coins_token;
    }

    public int getCoins_num() {
        return coins_num;
    }

    public void setCoins_num(int coins_num) {
        this.coins_num = coins_num;
    }

    public int getCoins_order_id() {
        return coins_order_id;
    }

    public void setCoins_order_id(int coins_order_id) {
        this.coins_order_id = coins_order_id;
    }
}
