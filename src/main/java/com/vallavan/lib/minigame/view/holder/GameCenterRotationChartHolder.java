/*
 * Builds the paged picture section: tile style 13 in a horizontal list with a BannerPageSnapHelper
 * attached to it.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.view.banner.BannerPageSnapHelper;

/**
 * Section of game pictures paged one at a time, left and right.
 */
public class GameCenterRotationChartHolder extends GameCenterGameListHolder {

    /**
     * Inflates the shared section layout.
     */
    public static GameCenterRotationChartHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterRotationChartHolder(inflate(context, parent), switchListener);
    }

    public GameCenterRotationChartHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, 13, new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false), switchListener);
        // Runs after super because _recyclerView is only set by the base constructor.
        new BannerPageSnapHelper().attachToRecyclerView(_recyclerView);
    }
}
