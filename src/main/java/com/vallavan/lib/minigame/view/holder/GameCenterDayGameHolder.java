/*
 * Binds one themed game group to a card row: a title with an optional icon, an optional coin
 * badge, a horizontally scrolling game list, a "more" link and a vertical gradient background. The
 * static create method inflates the layout, and the constructor looks up each child view once.
 * onBind then fills these views from a GameCenterData and stores it in _model. The icon-load
 * callback also reads _model, so an image is applied only if the holder still shows the group that
 * requested it.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

/**
 * 日常小游戏列表的ViewHolder
 */
public class GameCenterDayGameHolder extends CommonViewHolder<GameCenterData> {

    /**
     * Group currently bound. onBind compares it by reference to skip repeat binds, and the icon
     * callback compares it to drop images meant for a group that is no longer shown.
     */
    private GameCenterData _model;
    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private TextView _moreLabel;
    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;
    /**
     * Created on the first bind and reused afterwards, so the list keeps a single adapter across
     * rebinds.
     */
    private SingleGameListAdapter _adapter;


    /**
     * attachToRoot is false because the RecyclerView attaches the item view itself. The layout id
     * is resolved by name at run time through MResource.
     */
    public static GameCenterDayGameHolder create(Context context, ViewGroup parent, IGameSwitchListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_day_game"), parent, false);
        return new GameCenterDayGameHolder(view, listener);
    }

    public GameCenterDayGameHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_list"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin_icon"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));

        // Horizontal, non-reversed orientation makes the game list scroll sideways inside the
        // vertical page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        _recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onBind(GameCenterData gameTheme, int position) {
        // This is a reference check. Binding the same GameCenterData object again does nothing, so
        // the split bar, listener and background keep what the earlier bind set, even if the
        // position changed.
        if(_model == gameTheme){
            return;
        }
        _model = gameTheme;
        // The first row hides the top separator and every later row shows it. For example,
        // position 0 gives GONE and position 3 gives VISIBLE.
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // 游戏列表
        if(_adapter == null) {
            // The first bind builds the adapter with the group's compact style and the inherited
            // switch listener. Later binds reuse it: they reset the list and style, then call
            // notifyDataSetChanged so every item redraws.
            _adapter = new SingleGameListAdapter(itemView.getContext(),
                    gameTheme.getGameList(), _model.getCompact(), _switchListener);
            _recyclerView.setAdapter(_adapter);
        } else {
            _adapter.setGameList(gameTheme.getGameList());
            _adapter.setStyle(_model.getCompact());
            _adapter.notifyDataSetChanged();
        }
        // When the base holder has extra info, it is stamped with this group's compact value and
        // id and passed to the adapter.
        if(_gameExtendInfo != null) {
            _gameExtendInfo.setCompact(gameTheme.getCompact());
            _gameExtendInfo.setCompact_id(gameTheme.getId());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }

        // Title
        Context ctx = itemView.getContext();
        _titleLabel.setText(gameTheme.getName());
        // With no icon, the compound drawables are cleared. This also removes an icon left by a
        // previously bound group.
        if(TextUtils.isEmpty(gameTheme.getIcon())){
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, gameTheme.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    // The holder may have been rebound before the image arrived, so the image is
                    // dropped and never lands on another group's title.
                    if(_model != gameTheme){
                        return;
                    }
                    // setCompoundDrawables draws using the drawable's bounds, so the bounds must
                    // be set first. The size is 19dp square, converted to pixels for the screen
                    // density.
                    drawable.setBounds(0, 0, DensityUtil.dip2px(ctx, 19f), DensityUtil.dip2px(ctx, 19f));
                    _titleLabel.setCompoundDrawables(drawable, null, null, null);
                }
            });
        }

        // The coin badge appears only in coin-center mode and only for groups whose id is not -1.
        boolean showCoinBar = SharedData.isCoinCenter && gameTheme.getId() != -1;
        _titleCoinBar.setVisibility(showCoinBar ? View.VISIBLE : View.GONE);
        if(showCoinBar){
            // The fallback drawable is chosen by isHighCoin. It serves as the placeholder when a
            // remote coin icon is given, and is set directly otherwise.
            int defId = MResource.getIdByName(ctx, gameTheme.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if(!TextUtils.isEmpty(gameTheme.getCoins_icon())) {
                GlideUtil.load(ctx, gameTheme.getCoins_icon(), _coinIconView, defId);
            } else {
                _coinIconView.setImageResource(defId);
            }
            // Shows the coin count with a plus sign; for example, 50 becomes "+50".
            _coinLabel.setText(String.format("+%d", gameTheme.getCoins()));
        }

        // INVISIBLE rather than GONE keeps the label's space in the layout when it is hidden.
        _moreLabel.setVisibility(gameTheme.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        // The listener is replaced on every bind, so a click opens the group bound now rather than
        // one captured earlier.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Opens the full list screen for this group with the fixed arguments 0 and -11
                // plus the source settings inherited from the base holder. It then reports a
                // more-click statistic.
                SingleGameListActivity.start(itemView.getContext(), gameTheme,
                        0, -11, gameTheme.getName(), _orientation, _srcAppId, _srcAppPath);
                GameStatisticManager.statisticEventReport(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });

        // A gradient is built only when both colors are non-empty. Color.parseColor throws
        // IllegalArgumentException on a malformed string, and the catch then falls back to the
        // default two-color gradient.
        if (!TextUtils.isEmpty(gameTheme.getColor_start()) && !TextUtils.isEmpty(gameTheme.getColor_end())) {
            try {
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor(gameTheme.getColor_start()), Color.parseColor(gameTheme.getColor_end())});
                itemView.setBackground(gd);
            } catch (Exception e) {

                    // Uses the same fixed default gradient as the branch for missing colors.
                    try {
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{Color.parseColor("#7E72FB"), Color.parseColor("#60D1FD")});
                        itemView.setBackground(gd);
                    } catch (Exception ignored) {
                    }

            }

        } else {
            // When either color is missing, the default gradient is set, so a recycled view never
            // keeps another group's background.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor("#7E72FB"), Color.parseColor("#60D1FD")});
            itemView.setBackground(gd);
        }
    }
}
