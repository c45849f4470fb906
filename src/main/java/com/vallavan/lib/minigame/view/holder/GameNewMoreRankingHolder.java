/*
 * Binds one game row of a ranked list: name, play count, rounded icon, a rank number and a play
 * button. The rank shown is the adapter position plus four. The same number goes to the play
 * button, and on a row tap it is written into the holder's GameExtendInfo before the switch
 * listener's onJump is called. Views are looked up once in the constructor by resource name
 * through MResource, and onBind only fills them and sets listeners.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameNewMoreRankingHolder extends CommonViewHolder<GameCenterData_Game> {

    private ImageView iv_game_icon;
    private TextView tv_game_name;
    private TextView tv_rank;
    private PlayNowButton open_btn;
    private TextView tv_game_desc;

    private View _rankContainer;
    private ImageView _rankIcon;
    private TextView _rankLabel;

    private int _style;
    private boolean _showRank;

    /**
     * Inflates the row layout by resource name without attaching it to parent, leaving attachment
     * to the caller, then wraps the view in a holder with the given style and listener.
     */
    public static GameNewMoreRankingHolder create(Context context, ViewGroup parent,
                                                  int style, IGameSwitchListener listener) {
        int itemLayoutId = MResource.getIdByName(context, "R.layout.leto_list_item_new_more_ranking_game_row");
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        return new GameNewMoreRankingHolder(view, style, listener);
    }

    public GameNewMoreRankingHolder(View itemView, int style, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();

        tv_game_name = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_name"));
        tv_game_desc = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_desc"));
        iv_game_icon = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_iv_game_icon"));
        open_btn = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_play"));
        tv_rank = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_rank"));
        _rankContainer = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank_container"));
        _rankIcon = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank_icon"));
        _rankLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank_label"));
        _style = style;
    }

    @Override
    public void onBind(GameCenterData_Game input, int position) {

        Context context = itemView.getContext();

        tv_game_name.setText(input.getName());
        // The play-count string resource is used as a format pattern, and getPlay_num() is filled
        // into it.
        tv_game_desc.setText(String.format(context.getString(MResource.getIdByName(context, "R.string.leto_game_play_number")),
                input.getPlay_num()));
        // Ranks are offset by four from the adapter position: position 0 shows "4" and position 6
        // shows "10".
        int rank = position + 4;
        tv_rank.setText("" + rank);
        GlideUtil.loadRoundedCorner(context,
                input.getIcon(), iv_game_icon, 13);
        // The listener captures this bind's input and position, so each rebind replaces it with
        // one for the new item.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The holder keeps one GameExtendInfo across binds. If it already exists, only its
                // position is updated to the current rank. Otherwise one is created with this
                // holder's style and the rank, so the other values stay as they were when it was
                // first built.
                if(_gameExtendInfo !=null){
                    _gameExtendInfo.setPosition(position + 4);
                }else {
                    _gameExtendInfo = new GameExtendInfo(_style, 0, position + 4, 0);
                }
                // With no switch listener the tap still returns true, but nothing is jumped to.
                if(_switchListener != null) _switchListener.onJump(input, _gameExtendInfo);
                return true;
            }
        });

        // The play button gets the same style, rank and listener as the row, so it reports the
        // same position as a row tap.
        open_btn.setStyle(_style);
        open_btn.setPosition(rank);
        open_btn.setGameBean(input);
        open_btn.setGameSwitchListener(_switchListener);
    }

    public boolean isShowRank() {
        return _showRank;
    }

    public void setShowRank(boolean v) {
        _showRank = v;
    }
}
