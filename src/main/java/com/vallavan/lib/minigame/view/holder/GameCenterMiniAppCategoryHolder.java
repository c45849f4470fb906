/*
 * Renders a titled game-center section as a vertical list of at most ten games, with an optional
 * title icon, a coin reward bar and a more link. create inflates the layout and calls the
 * constructor, which finds the views and installs a SingleGameListAdapter with no games yet;
 * onBind then pushes the model's games, title, icon and coin data into those views. Before the
 * list changes, the extend info inherited from the base holder is stamped with the model's id and
 * compact value and handed to the adapter. A tap on more opens the full list screen for the same
 * model and reports a statistics event.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.view.recycleview.Divider;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.List;

public class GameCenterMiniAppCategoryHolder extends CommonViewHolder<GameCenterData> {

    public static GameCenterMiniAppCategoryHolder create(Context context, ViewGroup viewGroup, IGameSwitchListener switchListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_miniapp_category"), viewGroup, false);
        GameCenterMiniAppCategoryHolder viewHolder = new GameCenterMiniAppCategoryHolder(view, switchListener);
        return viewHolder;
    }

    /**
     * Model currently shown; onBind and the icon callback compare against it by reference.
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

    public GameCenterMiniAppCategoryHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));

        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title_coin_bar"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _coinIconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin_icon"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));

        // A default LinearLayoutManager stacks the games vertically, separated by light-grey
        // dividers.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.addItemDecoration(Divider.builder()
                .color(ColorUtil.parseColor("#F4F5F7"))
                .height(5)
                .build());

        // The adapter starts with a null list, and onBind supplies the games, so nothing shows
        // until the first bind.
        _adapter = new SingleGameListAdapter(itemView.getContext(), null, 31, switchListener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(final GameCenterData model, int index) {
        // The same instance means the views already match it, so the whole bind, including the
        // icon download, is skipped.
        if(_model == model) {
            return;
        }

        _model = model;

        // _gameExtendInfo comes from the base holder and may be null; when present it is tagged
        // with this section's id and compact value before the adapter uses it.
        if(_gameExtendInfo != null) {
            _gameExtendInfo.setCompact_id(model.getId());
            _gameExtendInfo.setCompact(model.getCompact());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }
        _spaceBar.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        // getGameList must return a non-null list here, because size() is called on it directly.
        List<GameCenterData_Game> list = model.getGameList();
        // Caps the section at ten entries: 14 games show the first 10, and 7 games show all 7.
        // subList returns a view backed by the model's list, not a copy.
        if(list.size() > 10) {
            list = list.subList(0, 10);
        }
        _adapter.setGameList(list);
        _adapter.notifyDataSetChanged();

        final Context ctx = itemView.getContext();

        _titleLabel.setText(model.getName());

        // With no icon URL the left drawable is cleared, so a recycled holder does not keep the
        // previous section's icon.
        if(TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // The load finishes asynchronously; if the holder was rebound to another model
                    // in the meantime, the late image is dropped instead of decorating the wrong
                    // title.
                    if(_model != model) {
                        return;
                    }
                    // setCompoundDrawables draws nothing without bounds, so the image is first
                    // sized to a 19dp square.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });
        }
        // The coin bar depends on the global SharedData flag, not on the model; when the flag is
        // off, the coin views keep whatever they held before.
        _titleCoinBar.setVisibility(SharedData.isCoinCenter ? View.VISIBLE : View.GONE);
        if(SharedData.isCoinCenter) {
            // A high-coin section falls back to the high coin drawable, and any other section to
            // the normal one.
            int defaultIconId = MResource.getIdByName(ctx, model.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if(!TextUtils.isEmpty(model.getCoins_icon())) {
                GlideUtil.load(ctx, model.getCoins_icon(), _coinIconView, defaultIconId);
            } else {
                _coinIconView.setImageResource(defaultIconId);
            }
            // A model with 20 coins shows +20.
            _coinLabel.setText(String.format("+%d", model.getCoins() ));
        }

        // INVISIBLE rather than GONE keeps the link's space in the title row, so the layout does
        // not shift between sections.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);

        // The listener is replaced on each bind so it captures the current model; it also forwards
        // the orientation and source app fields inherited from the base holder.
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
