/*
 * Reply carrying a single int, the gameCoinOne count.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

@Keep
public class YikeRechargeResultBean {
    private int gameCoinOne;

    public int getGameCoinOne() {
        return gameCoinOne;
    }
}
