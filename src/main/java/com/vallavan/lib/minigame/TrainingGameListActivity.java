/*
 * Shows a competition section's games in a list where every row is a TrainingGameHolder, reusing
 * the parent activity's screen, extras and game launch. start takes the style and title from the
 * section itself, and createAdapter overrides the holder choice.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.TrainingGameHolder;

/**
 * The training games of a competition section.
 */
public class TrainingGameListActivity extends SingleGameListActivity {

    public static void start(Context context, GameCenterData model) {
        // Passes gc id 0, uses the section's compact as the style and its name as the title; model
        // must not be null, because both are read from it.
        start(context, TrainingGameListActivity.class, model, 0, model.getCompact(), model.getName());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Unlike the parent hook, this adapter gets no GameExtendInfo, and _model must not be null
        // here.
        return new SingleGameListAdapter(this, _model.getGameList(), _style, this) {
            @Override
            public CommonViewHolder<GameCenterData_Game> onCreateViewHolder(ViewGroup parent, int style) {
                // Ignores the style argument, so every row is a training tile whatever the style
                // is.
                return TrainingGameHolder.create(TrainingGameListActivity.this, parent);
            }
        };
    }
}
