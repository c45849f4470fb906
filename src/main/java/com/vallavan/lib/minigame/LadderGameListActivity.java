/*
 * Lists a section's ladder games with a ladder row holder and fetches the user's rank for each
 * game in a separate request. The answers go into a map keyed by game id, and each one redraws the
 * whole list, so ranks fill in as requests complete.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.LadderGameHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The ladder games of a competition section with the user's rank in each (laddergame/personrank;
 * not enrolled until it comes).
 */
public class LadderGameListActivity extends SingleGameListActivity {
    /**
     * Ranks keyed by game id; games that share an id share one entry, and a later answer
     * overwrites an earlier one.
     */
    private final Map<String, MyLadderRank> _ranks = new HashMap<>();

    public static void start(Context context, GameCenterData model) {
        // Uses gc id 0, the section's compact value as the style and its name as the title.
        start(context, LadderGameListActivity.class, model, 0, model.getCompact(), model.getName());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        final RecyclerView.Adapter adapter = new SingleGameListAdapter(this, _model.getGameList(), _style, this) {
            // Every row uses the ladder game holder, whatever the style value is.
            @Override
            public CommonViewHolder<GameCenterData_Game> onCreateViewHolder(ViewGroup parent, int style) {
                return LadderGameHolder.create(LadderGameListActivity.this, parent);
            }

            @Override
            public void onBindViewHolder(CommonViewHolder<GameCenterData_Game> holder, int position) {
                GameCenterData_Game game = _model.getGameList().get(position);
                // A game without a rank yet gets a new, empty MyLadderRank, so the holder is never
                // given null.
                MyLadderRank rank = _ranks.get(game.getGameId());
                ((LadderGameHolder) holder).onBind(game, rank == null ? new MyLadderRank() : rank, position);
            }
        };
        for (final GameCenterData_Game game : _model.getGameList()) {
            // One request per game in the section, all started here when the adapter is created.
            ApiUtil.getMyLadderRank(this, game.getGameId(), new HttpCallbackDecode<MyLadderRank>(this, null) {
                @Override
                public void onDataSuccess(MyLadderRank data) {
                    _ranks.put(game.getGameId(), data);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return adapter;
    }
}
