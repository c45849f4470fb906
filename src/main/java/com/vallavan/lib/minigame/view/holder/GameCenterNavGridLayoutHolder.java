/*
 * Renders a titled game-center section as a grid whose column count the caller chooses, limited to
 * three rows of games, plus a more link. create inflates the layout and passes the column count to
 * the constructor, which sets up the grid layout manager and padding but leaves the adapter unset.
 * The first onBind creates the SingleGameListAdapter from the model and attaches the base holder's
 * extend info; later binds reuse that adapter. Every bind then replaces the adapter's list with
 * the capped one, and the more link opens the grid screen for the same model and reports a
 * statistics event.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.GameGridActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.List;

public class GameCenterNavGridLayoutHolder extends CommonViewHolder<GameCenterData> {

    public static GameCenterNavGridLayoutHolder create(Context context, ViewGroup viewGroup, int column, IGameSwitchListener switchListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_nav_list"), viewGroup, false);
        GameCenterNavGridLayoutHolder viewHolder;
        viewHolder = new GameCenterNavGridLayoutHolder(view, column, switchListener);
        return viewHolder;
    }

    private GameCenterData _model;
    private View _spaceBar;
    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private SingleGameListAdapter _adapter;

    private TextView _moreLabel;

    /**
     * Columns per row; it also sets the row cap in onBind, where a non-positive value is
     * permanently replaced by 5.
     */
    int _column;

    public GameCenterNavGridLayoutHolder(View itemView, int column, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        _column = column;
        Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _titleLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));

        _recyclerView = (ScrollRecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_recyclerView"));
        _moreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_more_textview"));
        // The span count comes straight from the constructor argument.
        GridLayoutManager layoutManager = new GridLayoutManager(context, column);
        layoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(layoutManager);
        // Side padding of 14dp insets the grid from the card edges, with 3dp above and 12dp below.
        _recyclerView.setPadding(DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 12));
    }

    @Override
    public void onBind(final GameCenterData model, int index) {
        // The same instance is already shown, so the adapter and the listener are left as they
        // are.
        if(_model == model) {
            return;
        }

        _model = model;

        _spaceBar.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

        // The adapter is built lazily from the first bound model and takes that model's compact
        // value; extend info is attached only here, so later binds keep the first model's id and
        // compact value in it.
        if(_adapter == null) {
            _adapter = new SingleGameListAdapter(itemView.getContext(), model.getGameList(), model.getCompact(), _switchListener);
            _recyclerView.setAdapter(_adapter);

            if(_gameExtendInfo != null) {
                _gameExtendInfo.setCompact_id(model.getId());
                _gameExtendInfo.setCompact(model.getCompact());
                _adapter.setGameExtendInfo(_gameExtendInfo);
            }
        } else {
            // The uncapped list set here is replaced by the capped list that follows.
            _adapter.setGameList(model.getGameList());
            _adapter.notifyDataSetChanged();
        }

        // show at most three rows
        _column = _column > 0 ? _column : 5;
        // Three rows' worth: 4 columns allow 12 games, and the fallback of 5 allows 15; a list of
        // 20 games with 4 columns shows its first 12 through a subList view.
        int limit = _column * 3;

        // getGameList must not return null, since size() is called on it without a check.
        List<GameCenterData_Game> list = model.getGameList();
        if(list.size() > limit ) {
            list = list.subList(0, limit);
        }
        _adapter.setGameList(list);
        _adapter.notifyDataSetChanged();

        final Context ctx = itemView.getContext();
        _titleLabel.setText(model.getName());

        // INVISIBLE keeps the link's space in the title row when the model has nothing more to
        // show.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        // The listener is reset on each bind to capture the current model; the grid screen also
        // gets the inherited orientation and source app fields.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                GameGridActivity.start(itemView.getContext(), model, 0, -15, model.getName(), _orientation, _srcAppId, _srcAppPath);
                GameStatisticManager.statisticEventReport(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_GAME_CENTER_MORE.ordinal());
                return true;
            }
        });
    }


}
