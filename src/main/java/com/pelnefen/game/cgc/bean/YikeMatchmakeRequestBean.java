/*
 * User request that adds a gameId string to the inherited channel, guid and token.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeMatchmakeRequestBean extends BaseUserRequestBean {
    private String gameId;

    public YikeMatchmakeRequestBean(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
