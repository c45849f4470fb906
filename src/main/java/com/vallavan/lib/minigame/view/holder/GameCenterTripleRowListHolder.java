/*
 * Builds the triple-row section: tile style -4 in a horizontal grid of three rows.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Section of game rows three high, scrolling horizontally; also drawn for any unknown section type.
 */
public class GameCenterTripleRowListHolder extends GameCenterGameListHolder {

    public static GameCenterTripleRowListHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterTripleRowListHolder(inflate(context, parent), switchListener);
    }

    public GameCenterTripleRowListHolder(View itemView, IGameSwitchListener switchListener) {
        // In a horizontal grid the span count is the row count, so games fill each column top to
        // bottom: seven games make columns of three, three and one.
        super(itemView, -4, new GridLayoutManager(itemView.getContext(), 3, GridLayoutManager.HORIZONTAL, false), switchListener);
    }
}
