/*
 * A withdraw option from the list: point id and type, price, coin name and days, all read-only,
 * plus a selected flag.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class WithdrawItem {
    private int point_id;
    private int point_type;
    private double price;
    private String coin_name;
    private int days;
    /**
     * The only writable field, holding the selection on the client; point_id has the same int type
     * that WithdrawRequestBean sends.
     */
    private boolean selected;

    public int getPoint_id() {
        return point_id;
    }

    public int getPoint_type() {
        return point_type;
    }

    public double getPrice() {
        return price;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public int getDays() {
        return days;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
