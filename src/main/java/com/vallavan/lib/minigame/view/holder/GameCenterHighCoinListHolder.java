/*
 * Binds one section of games to a horizontally scrolling list whose rows switch between two and
 * one by list size, with a title icon and, when the global SharedData.isCoinCenter flag is set, a
 * coin reward bar. The constructor builds both layout managers and one adapter up front. onBind
 * returns early for the same model object; otherwise it refreshes the adapter's extend info and
 * list, picks the manager, then fills the title and the coin bar. As in the grid holder, the last
 * bound model is kept so a late icon load for a recycled row is ignored.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class GameCenterHighCoinListHolder extends CommonViewHolder<GameCenterData> {

    public static GameCenterHighCoinListHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_high_coin"), parent, false);
        return new GameCenterHighCoinListHolder(view, switchListener);
    }
    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;

    private SingleGameListAdapter _adapter;
    private GameCenterData _model;
    /**
     * Both managers are built once so onBind can switch between them without allocating; a
     * horizontal GridLayoutManager with span 2 lays items out in two rows.
     */
    private GridLayoutManager _twoLayout;
    private GridLayoutManager _oneLayout;

    public GameCenterHighCoinListHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        this._spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        this._titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin_icon"));
        _twoLayout = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
        _oneLayout = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
        _recyclerView.setLayoutManager(_twoLayout);
        // The adapter starts with no games and a fixed style of -5; games come in through
        // setGameList in onBind.
        _adapter = new SingleGameListAdapter(itemView.getContext(), null, -5, switchListener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(GameCenterData model, int pos) {
        if (this._model == model) return;
        this._model = model;
        // Extend info is created if missing and then mutated on each bind, so the adapter always
        // carries the current section's id and compact value.
        if (null == _gameExtendInfo) {
            _gameExtendInfo = new GameExtendInfo();
        }
        _gameExtendInfo.setCompact_id(model.getId());
        _gameExtendInfo.setCompact(model.getCompact());
        _adapter.setGameExtendInfo(_gameExtendInfo);
        _spaceBar.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);

        _adapter.setGameList(model.getGameList());

        // two rows for more than four games, one row otherwise
        RecyclerView.LayoutManager manager = _recyclerView.getLayoutManager();
        // The game list must be non-null here. Example: 5 games give two rows, while 4 or fewer
        // give one row.
        if (model.getGameList().size() > 4) {
            // The manager is set only when it differs, so rebinding to a section of the same shape
            // keeps the current layout.
            if (manager != _twoLayout) {
                _recyclerView.setLayoutManager(_twoLayout);
            }
        } else {
            if (manager != _oneLayout) {
                _recyclerView.setLayoutManager(_oneLayout);
            }
        }

        // Notifying after any manager swap makes the items lay out in the chosen row arrangement.
        _adapter.notifyDataSetChanged();
        Context ctx = itemView.getContext();
        _titleLabel.setText(model.getName());
        if (TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable d) {
                    // If the holder was rebound before the image arrived, this drawable belongs to
                    // an older section and is discarded.
                    if (_model != model) {
                        return;
                    }
                    d.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(d, null, null, null);
                }
            });
        }

        // Visibility is set on every bind so a recycled row follows the flag's current value.
        _titleCoinBar.setVisibility(SharedData.isCoinCenter? View.VISIBLE : View.GONE);
        if(SharedData.isCoinCenter){
            // High-coin sections use a different local coin image; resId is shown directly when
            // there is no remote icon, and is passed along with the URL to GlideUtil.load
            // otherwise.
            int resId = MResource.getIdByName(ctx, model.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if(!TextUtils.isEmpty(model.getCoins_icon())){
                GlideUtil.load(ctx, model.getCoins_icon(), _coinIconView, resId);
            } else {
                _coinIconView.setImageResource(resId);
            }
            // Example: 10 coins with a reward coefficient of 3 shows "+10X3"; both getters must
            // return integer types for %d.
            _coinLabel.setText(String.format("+%dX%d", model.getCoins(), model.getRewardcoefficient()));
        }
    }
}
