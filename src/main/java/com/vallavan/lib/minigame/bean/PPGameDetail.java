/*
 * Serializable bean for one PP game and the current user's account in it. The flags and numbers
 * describe the game package and the account, while won, recharge and amount stay strings. Every
 * field except game_id is read-only here and filled when the object is deserialized.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Detail of a PP game with the user's account in it.
 */
public class PPGameDetail implements Serializable {
    /**
     * The only field with a setter, so the app can set the id after parsing.
     */
    private String game_id;
    private String name;
    private String icon;
    private String round;
    private String amount;
    private String size;
    /**
     * An int count of remaining days.
     */
    private int left_days;
    /**
     * Boolean badges of the game package, false unless they are sent as true.
     */
    private boolean verified;
    private boolean virus_free;
    private boolean ad_free;
    /**
     * Account values: registration, device number, nickname and the new-user flag.
     */
    private boolean registered;
    private String device_no;
    private String game_rules;
    private String nickname;
    /**
     * Kept as strings, like amount.
     */
    private String won;
    private String recharge;
    private boolean is_new_user;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRound() {
        return round;
    }

    public String getAmount() {
        return amount;
    }

    public String getSize() {
        return size;
    }

    public int getLeft_days() {
        return left_days;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isVirus_free() {
        return virus_free;
    }

    public boolean isAd_free() {
        return ad_free;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getDevice_no() {
        return device_no;
    }

    public String getGame_rules() {
        return game_rules;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWon() {
        return won;
    }

    public String getRecharge() {
        return recharge;
    }

    /**
     * Getter name formed from the field is_new_user.
     */
    public boolean isIs_new_user() {
        return is_new_user;
    }
}
