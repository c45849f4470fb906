/*
 * Ranking section shown as a vertical list with tile style -4; it overrides getGames to show the
 * first ranking's games.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

import java.util.List;

/**
 * Section of one ranking: its games in rank order.
 */
public class GameCenterOneRankingHolder extends GameCenterGameListHolder {

    public static GameCenterOneRankingHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterOneRankingHolder(inflate(context, parent), switchListener);
    }

    public GameCenterOneRankingHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, -4, new LinearLayoutManager(itemView.getContext()), switchListener);
    }

    @Override
    protected List<GameCenterData_Game> getGames(GameCenterData model) {
        // With no rankings, null or empty, the section falls back to its plain game list;
        // otherwise only the first of several rankings is shown.
        if (model.getRankList() == null || model.getRankList().isEmpty()) {
            return model.getGameList();
        }
        return model.getRankList().get(0).getGameList();
    }
}
