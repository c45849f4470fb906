/*
 * Base holder for game center sections that show a titled list of games. A subclass constructor
 * picks the tile style and layout manager; this constructor finds the shared layout's views and
 * installs a SingleGameListAdapter, and onBind fills everything from a GameCenterData. getGames is
 * the one hook that chooses which games the adapter gets. Title icons load asynchronously, and the
 * more link opens SingleGameListActivity with the section.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListActivity;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.model.SharedData;

import java.util.List;

/**
 * Section row of the game center: title with icon, coin bar, "more" link and the section's games,
 * drawn by SingleGameListAdapter in the given tile style and layout. The sections that differ only
 * in layout and tile extend it.
 */
public abstract class GameCenterGameListHolder extends CommonViewHolder<GameCenterData> {
    private View _spaceBar;
    private TextView _titleLabel;
    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;
    private TextView _moreLabel;
    /**
     * Protected so subclasses can attach helpers, such as a snap helper, after this constructor
     * has run.
     */
    protected ScrollRecyclerView _recyclerView;
    private SingleGameListAdapter _adapter;
    /**
     * Last bound model, compared by identity to skip repeat binds and to drop late icon loads.
     */
    private GameCenterData _model;

    /**
     * Every section subclass inflates this same layout, so each needs the ids looked up below.
     */
    protected static View inflate(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list"), parent, false);
    }

    public GameCenterGameListHolder(View itemView, int style, RecyclerView.LayoutManager layoutManager, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context ctx = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_recyclerView"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coin_icon"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_more_textview"));

        _recyclerView.setLayoutManager(layoutManager);
        // Created with no games; the list arrives in onBind. Style and listener stay fixed for the
        // holder's life.
        _adapter = new SingleGameListAdapter(ctx, null, style, switchListener);
        _recyclerView.setAdapter(_adapter);
    }

    /**
     * The games the section shows.
     */
    protected List<GameCenterData_Game> getGames(GameCenterData model) {
        return model.getGameList();
    }

    @Override
    public void onBind(final GameCenterData model, int position) {
        // Binding the same object again returns at once, so nothing changes, not even the
        // position-based spacer; a different object with equal content is fully rebound.
        if (_model == model) {
            return;
        }
        _model = model;
        final Context ctx = itemView.getContext();

        // A new info for each bind: the list's info plus this section's compact and id, handed to
        // the adapter for its games.
        GameExtendInfo extendInfo = new GameExtendInfo();
        extendInfo.setGameExtendInfo(_gameExtendInfo);
        extendInfo.setCompact(model.getCompact());
        extendInfo.setCompact_id(model.getId());
        _adapter.setGameExtendInfo(extendInfo);
        _adapter.setGameList(getGames(model));
        _adapter.notifyDataSetChanged();

        // Only the first section hides the spacer above it.
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        _titleLabel.setText(model.getName());
        if (TextUtils.isEmpty(model.getIcon())) {
            // Recycled holders would otherwise keep the previous section's icon.
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // The load may finish after the holder was rebound to another section; this
                    // check drops the image in that case.
                    if (_model != model) {
                        return;
                    }
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // here to 19 dp square.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });
        }

        _titleCoinBar.setVisibility(SharedData.isCoinCenter ? View.VISIBLE : View.GONE);
        if (SharedData.isCoinCenter) {
            // The local coin drawable, high or normal by the model, is used directly when there is
            // no icon URL and is passed to GlideUtil.load otherwise.
            int idx = MResource.getIdByName(ctx, model.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if (!TextUtils.isEmpty(model.getCoins_icon())) {
                GlideUtil.load(ctx, model.getCoins_icon(), _coinIconView, idx);
            } else {
                _coinIconView.setImageResource(idx);
            }
            // Shows the coin count with a plus sign: 50 gives +50.
            _coinLabel.setText(String.format("+%d", model.getCoins()));
        }

        // INVISIBLE keeps the link's space in the title row.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Opens the section's full list with tile style -4 and the source game given to
                // setSourceGame, then reports the more event.
                SingleGameListActivity.start(ctx, model, 0, -4, model.getName(), _orientation, _srcAppId, _srcAppPath);
                GameStatisticManager.statisticEventReport(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });
    }
}
