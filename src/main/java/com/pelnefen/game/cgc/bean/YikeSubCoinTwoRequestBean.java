/*
 * User request with one int gameCoinTwo amount, while UserInfoResultBean gives that balance as a
 * double.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeSubCoinTwoRequestBean extends BaseUserRequestBean {
    private int gameCoinTwo;

    public YikeSubCoinTwoRequestBean(Context context) {
        super(context);
    }

    public void setGameCoinTwo(int gameCoinTwo) {
        this.gameCoinTwo = gameCoinTwo;
    }
}
