/*
 * Renders one ranking tab as a plain RecyclerView with nested scrolling turned off, so an outer
 * scroll container moves it. The first row wraps the whole game list as the single rank of a
 * GameCenterData for the top-three holder, and each later row binds one game from index 3 on.
 * After the view is created, a posted task calls the reset listener so the parent can re-fit its
 * height. Taps in both holders come back through onJump.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.vallavan.lib.leto.LetoNavigator;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameCenterData_Rank;
import com.vallavan.lib.minigame.view.ResetListener;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.GameNewMoreRankingHolder;
import com.vallavan.lib.minigame.view.holder.RankTop3Holder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One tab of the two-tab ranking section: its top three games in one row, then the others in rank
 * order, one a row. Tells its ResetListener once the games are laid out, so the section can fit
 * its height.
 */
public class NewMoreRankingFragment extends Fragment implements IGameSwitchListener {
    /**
     * Style value handed to the ranking row holders; getInstance sets it to 14.
     */
    private int _compact;
    private GameExtendInfo _gameExtendInfo;
    /**
     * Games in rank order as given to getInstance; the first three go to the top-three row.
     */
    private ArrayList<GameCenterData_Game> _games;
    /**
     * Optional; when it is null the posted reset does nothing.
     */
    private ResetListener _resetListener;

    /**
     * Only the extension info and the game list are kept, and the compact style is fixed at 14.
     */
    public static NewMoreRankingFragment getInstance(int position, int compactId, int rankId, boolean isFixed, GameExtendInfo extendInfo, ArrayList<GameCenterData_Game> games) {
        NewMoreRankingFragment fragment = new NewMoreRankingFragment();
        fragment._compact = 14;
        fragment._gameExtendInfo = extendInfo;
        fragment._games = games;
        return fragment;
    }

    public void setResetListener(ResetListener listener) {
        _resetListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context ctx = inflater.getContext();
        // The top-three holder takes a GameCenterData, so the games are wrapped as the only rank
        // of a new one.
        GameCenterData_Rank rank = new GameCenterData_Rank();
        rank.setGameList(_games);
        final GameCenterData top3 = new GameCenterData();
        top3.setRankList(Collections.singletonList(rank));
        RecyclerView recyclerView = new RecyclerView(ctx);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // With nested scrolling off, the list moves with its parent instead of scrolling on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new RecyclerView.Adapter<CommonViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Row 0 is the top-three row; every other row is a single-game row.
                return position == 0 ? 0 : 1;
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return RankTop3Holder.create(ctx, parent, NewMoreRankingFragment.this);
                }
                return GameNewMoreRankingHolder.create(ctx, parent, _compact, NewMoreRankingFragment.this);
            }

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                // Every holder is given the extension info before it binds.
                holder.setGameExtendInfo(_gameExtendInfo);
                if (position == 0) {
                    holder.onBind(top3, 0);
                } else {
                    // the rows show ranks from 4 on: row 1 holds game 3
                    holder.onBind(_games.get(position + 2), position - 1);
                }
            }

            @Override
            public int getItemCount() {
                // One top-three row plus one row per game after the third: 5 games give max(1, 3)
                // = 3 rows (top three, then indexes 3 and 4). With 1 to 3 games only the top-three
                // row exists, and a null or empty list gives no rows.
                return _games == null || _games.isEmpty() ? 0 : Math.max(1, _games.size() - 2);
            }
        });
        // Posting defers the reset to a later turn of the main looper, after the new view has been
        // returned and added, so the parent can re-fit its height then.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (_resetListener != null) {
                    _resetListener.reset();
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onJump(GameCenterData_Game game, GameExtendInfo extendInfo) {
        Context ctx = getContext();
        LetoNavigator.jumpGame(ctx, BaseAppUtil.getChannelID(ctx), game.getGameId(), LetoScene.GAMECENTER, "", extendInfo);
    }
}
