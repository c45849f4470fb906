/*
 * Renders one game-center section as a header row over a horizontally scrolling list of games.
 * create inflates the item, and the constructor looks up its child views. It also builds two
 * horizontal grid managers, one with two rows and one with a single row, and attaches a
 * SingleGameListAdapter that starts empty. Each onBind pushes the section's games and a shared
 * GameExtendInfo into that adapter and picks the grid by list size. It then fills the title, the
 * optional title icon, the coin badge and the "more" link, whose click opens
 * SingleGameListActivity for the section and reports a statistic event.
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
import com.vallavan.lib.minigame.SingleGameListActivity;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameCenterTwoHorizontalHolder extends CommonViewHolder<GameCenterData> {
    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    /**
     * Both managers are kept so onBind can swap between them without allocating; a span count of 2
     * in a horizontal grid means two rows.
     */
    private GridLayoutManager _twoLayout;
    private GridLayoutManager _oneLayout;
    private SingleGameListAdapter _adapter;

    // coin
    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;

    //more
    private TextView _moreLabel;

    /**
     * Last bound section: onBind compares against it by reference to skip repeated binds, and the
     * icon callback compares against it to drop late loads.
     */
    private GameCenterData _model;

    public static GameCenterTwoHorizontalHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        View item = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list"), parent, false);
        return new GameCenterTwoHorizontalHolder(item, switchListener);
    }

    public GameCenterTwoHorizontalHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context ctx = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(ctx,"R.id.leto_recyclerView"));

        //coin
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coin_icon"));

        //more
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_more_textview"));

        _twoLayout = new GridLayoutManager(ctx,2, GridLayoutManager.HORIZONTAL, false);
        _oneLayout = new GridLayoutManager(ctx,1, GridLayoutManager.HORIZONTAL, false);
        _recyclerView.setLayoutManager(_twoLayout);

        // The adapter is created with no list; the real games arrive in onBind through
        // setGameList.
        _adapter = new SingleGameListAdapter(itemView.getContext(), null, 13, switchListener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(GameCenterData model, int position) {
        // make sure rebind when model changed
        if(_model == model) {
            // The same instance means there is nothing to refresh, so changes made inside that
            // same object are not picked up by a second bind.
            return;
        }
        _model = model;

        // The extend info is inherited state reused across binds: only its compact id and compact
        // value are rewritten, and the adapter receives this same object.
        if (_gameExtendInfo == null) {
            _gameExtendInfo = new GameExtendInfo();
        }
        _gameExtendInfo.setCompact_id(model.getId());
        _gameExtendInfo.setCompact(model.getCompact());
        _adapter.setGameExtendInfo(_gameExtendInfo);

        // The first section in the list gets no spacer above it.
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        _adapter.setGameList(model.getGameList());

        RecyclerView.LayoutManager mLayoutManager = _recyclerView.getLayoutManager();
        // Example: 5 games use the two-row grid, laid out as 3 columns, while 4 games fall to one
        // row of 4. The manager is only replaced when it differs, since setLayoutManager resets
        // the list's layout. The game list must be non-null here.
        if (model.getGameList().size() > 4){
            if (mLayoutManager != _twoLayout) _recyclerView.setLayoutManager(_twoLayout);
        }else {
            if (mLayoutManager != _oneLayout) _recyclerView.setLayoutManager(_oneLayout);
        }

        // Refreshes the children after setGameList and any manager swap, so the items are laid out
        // by the chosen grid.
        _adapter.notifyDataSetChanged();
        final Context ctx = itemView.getContext();
        _titleLabel.setText(model.getName());

        // Setup left icon
        if (TextUtils.isEmpty(model.getIcon())) {
            // Clears an icon left over from an earlier section when this section has none.
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // Glide delivers the drawable later; if the holder was rebound to another
                    // section in the meantime, the result is discarded.
                    if (_model != model) {
                        return;
                    }
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to a 19 dp square first.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });
        }

        //coins
        boolean isShowCoins = SharedData.isCoinCenter;
        // The coin bar follows a global flag rather than anything in the section.
        _titleCoinBar.setVisibility(isShowCoins ? View.VISIBLE : View.GONE);
        if(isShowCoins) {
            // The local drawable id is used as the placeholder for a remote coin icon, or as the
            // icon itself when none is given; high-coin sections use the high variant.
            int idx = model.isHighCoin() ? MResource.getIdByName(ctx, "R.drawable.leto_mgc_coin_high") :
                    MResource.getIdByName(ctx, "R.drawable.leto_mgc_coin");
            if (!TextUtils.isEmpty(model.getCoins_icon())) {
                GlideUtil.load(ctx, model.getCoins_icon(), _coinIconView, idx);
            } else {
                _coinIconView.setImageResource(idx);
            }
            // For example, 50 coins shows "+50".
            _coinLabel.setText(String.format("+%d", model.getCoins()));
        }

        //more
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE:View.INVISIBLE);
        // INVISIBLE above keeps the link's space reserved when hidden. The listener is replaced on
        // every bind so that it captures the current model, and returning true reports the click
        // as handled.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                 // _orientation, _srcAppId and _srcAppPath are inherited from CommonViewHolder and
                 // are passed through to the list screen.
                 SingleGameListActivity.start(itemView.getContext(), model, 0, -4, model.getName(), _orientation, _srcAppId, _srcAppPath);

                 GameStatisticManager.statisticEventReport(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });
    }
}
