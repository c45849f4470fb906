/*
 * Category ranking section that adds nothing to GameCenterOneRankingHolder beyond its own type and
 * factory.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Ranking section by category; shows its first ranking, as GameCenterOneRankingHolder.
 */
public class GameCenterCategoryRankingHolder extends GameCenterOneRankingHolder {

    /**
     * Uses the shared section layout inherited from GameCenterGameListHolder.
     */
    public static GameCenterCategoryRankingHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterCategoryRankingHolder(inflate(context, parent), switchListener);
    }

    public GameCenterCategoryRankingHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
    }
}
