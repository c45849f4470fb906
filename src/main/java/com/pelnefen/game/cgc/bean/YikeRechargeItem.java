package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

/**
 * An offer: coin is its price in coins (Yike app), amount in cents (real money); state 1 = on sale.
 */
@Keep
public class YikeRechargeItem {
    private String type;
    private int typeId;
    private String imgUrl;
    private int gameCoinOne;
    private int additionaGameCoinOne;
    private int state;
    private int coin;
    private int amount;

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getGameCoinOne() {
        return gameCoinOne;
    }

    public int getAdditionaGameCoinOne() {
        return additionaGameCoinOne;
    }

    public int getState() {
        return state;
    }

    public int getCoin() {
        return coin;
    }

    public int getAmount() {
        return amount;
    }
}
