package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.LadderGameHolder;

/**
 * The ladder games of a competition section with the user's rank in each (not known here: shown as not enrolled).
 */
public class LadderGameListActivity extends SingleGameListActivity {

    public static void start(Context context, GameCenterData model) {
        start(context, LadderGameListActivity.class, model, 0, model.getCompact(), model.getName());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new SingleGameListAdapter(this, _model.getGameList(), _style, this) {
            @Override
            public CommonViewHolder<GameCenterData_Game> onCreateViewHolder(ViewGroup parent, int style) {
                return LadderGameHolder.create(LadderGameListActivity.this, parent);
            }

            @Override
            public void onBindViewHolder(CommonViewHolder<GameCenterData_Game> holder, int position) {
                ((LadderGameHolder) holder).onBind(_model.getGameList().get(position), new MyLadderRank(), position);
            }
        };
    }
}
