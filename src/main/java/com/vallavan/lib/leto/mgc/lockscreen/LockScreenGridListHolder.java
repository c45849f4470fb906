/*
 * Renders one lock-screen section: a title, an optional icon, a sideways-scrolling single-row list
 * of games and a "more" link. The constructor finds the views and sets a one-span horizontal
 * GridLayoutManager. The inner LockScreenGameListAdapter is built on the first onBind and reused
 * after that, with its list replaced and refreshed on each later bind. Tapping "more" records a
 * statistic event and then opens the game center.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.LockScreenGameResultBean;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class LockScreenGridListHolder extends CommonViewHolder<LockScreenGameResultBean> {

    protected IGameSwitchListener _switchListener;
    private LockScreenGameResultBean _model;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private LockScreenGameListAdapter _adapter;
    private TextView _moreLabel;
    private ImageView _iconView;

    /**
     * Inflates against root with attach false, so the item gets the parent's layout params without
     * being added to it.
     */
    public static LockScreenGridListHolder create(Context ctx, ViewGroup root, IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(ctx).inflate(MResource.getIdByName(ctx, "R.layout.leto_lock_screen_item_triple_row_list"), root, false);
        LockScreenGridListHolder holder = new LockScreenGridListHolder(view, switchListener);
        return holder;
    }

    public LockScreenGridListHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView);
        _switchListener = switchListener;
        Context ctx = itemView.getContext();
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_recyclerView"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_more_textview"));
        _iconView = (ImageView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_icon"));
        // 横向滚动
        _recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1, GridLayoutManager.HORIZONTAL, false));
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(LockScreenGameResultBean model, int position) {
        _model = model;

        // The first bind creates the adapter from the section's games. Later binds, for example
        // when the holder is recycled for another section, reuse it and call notifyDataSetChanged,
        // because setGameList itself does not notify.
        if (_adapter == null) {
            _adapter = new LockScreenGameListAdapter(itemView.getContext(), model.getGameList());
            _recyclerView.setAdapter(_adapter);
        } else {
            _adapter.setGameList(model.getGameList());
            _adapter.notifyDataSetChanged();
        }

        Context ctx = itemView.getContext();
        // 标题
        _titleLabel.setText(model.getTitle());
        // 图标
        if (!TextUtils.isEmpty(model.getIcon()))
            GlideUtil.load(ctx, model.getIcon(), _iconView);
        else
            _iconView.setImageDrawable(null);

        // 更多按钮
        _moreLabel.setVisibility(model.getIs_more() == 1 ? View.VISIBLE : View.INVISIBLE);
        // The label stays INVISIBLE rather than GONE when is_more is not 1, so it keeps its space.
        // The click listener is set again on every bind.
        _moreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel id and the current time in milliseconds, as a string, go into the
                // statistic call before the game center is opened.
                GameStatisticManager.statisticClickGameLog(v.getContext(), BaseAppUtil.getChannelID(v.getContext())
                        , StatisticEvent.LETO_LOCKSCREEN_CLICK_MORE.getValue(), LetoScene.LOCK_SCREEN_GAME_CENTER, String.valueOf(System.currentTimeMillis()), null);
                Leto.getInstance().startGameCenter(v.getContext());
            }
        });
    }

}
