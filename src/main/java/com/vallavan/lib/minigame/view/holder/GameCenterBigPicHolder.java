/*
 * Builds the big-picture section: the shared section layout with tile style 13 in a vertical list,
 * the same style the rotation chart uses, without paging.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Section of games with big pictures, one under the other.
 */
public class GameCenterBigPicHolder extends GameCenterGameListHolder {

    /**
     * Inflates the shared section layout without attaching it to parent.
     */
    public static GameCenterBigPicHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterBigPicHolder(inflate(context, parent), switchListener);
    }

    public GameCenterBigPicHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, 13, new LinearLayoutManager(itemView.getContext()), switchListener);
    }
}
