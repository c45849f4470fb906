/*
 * Binds one game-center section to a list row as a titled grid of games with an optional title
 * icon and a "more" link that opens the full list. The static create inflates the row layout and
 * hands it to the constructor, which looks up the views and gives the inner list a grid of
 * spanCount columns with 10dp padding and 5dp cell spacing. onBind returns early when given the
 * same model object again. The first bind creates the adapter; later binds only swap its game
 * list. The last bound model is kept in _model so late icon loads for a recycled row can be
 * dropped.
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

public class GameCenterGridLayoutHolder extends CommonViewHolder<GameCenterData> {

    /**
     * The view is inflated against parent for layout params but not attached, since the
     * RecyclerView attaches holder views itself; spanCount is passed on to size the grid.
     */
    public static GameCenterGridLayoutHolder create(Context context, ViewGroup parent, int spanCount, IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list"), parent, false);
        return new GameCenterGridLayoutHolder(view, spanCount, switchListener);
    }
    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;
    private TextView _moreLabel;

    private SingleGameListAdapter _adapter;
    /**
     * Last bound section, compared by reference both in onBind and in the icon callback.
     */
    private GameCenterData _model;

    public GameCenterGridLayoutHolder(View itemView, int spanCount, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        this._spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        this._titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin_icon"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));
        // A GridLayoutManager with spanCount columns and the default vertical orientation, filled
        // from the top since reverse layout is off.
        GridLayoutManager layout = new GridLayoutManager(context, spanCount);
        layout.setReverseLayout(false);
        _recyclerView.setLayoutManager(layout);
        _recyclerView.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        // Adds 5dp spacing between cells on top of the 10dp padding set above.
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 1, DensityUtil.dip2px(context, 5), false));
    }

    @Override
    public void onBind(GameCenterData model, int pos) {
        // The check is by reference, so a different object with equal content still goes through a
        // full rebind.
        if (this._model == model) return;
        this._model = model;

        // The adapter's compact style, switch listener and extend info come from the first model
        // only; later binds change just the game list. Extend info is only attached if
        // _gameExtendInfo already exists at that first bind.
        if (null == _adapter) {
            _adapter = new SingleGameListAdapter(itemView.getContext(), model.getGameList(), model.getCompact(), _switchListener);
            _recyclerView.setAdapter(_adapter);
            if (null != _gameExtendInfo) {
                _gameExtendInfo.setCompact_id(model.getId());
                _gameExtendInfo.setCompact(model.getCompact());
                _adapter.setGameExtendInfo(_gameExtendInfo);
            }
        } else {
            _adapter.setGameList(model.getGameList());
            _adapter.notifyDataSetChanged();
        }
        // The first row (pos 0) hides the separator so the list does not start with a gap.
        _spaceBar.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
        Context ctx = itemView.getContext();
        _titleLabel.setText(model.getName());

        // A null or empty icon clears any drawable left over from a section this holder showed
        // before.
        if (TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable d) {
                    // The holder may have been rebound before the image arrives; if _model has
                    // changed, the drawable is dropped so the old section's icon does not show on
                    // the new one.
                    if (_model != model) {
                        return;
                    }
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // are set here to a 19dp square.
                    d.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(d, null, null, null);
                }
            });
        }
        _titleCoinBar.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the label's space, so the title row is laid out the
        // same whether or not "more" shows.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        // The listener is replaced on every bind and captures this bind's model, so a click always
        // opens the section currently shown.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // compact type 18 opens the full list with a different item style
                if (model.getCompact() == 18) {
                    SingleGameListActivity.start(itemView.getContext(), model, 0, -6, model.getName(), _orientation, _srcAppId, _srcAppPath);
                } else {
                    SingleGameListActivity.start(itemView.getContext(), model, 0, -4, model.getName(), _orientation, _srcAppId, _srcAppPath);
                }
                GameStatisticManager.statisticEventReport(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });
    }
}
