/*
 * Shows a single game banner picture in the game center list, using only the first game of the
 * bound data. A tap on the picture forwards that game and the shared extend info, with position 0,
 * to the switch listener. Rebinding the same data instance is skipped, so the picture and listener
 * from the earlier bind stay in place.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameCenterSingleRotationChartHolder extends CommonViewHolder<GameCenterData> {

    private View _spaceBar;
    private ImageView _pictureView;
    private TextView _titleLabel;
    private PlayNowButton _playButton;
    private GameCenterData _model;

    /**
     * Inflates the single-picture layout detached from the parent and wraps it in a new holder.
     */
    public static GameCenterSingleRotationChartHolder create(Context context, ViewGroup parent, IGameSwitchListener listener){
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_single_pic"), parent, false);
        return new GameCenterSingleRotationChartHolder(v, listener);
    }

    public GameCenterSingleRotationChartHolder(@NonNull View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
        Context ctx = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_split_space"));
        _pictureView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_picture"));
    }

    @Override
    public void onBind(final GameCenterData data, final int position) {
        // Compared by reference: an equal but distinct GameCenterData object still goes through a
        // full rebind.
        if(_model == data) return;
        _model = data;
        Context ctx = itemView.getContext();

        // Tags the extend info with this card's id and compact value so a later jump carries them.
        if(_gameExtendInfo != null){
            _gameExtendInfo.setCompact_id(data.getId());
            _gameExtendInfo.setCompact(data.getCompact());
        }

        // The separator stays hidden for this card at every position, unlike the sign-in card,
        // which shows it after the first item.
        _spaceBar.setVisibility(View.GONE);

        // Only the first game is used. With an empty list the picture and click listener are cleared.
        if(data != null && data.getGameList().size() > 0){
            final GameCenterData_Game game = data.getGameList().get(0);
            GlideUtil.loadOrigin(ctx, game.getPic(), _pictureView, MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_default_pic_big"));
            _pictureView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                @Override
                public boolean onClicked() {
                    // Without a switch listener the tap does nothing but is still reported as
                    // handled by returning true.
                    if(_switchListener != null){
                        if(_gameExtendInfo != null){
                            // Position is fixed at 0 because only the first game of the list is
                            // ever shown.
                            _gameExtendInfo.setPosition(0);
                        }
                        _switchListener.onJump(game, _gameExtendInfo);
                    }
                    return true;
                }
            });
        } else {
            _pictureView.setImageDrawable(null);
            _pictureView.setOnClickListener(null);
        }
    }
}
