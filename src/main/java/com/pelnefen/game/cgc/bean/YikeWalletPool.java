package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

/**
 * The prize pool of a game, in cents.
 */
@Keep
public class YikeWalletPool {
    private String gameId;
    private String allWalletPool;

    public String getGameId() {
        return gameId;
    }

    public String getAllWalletPool() {
        return allWalletPool;
    }
}
