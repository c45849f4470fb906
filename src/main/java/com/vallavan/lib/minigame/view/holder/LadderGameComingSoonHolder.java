/*
 * Row in the ladder game list that stands for games not yet available: create inflates the
 * coming-soon layout and builds the holder with no game switch listener, and the row shows only
 * what that layout holds.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.utils.MResource;

public class LadderGameComingSoonHolder extends CommonViewHolder<GameCenterData_Game> {

    public static LadderGameComingSoonHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_game_coming_soon"), parent, false);
        return new LadderGameComingSoonHolder(view, null);
    }

    public LadderGameComingSoonHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {

    }
}
