/*
 * Shows the first three games of one rank list in three RankTopGame views. The constructor wires
 * each view once with its slot index, the base holder's extend info and the switch listener.
 * onBind then uses the bound position to pick a rank list from the model and fills the slots in
 * order, clearing any slot past the end of that list.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.RankTopGame;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.List;

public class RankTop3Holder extends CommonViewHolder<GameCenterData> {

    /**
     * Slot i holds the view found under leto_top_(i+1), so index 0 is the first place.
     */
    private RankTopGame[] _topGames;

    public static RankTop3Holder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        final View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_rank_top_3"), parent, false);
        return new RankTop3Holder(view, switchListener);
    }

    public RankTop3Holder(View itemView, IGameSwitchListener switchListener) {
        // The switch listener goes straight to the three slot views; the base holder receives null
        // instead.
        super(itemView, null);
        Context context = itemView.getContext();
        _topGames = new RankTopGame[3];
        _topGames[0] = (RankTopGame) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_top_1"));
        _topGames[1] = (RankTopGame) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_top_2"));
        _topGames[2] = (RankTopGame) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_top_3"));

        for (int i = 0; i < _topGames.length; i++) {
            _topGames[i].setPosition(i);
            // The same extend-info object inherited from the base holder is shared by all three
            // slots.
            _topGames[i].setGameExtendInfo(_gameExtendInfo);
            _topGames[i].setGameSwitchListener(switchListener);
        }
    }

    @Override
    public void onBind(GameCenterData model, int position) {
        // position indexes a rank list, not a game; for example, position 1 shows the top games of
        // the second rank list.
        List<GameCenterData_Game> games = model.getRankList().get(position).getGameList();
        for (int i = 0; i < _topGames.length; i++) {
            // With only two games, slots 0 and 1 get them and slot 2 gets setGame(null), so a
            // recycled row does not keep a game from an earlier bind.
            if (games.size() > i)
                _topGames[i].setGame(games.get(i));
            else
                _topGames[i].setGame(null);
        }
    }
}
