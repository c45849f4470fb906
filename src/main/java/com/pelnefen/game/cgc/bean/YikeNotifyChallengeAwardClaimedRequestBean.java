/*
 * User request naming, by its gameId string, the game whose challenge award is being reported as
 * claimed, and carrying nothing else.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeNotifyChallengeAwardClaimedRequestBean extends BaseUserRequestBean {
    private String gameId;

    public YikeNotifyChallengeAwardClaimedRequestBean(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
