/*
 * One pass-level reward: the pass value it belongs to, its coins and a coin multiple, all
 * read-only ints.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class PassLevelGift {
    private int pass_value;
    private int coins;
    private int coins_multiple;

    public int getPass_value() {
        return pass_value;
    }

    public int getCoins() {
        return coins;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }
}
