/*
 * Binds a game group to a navigation-style card: a title, a two-column grid capped at four games,
 * and a "more" link that opens a grid screen. This holder has no title icon or coin badge. The
 * constructor configures the grid and attaches a single adapter once. onBind refreshes that
 * adapter for each group and records the group in _model, so binding the same object again does
 * nothing.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.GameGridActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.List;

/**
 * 精品小游戏列表的ViewHolder
 */
public class GameCenterEliteMiniAppNavHolder extends CommonViewHolder<GameCenterData> {

    /**
     * Last bound group, compared by reference to skip repeat binds.
     */
    private GameCenterData _model;
    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private TextView _moreLabel;
    private SingleGameListAdapter _adapter;

    public static GameCenterEliteMiniAppNavHolder create(Context context, ViewGroup parent, IGameSwitchListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_nav_list"), parent, false);
        return new GameCenterEliteMiniAppNavHolder(view, listener);
    }

    public GameCenterEliteMiniAppNavHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));
        // Two spans; with the four-game cap, the grid is at most 2 by 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(gridLayoutManager);
        // Padding is asymmetric: 14dp on the left and right, 15dp on top and 12dp at the bottom,
        // each converted to pixels.
        _recyclerView.setPadding(DensityUtil.dip2px(context, 14f), DensityUtil.dip2px(context, 15f),
                DensityUtil.dip2px(context, 14f), DensityUtil.dip2px(context, 12f));
        // Added only in the constructor, because each addItemDecoration call adds one more
        // decoration.
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,1, DensityUtil.dip2px(context,9f),false));
        // Empty adapter with style 27 until onBind supplies games.
        _adapter = new SingleGameListAdapter(itemView.getContext(), null, 27, listener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(GameCenterData gameTheme, int position) {
        // The same object bound again leaves all views as they are.
        if(_model == gameTheme){
            return;
        }
        _model = gameTheme;
        // The extra info is set before the list refresh, so the redrawn items already see this
        // group's id and compact value.
        if(_gameExtendInfo != null) {
            _gameExtendInfo.setCompact_id(gameTheme.getId());
            _gameExtendInfo.setCompact(gameTheme.getCompact());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // 游戏列表
        List<GameCenterData_Game> gameList = gameTheme.getGameList();
        // Caps the list at four; for example, six games show only the first four.
        if(gameList.size() > 4){
            gameList = gameList.subList(0, 4);
        }
        _adapter.setGameList(gameList);
        _adapter.notifyDataSetChanged();

        // Title
        final Context ctx = itemView.getContext();
        _titleLabel.setText(gameTheme.getName());
        // Hidden but still taking up space when the group does not offer "more".
        _moreLabel.setVisibility(gameTheme.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Unlike the other group holders, this opens GameGridActivity, with the fixed
                // arguments 0 and -15 and the inherited source settings, then reports the
                // more-click statistic.
                GameGridActivity.start(itemView.getContext(), gameTheme,
                        0, -15, gameTheme.getName(), _orientation, _srcAppId, _srcAppPath);
                GameStatisticManager.statisticEventReport(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });
    }
}
