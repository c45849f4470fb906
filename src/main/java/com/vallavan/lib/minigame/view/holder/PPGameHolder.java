/*
 * Binds one row of a game list, with icon, name, description, amount and round, and opens the
 * game's detail screen when the row is tapped. The click listener is installed once in the
 * constructor and reads the model stored by the latest onBind. So a recycled row opens the game it
 * currently shows, not the one it was first built for.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.PPGameDetailActivity;
import com.vallavan.lib.minigame.bean.PPGame;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class PPGameHolder extends CommonViewHolder<PPGame> {

    private ImageView _iconView;
    private TextView _nameLabel;
    private TextView _descLabel;
    private TextView _amountLabel;
    private TextView _roundLabel;

    /**
     * Holds the last model bound. onBind sets it and the click listener reads it, so the row must
     * be bound before it can be tapped.
     */
    private PPGame _model;

    public static PPGameHolder create(Context context, ViewGroup container, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_pp_list_item_game"), container, false);
        PPGameHolder holder = new PPGameHolder(itemView, switchListener);
        return holder;
    }

    public PPGameHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        final Context context = itemView.getContext();

        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(context , "R.id.leto_name"));
        _descLabel = (TextView) itemView.findViewById(MResource.getIdByName(context , "R.id.leto_desc"));
        _roundLabel = (TextView) itemView.findViewById(MResource.getIdByName(context , "R.id.leto_round"));
        _amountLabel = (TextView) itemView.findViewById(MResource.getIdByName(context , "R.id.leto_amount"));
        _iconView = (ImageView) itemView.findViewById(MResource.getIdByName(context , "R.id.leto_icon"));

        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Only the game id is passed on, and the detail screen is started from the row's
                // own context.
                PPGameDetailActivity.start(itemView.getContext(), _model.getGame_id());
                return true;
            }
        });
    }

    @Override
    public void onBind(PPGame model, int position) {
        _model = model;

        _nameLabel.setText(model.getName());
        _descLabel.setText(model.getDesc());
        _amountLabel.setText(model.getAmount());
        _roundLabel.setText(model.getRound());

        Context context = itemView.getContext();
        // The icon is loaded with a corner value of 11 and a default drawable resource id, and
        // both are passed through to GlideUtil.
        GlideUtil.loadRoundedCorner(context, model.getIcon(), _iconView, 11,
                MResource.getIdByName(context, "R.drawable.leto_minigame_default"));
    }

}
