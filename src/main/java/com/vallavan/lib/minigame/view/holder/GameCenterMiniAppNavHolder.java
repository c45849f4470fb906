/*
 * Renders a titled game-center section as a five-column grid of up to ten games, with an optional
 * title icon, a coin reward bar and a more link. create inflates the grid layout and passes it to
 * the constructor, which finds the views, sets up the grid spacing and installs an empty
 * SingleGameListAdapter; onBind then fills the grid, title and coin bar from one GameCenterData.
 * Before the game list is replaced, the base holder's extend info is tagged with the model's id
 * and compact value and given to the adapter. Tapping more opens the full list for the same model
 * and reports a statistics event.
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

public class GameCenterMiniAppNavHolder extends CommonViewHolder<GameCenterData> {

    public static GameCenterMiniAppNavHolder create(Context context, ViewGroup viewGroup, IGameSwitchListener switchListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list"), viewGroup, false);
        GameCenterMiniAppNavHolder viewHolder = new GameCenterMiniAppNavHolder(view, switchListener);
        return viewHolder;
    }

    /**
     * Currently bound model, compared by identity in onBind and in the asynchronous icon callback.
     */
    private GameCenterData _model;
    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private SingleGameListAdapter _adapter;

    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;
    private TextView _moreLabel;

    public GameCenterMiniAppNavHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));

        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin_icon"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));

        // Five spans per row; with the ten-item cap below, 10 games make two full rows, and 7
        // games make one full row plus two cells.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        // Reverse layout off places the first game in the top-left cell.
        layoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(layoutManager);
        // Padding is converted from dp, so the grid's inset from the card edges is the same on
        // every screen density.
        _recyclerView.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 12));
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, 1, DensityUtil.dip2px(context, 9), false));

        // Created with no games; onBind supplies the list.
        _adapter = new SingleGameListAdapter(itemView.getContext(), null, 28, switchListener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(final GameCenterData model, int index) {
        // An identical instance is already displayed, so nothing is redone, including the icon
        // download.
        if(_model == model) {
            return;
        }

        _model = model;

        // The extend info is inherited and may be null; it must carry this section's id and
        // compact value before the adapter gets it.
        if(_gameExtendInfo != null) {
            _gameExtendInfo.setCompact_id(model.getId());
            _gameExtendInfo.setCompact(model.getCompact());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }
        _spaceBar.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        // The list is dereferenced without a null check, so every bound model needs a non-null
        // game list.
        List<GameCenterData_Game> list = model.getGameList();
        // subList gives a ten-item view over the model's list rather than a copy, so changes to
        // the model's list show through it.
        if(list.size() > 10) {
            list = list.subList(0, 10);
        }
        _adapter.setGameList(list);
        _adapter.notifyDataSetChanged();

        final Context ctx = itemView.getContext();

        _titleLabel.setText(model.getName());

        // An empty icon clears the left drawable, so a reused holder drops the old section's icon.
        if(TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // Drops a download that completes after the holder was recycled for a
                    // different model.
                    if(_model != model) {
                        return;
                    }
                    // setCompoundDrawables needs bounds to draw anything; the icon is drawn as a
                    // 19dp square.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });
        }
        // Visibility follows the global coin-center flag; when the flag is off, the coin views are
        // hidden but not updated.
        _titleCoinBar.setVisibility(SharedData.isCoinCenter ? View.VISIBLE : View.GONE);
        if(SharedData.isCoinCenter) {
            // Chooses the high-coin drawable when the model says so; this resource is used
            // directly when there is no icon URL and is passed to the loader otherwise.
            int defaultIconId = MResource.getIdByName(ctx, model.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if(!TextUtils.isEmpty(model.getCoins_icon())) {
                GlideUtil.load(ctx, model.getCoins_icon(), _coinIconView, defaultIconId);
            } else {
                _coinIconView.setImageResource(defaultIconId);
            }
            // For example, 15 coins reads +15.
            _coinLabel.setText(String.format("+%d", model.getCoins() ));
        }

        // Hidden with INVISIBLE, so the link still reserves its width in the title row.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);

        // A new listener on each bind captures this model; the list screen also receives the base
        // holder's orientation and source app id and path.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {

            @Override
            public boolean onClicked() {
                SingleGameListActivity.start(itemView.getContext(), model, 0, -4, model.getName(), _orientation, _srcAppId, _srcAppPath);
                GameStatisticManager.statisticEventReport(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });
    }
}
