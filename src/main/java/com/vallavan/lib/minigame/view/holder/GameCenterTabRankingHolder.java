/*
 * Tab ranking section that adds nothing to GameCenterOneRankingHolder beyond its own type and
 * factory, so it also shows only the first ranking.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Ranking section with tabs; shows its first ranking, as GameCenterOneRankingHolder.
 */
public class GameCenterTabRankingHolder extends GameCenterOneRankingHolder {

    public static GameCenterTabRankingHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterTabRankingHolder(inflate(context, parent), switchListener);
    }

    /**
     * All setup happens in the parent constructor.
     */
    public GameCenterTabRankingHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
    }
}
