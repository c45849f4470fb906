/*
 * Builds the grid section: the shared section layout with tile style 28 in a vertical four-column
 * grid, so eight games make two rows of four.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Section of game icons in a four-column grid.
 */
public class GameCenterGridListHolder extends GameCenterGameListHolder {

    public static GameCenterGridListHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterGridListHolder(inflate(context, parent), switchListener);
    }

    public GameCenterGridListHolder(View itemView, IGameSwitchListener switchListener) {
        // The span count 4 is the number of columns.
        super(itemView, 28, new GridLayoutManager(itemView.getContext(), 4), switchListener);
    }
}
