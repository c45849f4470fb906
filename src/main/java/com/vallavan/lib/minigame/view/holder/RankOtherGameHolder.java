/*
 * Binds one entry of a ranking list: the name, play count, rank number and rounded icon of a game.
 * The game is picked out of a GameCenterData by rank-list index and game index. Callers use the
 * three-argument onBind, which sets a click handler that sends the game to the switch listener. It
 * also gives the embedded play button the same style, position, game and listener, so both ways of
 * starting report the same game.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameCenterData_Rank;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class RankOtherGameHolder extends CommonViewHolder<GameCenterData> {

    private TextView tv_game_name;
    private TextView tv_game_desc;
    private ImageView iv_game_icon;
    private PlayNowButton open_btn;
    private TextView tv_rank;

    private int _style;

    public static RankOtherGameHolder create(Context context, ViewGroup container, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_rank_other"), container, false);
        RankOtherGameHolder holder = new RankOtherGameHolder(itemView, switchListener);
        return holder;
    }

    public RankOtherGameHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        final Context context = itemView.getContext();

        tv_game_name = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_name"));
        tv_game_desc = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_desc"));
        iv_game_icon = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_iv_game_icon"));
        open_btn = (PlayNowButton) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_play"));
        tv_rank = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_rank"));

        // The style code is fixed for this row type instead of being passed in. It is used both in
        // the click extend info and by the play button.
        _style = -12;
    }

    /**
     * rankPos selects the rank list, and position selects the game inside it. Both must be in
     * range, since List.get throws IndexOutOfBoundsException otherwise.
     */
    public void onBind(GameCenterData model, int rankPos, final int position) {
        GameCenterData_Rank rankModel = model.getRankList().get(rankPos);
        final GameCenterData_Game model1 = rankModel.getGameList().get(position);

        Context context = itemView.getContext();

        tv_game_name.setText(model1.getName());
        // The play count is put into a format string read from resources by name, so that string
        // needs a placeholder that matches the type getPlay_num returns.
        tv_game_desc.setText(String.format(context.getString(MResource.getIdByName(context, "R.string.leto_game_play_number")), model1.getPlay_num()));
        // The shown rank is one-based: position 0 shows 1.
        tv_rank.setText(String.valueOf(position + 1));
        GlideUtil.loadRoundedCorner(context, model1.getIcon(), iv_game_icon, 13);

        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The extend info is created on the first click with the zero-based position.
                // Later clicks only update its position, so a reused holder reports the row it
                // currently shows.
                if (_gameExtendInfo != null) {
                    _gameExtendInfo.setPosition(position);
                } else {
                    _gameExtendInfo = new GameExtendInfo(_style, 0, position, 0);
                }
                if (_switchListener != null) {
                    _switchListener.onJump(model1, _gameExtendInfo);
                }
                return true;
            }
        });
        // The play button is set up on every bind, so after recycling it carries the current game
        // and position, not stale ones.
        open_btn.setStyle(_style);
        open_btn.setPosition(position);
        open_btn.setGameBean(model1);
        open_btn.setGameSwitchListener(_switchListener);
    }

    @Override
    public void onBind(GameCenterData model, int position) {

    }
}
