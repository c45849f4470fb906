/*
 * Holds one section of the search home screen, chosen by a style code at construction: hot games
 * in four columns, hot search terms in two, or search history in one column with a clear action.
 * The constructor sets the layout manager, padding, title and right label only once. onBind only
 * puts data into a single SearchSingleAdapter, creating it on the first bind and reusing it after
 * that. Clearing the history deletes a cache file on a background thread and posts a
 * DataRefreshEvent on EventBus so that subscribers can reload.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SearchSingleAdapter;
import com.vallavan.lib.minigame.bean.SearchWordResultBean;
import com.vallavan.lib.minigame.view.NoScrollGridLayoutManager;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.LetoFileUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class GameCenterSearchHomeHolder extends CommonViewHolder<SearchWordResultBean> {

    /**
     * Inflates the section layout, whose id is looked up by name, and passes the style and switch
     * listener through to the holder.
     */
    public static GameCenterSearchHomeHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener _switchListener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_search_layout_hot_game"), parent, false);
        return new GameCenterSearchHomeHolder(itemView, style, _switchListener);
    }

    /**
     * Kept so the adapter can be created with it and given it again on every rebind.
     */
    int _style;

    RecyclerView _recyclerView;
    private View _splitView;
    private TextView _titleLabel;
    private TextView _titleRightLabel;
    private SearchSingleAdapter _adapter;

    public GameCenterSearchHomeHolder(View view, int style, IGameSwitchListener switchLis) {
        super(view, switchLis);
        _style = style;
        Context ctx = view.getContext();
        _splitView = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_view_split"));
        _titleLabel = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_title"));
        _titleRightLabel = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_title_rigth"));
        _recyclerView = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_recyclerView"));
        // Cleared first, so only the history branch ends up with a click handler on the right
        // label.
        _titleRightLabel.setOnClickListener(null);
        // -8: hot games, -9: hot searches, otherwise search history
        if (style == -8) {
            // A four-column grid with scrolling turned off, so the items lay out inside the outer
            // list. Left and right padding become 14dp, while top and bottom keep the layout's
            // values.
            NoScrollGridLayoutManager layoutManager3 = new NoScrollGridLayoutManager(ctx, 4);
            layoutManager3.setReverseLayout(false);
            layoutManager3.setSmoothScrollbarEnabled(false);
            layoutManager3.setScrollEnabled(false);
            _recyclerView.setLayoutManager(layoutManager3);
            _recyclerView.setVerticalScrollBarEnabled(false);

            int l = DensityUtil.dip2px(ctx, 14);
            int r = DensityUtil.dip2px(ctx, 14);
            int t = _recyclerView.getPaddingTop();
            int b = _recyclerView.getPaddingBottom();
            _recyclerView.setPadding(l, t, r, b);

            _titleLabel.setText(ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.leto_mgc_search_hot_game")));
            _titleRightLabel.setVisibility(View.GONE);
        } else if (style == -9) {
            // The same setup as the hot-game branch, but with two columns.
            NoScrollGridLayoutManager layoutManager3 = new NoScrollGridLayoutManager(ctx, 2);
            layoutManager3.setReverseLayout(false);
            layoutManager3.setSmoothScrollbarEnabled(false);
            layoutManager3.setScrollEnabled(false);
            _recyclerView.setLayoutManager(layoutManager3);
            _recyclerView.setVerticalScrollBarEnabled(false);

            int l = DensityUtil.dip2px(ctx, 14);
            int r = DensityUtil.dip2px(ctx, 14);
            int t = _recyclerView.getPaddingTop();
            int b = _recyclerView.getPaddingBottom();
            _recyclerView.setPadding(l, t, r, b);

            _titleLabel.setText(ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.leto_mgc_search_hot_search")));
            _titleRightLabel.setVisibility(View.GONE);
        } else {
            // A single-column list; only the left padding is set to 14dp, and the right keeps the
            // layout's value.
            NoScrollGridLayoutManager layoutManager3 = new NoScrollGridLayoutManager(ctx, 1);
            layoutManager3.setReverseLayout(false);
            layoutManager3.setSmoothScrollbarEnabled(false);
            layoutManager3.setScrollEnabled(false);
            _recyclerView.setLayoutManager(layoutManager3);

            int l = DensityUtil.dip2px(ctx, 14);
            int r = _recyclerView.getPaddingRight();
            int t = _recyclerView.getPaddingTop();
            int b = _recyclerView.getPaddingBottom();
            _recyclerView.setPadding(l, t, r, b);
            _recyclerView.setVerticalScrollBarEnabled(false);

            _titleLabel.setText(ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.leto_mgc_search_history")));
            _titleRightLabel.setVisibility(View.VISIBLE);
            _titleRightLabel.setText(ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.leto_mgc_search_history_clear")));
            // Only the history section gets a clear action on its right label.
            _titleRightLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                @Override
                public boolean onClicked() {
                    deleteSearchHistory(ctx);
                    return true;
                }
            });
        }

    }

    @Override
    public void onBind(final SearchWordResultBean model, int pos) {
        // The divider above the section is hidden only when it is the first item.
        if (pos == 0) {
            _splitView.setVisibility(View.GONE);
        } else {
            _splitView.setVisibility(View.VISIBLE);
        }
        // The first bind creates the adapter with the model, style and listener. Later binds pass
        // in the new data and style, then call notifyDataSetChanged so the whole grid redraws.
        if (_adapter == null) {
            _adapter = new SearchSingleAdapter(itemView.getContext(), model, _style, _switchListener);
            _recyclerView.setAdapter(_adapter);
        } else {
            _adapter.setData(model);
            _adapter.setStyle(_style);
            _adapter.notifyDataSetChanged();
        }
    }


    /**
     * Each call starts a new thread. It deletes SEARCH_HISTORY in the directory from
     * LetoFileUtil.getLetoCacheDir if that file exists, ignoring delete's result, and posts a
     * DataRefreshEvent whether or not a file was there.
     */
    public void deleteSearchHistory(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = LetoFileUtil.getLetoCacheDir(context);
                    File file = new File(dir, "SEARCH_HISTORY");

                    if (file.exists()) {
                        file.delete();
                    }
                    // 通知数据源更新
                    EventBus.getDefault().post(new DataRefreshEvent());
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        }).start();
    }
}
