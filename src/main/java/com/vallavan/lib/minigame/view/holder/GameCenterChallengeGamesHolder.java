/*
 * Binds one game-center section into a card with a title, an optional title icon, a subtitle, a
 * grid of games and a button that opens the challenge award screen. create inflates the layout,
 * and the constructor wires the views, the grid and the award click. The constructor also starts a
 * wallet-pool request when the static YikeWalletPoolResultBean.shared is still null; the callback
 * stores the result there and redraws whatever adapter the grid holds by then. onBind fills a
 * SingleGameListAdapter with the section's games and extend info, and its icon callback drops
 * images that arrive after the holder was rebound.
 */
package com.vallavan.lib.minigame.view.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.ChallengeAwardActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.pelnefen.game.cgc.bean.YikeWalletPoolResultBean;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameCenterChallengeGamesHolder extends CommonViewHolder<GameCenterData> {

    /**
     * Inflates the challenge-games layout without attaching it to parent, since the RecyclerView
     * adds the item view itself; spanCount sets how many game columns the grid uses.
     */
    public static GameCenterChallengeGamesHolder create(Context context, ViewGroup parent, int spanCount, IGameSwitchListener listener)
    {
        int layoutId = MResource.getIdByName(context, "R.layout.leto_gamecenter_item_challenge_games");
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        GameCenterChallengeGamesHolder holder = new GameCenterChallengeGamesHolder(view, spanCount, listener);
        return holder;
    }

    private View _spaceBar;
    private TextView _titleLabel;
    private TextView _subtitleLabel;
    private ScrollRecyclerView _recyclerView;
    private View _awardListButton;

    private SingleGameListAdapter _adapter;
    
    /**
     * Section currently shown; onBind compares it by reference to skip repeat binds, and the icon
     * callback compares it to tell whether its image is still wanted.
     */
    private GameCenterData _model;

    public GameCenterChallengeGamesHolder(View itemView, int spanCount, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();

        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _subtitleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_sub_title"));
        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _awardListButton = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_award_list"));

        // Vertical grid with spanCount columns in normal order; the decoration below gets the same
        // spanCount so its spacing matches the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context,spanCount);
        layoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(layoutManager);

        // Puts 10 dp of padding on every side of the grid, and the decoration adds 5 dp between
        // cells; dip2px converts these to pixels for the screen density.
        _recyclerView.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 1, DensityUtil.dip2px(context, 5), false));

        // The guarded listener runs onClicked for the tap; the award screen is started from the
        // item view's context and gets no section data.
        _awardListButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                ChallengeAwardActivity.start(itemView.getContext());
                return true;
            }
        });

        // Holders created after a successful fetch see shared set and skip the request, but each
        // holder created while shared is still null starts its own request.
        if (YikeWalletPoolResultBean.shared == null) {
            doGetWalletPool();
        }
    }

    private void doGetWalletPool() {
        YikeApiUtil.requestWalletPool(itemView.getContext(), new YikeHttpCallback<YikeWalletPoolResultBean>(this.itemView.getContext()) {
            @Override
            public void onDataSuccess(YikeWalletPoolResultBean result) {
                // A null result leaves shared untouched, so the next holder built requests again.
                if (result != null) {
                    YikeWalletPoolResultBean.shared = result;
                    Context context = itemView.getContext();
                    // The redraw goes through runOnUiThread because adapter notifications must run
                    // on the UI thread; with a non-Activity context the result is still cached but
                    // the grid is not redrawn here.
                    if (context != null && context instanceof Activity) {
                        Activity activity = (Activity)context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The request can finish before the first onBind has set an
                                // adapter, in which case there is nothing to redraw yet.
                                if (_recyclerView.getAdapter() != null) {
                                    _recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onBind(GameCenterData data, int position) {
        // Reference check: rebinding the same object does no work, while a different object with
        // equal content is bound again in full.
        if (_model == data) {
            return;
        }

        _model = data;

        // The adapter is built on the first bind only, using that item's compact value and extend
        // info. Later binds swap the game list and refresh the extend info with the new item's
        // compact id and compact value.
        if (_adapter == null) {
            _adapter = new SingleGameListAdapter(itemView.getContext(), data.getGameList(), data.getCompact(), _switchListener);
            _recyclerView.setAdapter(_adapter);
            if(_gameExtendInfo != null){
                _gameExtendInfo.setCompact_id(data.getId());
                _gameExtendInfo.setCompact(data.getCompact());
                _adapter.setGameExtendInfo(_gameExtendInfo);
            }
        } else {
            _adapter.setGameList(data.getGameList());
            if(_gameExtendInfo != null){
                _gameExtendInfo.setCompact_id(data.getId());
                _gameExtendInfo.setCompact(data.getCompact());
                _adapter.setGameExtendInfo(_gameExtendInfo);
            }
            _adapter.notifyDataSetChanged();
        }

        // The top spacer is hidden only for the first row of the list, so the first section sits
        // flush with the top.
        _spaceBar.setVisibility(position == 0 ? (View.GONE) : (View.VISIBLE));

        final Context ctx = itemView.getContext();
        final GameCenterData boundData = data;
        _titleLabel.setText(data.getName());
        // Without an icon URL the drawables are cleared, which also removes an icon left over from
        // a previously bound section.
        if (TextUtils.isEmpty(data.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, data.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // Loads are asynchronous; if the holder was rebound to another section before
                    // this image arrived, the image belongs to the old section and is dropped
                    // instead of overwriting the new title.
                    if (_model != boundData) {
                        return;
                    }
                    // Sets the bounds to a 19 dp square first, because setCompoundDrawables draws
                    // using the bounds the drawable already has.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });

        }

        _subtitleLabel.setText(data.getMin_name());
    }
}
