package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The prize pools of all challenge games (gameIndex/getAllWalletPool). The game center keeps the
 * last reply in shared for its rows.
 */
@Keep
public class YikeWalletPoolResultBean {
    public static YikeWalletPoolResultBean shared;

    private List<YikeWalletPool> walletPools;

    public YikeWalletPool getPoolById(String gameId) {
        if (walletPools != null) {
            for (YikeWalletPool pool : walletPools) {
                if (pool.getGameId() != null && pool.getGameId().equals(gameId)) {
                    return pool;
                }
            }
        }
        return null;
    }
}
