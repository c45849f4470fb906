/*
 * Shows a PP game's page in the single-game list screen as exactly two fixed rows, an info header
 * and a description card. Both rows are bound to one PPGameDetail that holds only the game id from
 * the intent, and no request is made here.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.minigame.bean.PPGameDetail;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.PPGameDescHolder;
import com.vallavan.lib.minigame.view.holder.PPGameInfoHolder;

/**
 * A PP game's page: its info header and its description card. No server call of the SDK names PP
 * games, so the page is made from what the list row passes: the game id.
 */
public class PPGameDetailActivity extends SingleGameListActivity {
    /**
     * Intent key for the game id, written by start and read by createAdapter.
     */
    private static final String EXTRA_GAME_ID = "game_id";

    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, PPGameDetailActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        // The title is the fixed PP game detail string, stored under the parent's title key.
        intent.putExtra(EXTRA_TITLE, context.getString(MResource.getIdByName(context, "R.string.leto_pp_game_detail")));
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Built once per adapter, with only its game id set.
        final PPGameDetail detail = new PPGameDetail();
        detail.setGame_id(getIntent().getStringExtra(EXTRA_GAME_ID));
        return new RecyclerView.Adapter<CommonViewHolder<PPGameDetail>>() {
            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type gives row 0 the info holder and row 1 the
                // description holder.
                return position;
            }

            @Override
            public CommonViewHolder<PPGameDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return PPGameInfoHolder.create(PPGameDetailActivity.this, parent, PPGameDetailActivity.this);
                }
                return PPGameDescHolder.create(PPGameDetailActivity.this, parent, PPGameDetailActivity.this);
            }

            @Override
            public void onBindViewHolder(CommonViewHolder<PPGameDetail> holder, int position) {
                // Both rows bind the same detail object.
                holder.onBind(detail, position);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
    }
}
