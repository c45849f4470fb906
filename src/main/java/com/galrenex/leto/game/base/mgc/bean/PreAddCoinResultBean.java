/*
 * Reply to the pre-add request: a coins token, the coins to add and a multiple. These are the same
 * three values that CustomVideoCoinDialog's constructor takes.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class PreAddCoinResultBean {
    private String coins_token;
    private int add_coins;
    private int coins_multiple;

    public String getCoins_token() {
        return coins_token;
    }

    public int getAdd_coins() {
        return add_coins;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }
}
