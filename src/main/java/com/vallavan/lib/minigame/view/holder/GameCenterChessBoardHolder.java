/*
 * Binds a game-center section as a three-column game grid with a title, an optional icon, an
 * optional coin reward bar and a "more" link. The constructor builds the grid and a single
 * SingleGameListAdapter with no list. Each onBind of a new section pushes that section's extend
 * info and games into the same adapter and redraws it. The coin bar follows the global
 * SharedData.isCoinCenter flag, and the more link opens a full list for the bound section and
 * reports a statistics event.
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

public class GameCenterChessBoardHolder extends CommonViewHolder<GameCenterData> {

    public static GameCenterChessBoardHolder create(Context context, ViewGroup parent, IGameSwitchListener listener)
    {
        // Reuses the triple-row list layout, which is expected to contain the title, coin bar and
        // more views looked up in the constructor.
        int layoutId = MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list");
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        GameCenterChessBoardHolder holder = new GameCenterChessBoardHolder(view, listener);
        return holder;
    }

    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;

    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;

    private TextView _moreLabel;

    /**
     * Last bound section, compared by reference both in onBind and in the icon callback.
     */
    private GameCenterData _model;

    private SingleGameListAdapter _adapter;

    public GameCenterChessBoardHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();

        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin_icon"));

        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));

        // Three columns are fixed here; the spacing decoration gets the same count so its 9 dp
        // gaps line up with them.
        GridLayoutManager layoutManager = new GridLayoutManager(context,3);
        layoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(layoutManager);

        _recyclerView.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 1, DensityUtil.dip2px(context, 9), false));

        // The adapter is created empty once per holder and reused across binds; onBind supplies
        // the list, so no game shows until the first bind.
        _adapter = new SingleGameListAdapter(itemView.getContext(), null, 12, listener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(final GameCenterData model, int position) {
        // The same reference as the last bind means nothing changed, so the adapter is not
        // reloaded.
        if (_model == model) {
            return;
        }

        _model = model;
        // The extend info gets this section's id and compact value before the list is swapped, so
        // the adapter holds the current section's info when it redraws.
        if(_gameExtendInfo != null){
            _gameExtendInfo.setCompact_id(model.getId());
            _gameExtendInfo.setCompact(model.getCompact());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }
        // The spacer above the card is hidden only at position 0.
        _spaceBar.setVisibility(position == 0 ? (View.GONE) : (View.VISIBLE));
        _adapter.setGameList(model.getGameList());
        // Uses a full data-set refresh because the whole list was replaced.
        _adapter.notifyDataSetChanged();

        //标题
        final Context ctx = itemView.getContext();
        _titleLabel.setText(model.getName());
        if (TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // Ignores an image that finishes loading after this holder was rebound to a
                    // different section.
                    if (_model != model) {
                        return;
                    }
                    // Bounds go on before setCompoundDrawables, which draws at the drawable's
                    // existing bounds; here that is a 19 dp square.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });

        }
        //coin
        _titleCoinBar.setVisibility(SharedData.isCoinCenter ? (View.VISIBLE) : (View.GONE));
        // Inside a coin center the fallback is the regular or the high coin drawable, chosen by
        // isHighCoin; it is the Glide placeholder when the section has its own coin icon URL and
        // is shown directly otherwise.
        if (SharedData.isCoinCenter) {
            String defIcon = "R.drawable.leto_mgc_coin";
            if (model.isHighCoin()) {
                defIcon = "R.drawable.leto_mgc_coin_high";
            }
            int placeholder = MResource.getIdByName(ctx, defIcon);
            if (!TextUtils.isEmpty(model.getCoins_icon())) {
                GlideUtil.load(ctx, model.getCoins_icon(), _coinIconView, placeholder);
            } else {
                _coinIconView.setImageResource(placeholder);
            }
            // Example: getCoins() of 50 shows "+50".
            _coinLabel.setText(String.format("+%d", model.getCoins()));
        }
        // INVISIBLE rather than GONE keeps the link's space, so the title row is laid out the same
        // whether or not the link shows.
        _moreLabel.setVisibility(model.isShowMore() ? (View.VISIBLE) : (View.INVISIBLE));
        // The listener is replaced on each bind so it captures the current model; it passes the
        // bound section, its name and the inherited orientation and source-app fields to the list
        // screen.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                SingleGameListActivity.start(itemView.getContext(), model, 0, -4, model.getName(), _orientation, _srcAppId, _srcAppPath);
                String channelId = BaseAppUtil.getChannelID(ctx);
                // After the list screen starts, a game-center "more" event is reported with the
                // app channel id, using the enum ordinal as the event code.
                GameStatisticManager.statisticEventReport(ctx, channelId, StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });

    }
}
