/*
 * Builds the play-button section: the shared section layout with tile style -4 in a vertical list,
 * the same style the ranking and triple-row sections use and that the more link opens with.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Section of game rows, each with a play button.
 */
public class GameCenterButtonListHolder extends GameCenterGameListHolder {

    public static GameCenterButtonListHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterButtonListHolder(inflate(context, parent), switchListener);
    }

    public GameCenterButtonListHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, -4, new LinearLayoutManager(itemView.getContext()), switchListener);
    }
}
