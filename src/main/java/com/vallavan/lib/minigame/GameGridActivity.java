/*
 * Reuses the single-game list screen for a navigation section and changes only the layout, to a
 * four-column grid.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vallavan.lib.minigame.bean.GameCenterData;

/**
 * All the games of a navigation section, four to a row.
 */
public class GameGridActivity extends SingleGameListActivity {

    /**
     * Starts the grid screen; only the model, gc id, style and title are passed on to the shared
     * starter.
     */
    public static void start(Context context, GameCenterData model, int gcId, int style, String title, String orientation, String srcAppId, String srcAppPath) {
        start(context, GameGridActivity.class, model, gcId, style, title);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 4);
    }
}
