/*
 * Read-only reward entry adding a coin count, a name and a float price to BaseItem's fields.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.letobox.happy.find.bean.BaseItem;

import java.io.Serializable;

public class CircleReward extends BaseItem implements Serializable {

    private int coins;
    private String name;
    private float price;

    public int getCoins() {
        return coins;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }
}
