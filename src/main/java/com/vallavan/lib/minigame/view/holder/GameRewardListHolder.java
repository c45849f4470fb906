/*
 * Binds one row of a reward game list: rounded icon, name, publicity text and reward amount. A tap
 * on the row opens GameTaskDetailActivity with the game's id, name and the whole game object as
 * extras. A tap on the play button launches the mini game by id through the Leto singleton
 * instead. Views are found once in the constructor, and onBind sets the text and both click
 * listeners for the current item.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.GameTaskDetailActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameRewardListHolder extends CommonViewHolder<GameCenterData_Game> {

    private View _rootView;
    private View _infoBar;
    private ImageView _iconView;
    private TextView _nameLabel;
    private TextView _descriptLabel;
    private TextView _rewardLabel;
    PlayNowButton _playButton;

    int _style;

    public static GameRewardListHolder create(Context context, ViewGroup parent,
                                              int style, IGameSwitchListener listener) {
        // Inflates the reward row layout by resource name without attaching it to parent.
        int itemLayoutId = MResource.getIdByName(context, "R.layout.leto_list_item_reward_game_row");
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);

        return new GameRewardListHolder(view, style, listener);
    }

    public GameRewardListHolder(View itemView, int style, IGameSwitchListener listener) {
        super(itemView, listener);

        Context context = itemView.getContext();

        _rootView = itemView;
        _infoBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_info_bar"));
        _iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_iv_game_icon"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_name"));
        _descriptLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_desc"));
        _rewardLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_task_award"));
        _playButton = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_open_btn"));

        _style = style;
    }

    @Override
    public void onBind(final GameCenterData_Game input, int position) {

        // ctx and input are final because the anonymous listeners below capture them and use them
        // when a tap happens.
        final Context ctx = itemView.getContext();

        GlideUtil.loadRoundedCorner(ctx, input.getIcon(), _iconView, 9);
        _nameLabel.setText(input.getName());
        // The description line shows the publicity text, and the reward label shows the amount as
        // getAmount returns it.
        _descriptLabel.setText(input.getPublicity());
        _rewardLabel.setText(input.getAmount());

        _rootView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The app_id extra holds the game id, title holds its name, and model holds the
                // whole game object. For putExtra to accept that object, its type has to be
                // Serializable or Parcelable.
                Intent intent = new Intent(ctx, GameTaskDetailActivity.class);
                intent.putExtra("app_id", input.getId());
                intent.putExtra("title", input.getName());
                intent.putExtra("model", input);
                ctx.startActivity(intent);
                return true;
            }
        });

        _playButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The numeric id is turned into a String for jumpMiniGameWithAppId, and this
                // launch bypasses the detail screen.
                Leto.getInstance().jumpMiniGameWithAppId(ctx, String.valueOf(input.getId()));
                return true;
            }
        });
    }
}
