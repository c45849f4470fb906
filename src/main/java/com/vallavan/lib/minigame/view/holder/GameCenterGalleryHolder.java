/*
 * Builds the gallery section: the shared section layout with tile style 12 in a horizontal list,
 * so the tiles scroll sideways without paging.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Section of picture tiles in one horizontally scrolling row.
 */
public class GameCenterGalleryHolder extends GameCenterGameListHolder {

    public static GameCenterGalleryHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterGalleryHolder(inflate(context, parent), switchListener);
    }

    public GameCenterGalleryHolder(View itemView, IGameSwitchListener switchListener) {
        // The false keeps items running from left to right.
        super(itemView, 12, new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false), switchListener);
    }
}
