/*
 * Binds a game group to a card with a two-column grid of at most four games, plus a title, an
 * optional title icon, a coin badge and a "more" link. create inflates the layout. The constructor
 * finds the views, configures the grid with padding and spacing, and attaches one adapter that
 * onBind refills for each group. _model records the bound group, so binding the same object again
 * is skipped, and a title icon that arrives after the holder has moved to another group is
 * discarded.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListActivity;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.List;

/**
 * 精品小游戏列表的ViewHolder
 */
public class GameCenterEliteMiniAppHolder extends CommonViewHolder<GameCenterData> {

    /**
     * Group currently bound, compared by reference both in onBind and in the icon callback.
     */
    private GameCenterData _model;
    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private TextView _moreLabel;
    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;
    private SingleGameListAdapter _adapter;

    public static GameCenterEliteMiniAppHolder create(Context context, ViewGroup parent, IGameSwitchListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list"), parent, false);
        return new GameCenterEliteMiniAppHolder(view, listener);
    }

    public GameCenterEliteMiniAppHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin_icon"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));
        // Two spans; together with the four-game cap in onBind, this gives at most two rows of
        // two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(gridLayoutManager);
        // 10dp padding on every side, converted to pixels for the screen density.
        _recyclerView.setPadding(DensityUtil.dip2px(context, 10f), DensityUtil.dip2px(context, 10f),
                DensityUtil.dip2px(context, 10f), DensityUtil.dip2px(context, 10f));
        // Added once here, because each addItemDecoration call adds another decoration and calling
        // it in onBind would stack them on every rebind.
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,1, DensityUtil.dip2px(context,9f),false));
        // The adapter starts with no list and style value 27, so the grid stays empty until the
        // first bind supplies games.
        _adapter = new SingleGameListAdapter(itemView.getContext(), null, 27, listener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(GameCenterData gameTheme, int position) {
        // Binding the same object again by reference returns at once and leaves every view
        // unchanged.
        if(_model == gameTheme){
            return;
        }
        _model = gameTheme;
        // The extra info is updated before the list is set, so the adapter already holds this
        // group's id and compact value when notifyDataSetChanged redraws the items.
        if(_gameExtendInfo != null) {
            _gameExtendInfo.setCompact_id(gameTheme.getId());
            _gameExtendInfo.setCompact(gameTheme.getCompact());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }
        // The separator is hidden only for the first row.
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // 游戏列表
        List<GameCenterData_Game> gameList = gameTheme.getGameList();
        // Caps the list at four games: with seven games, subList(0, 4) passes the first four.
        // subList returns a view backed by the group's own list, not a copy.
        if(gameList.size() > 4){
            gameList = gameList.subList(0, 4);
        }
        _adapter.setGameList(gameList);
        _adapter.notifyDataSetChanged();

        // Title
        final Context ctx = itemView.getContext();
        _titleLabel.setText(gameTheme.getName());
        // With no icon, any icon left from an earlier group is cleared.
        if(TextUtils.isEmpty(gameTheme.getIcon())){
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, gameTheme.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    // Drops an image that arrives after the holder was rebound to a different
                    // group.
                    if(_model != gameTheme){
                        return;
                    }
                    // The bounds must be set before setCompoundDrawables; 19dp square, in pixels.
                    drawable.setBounds(0, 0, DensityUtil.dip2px(ctx, 19f), DensityUtil.dip2px(ctx, 19f));
                    _titleLabel.setCompoundDrawables(drawable, null, null, null);
                }
            });
        }
        // Unlike the daily-game holder, the badge here depends only on the coin-center flag, not
        // on the group id.
        _titleCoinBar.setVisibility(SharedData.isCoinCenter ? View.VISIBLE : View.GONE);
        if(SharedData.isCoinCenter){
            // High-coin or normal fallback drawable, used as a placeholder for a remote icon or
            // set directly when there is none.
            int defId = MResource.getIdByName(ctx, gameTheme.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if(!TextUtils.isEmpty(gameTheme.getCoins_icon())) {
                GlideUtil.load(ctx, gameTheme.getCoins_icon(), _coinIconView, defId);
            } else {
                _coinIconView.setImageResource(defId);
            }
            // A coin count of 8 is shown as "+8".
            _coinLabel.setText(String.format("+%d", gameTheme.getCoins()));
        }
        // INVISIBLE keeps the label's space in the layout when "more" is disabled.
        _moreLabel.setVisibility(gameTheme.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Opens the full list screen with the fixed arguments 0 and -4 and the inherited
                // source settings, then reports the more-click statistic.
                SingleGameListActivity.start(itemView.getContext(), gameTheme,
                        0, -4, gameTheme.getName(), _orientation, _srcAppId, _srcAppPath);
                GameStatisticManager.statisticEventReport(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });
    }
}
