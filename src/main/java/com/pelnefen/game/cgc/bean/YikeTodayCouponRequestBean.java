/*
 * User request that adds a single gameId string to the inherited channel, guid and token.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeTodayCouponRequestBean extends BaseUserRequestBean {
    private String gameId;

    public YikeTodayCouponRequestBean(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
