/*
 * Shows one game tile, a rounded icon and a name, inside a section's horizontal list, and launches
 * that game when tapped. onBind stores the model that the click handler reads, so a tile must be
 * bound before it is clicked. The launch passes the model's app id, its numeric id as a string and
 * the lock-screen game scene.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class LockScreenGameHolder extends CommonViewHolder<GameModel> {

    private GameModel _model;
    private ImageView _iconView;
    private TextView _nameLabel;

    /**
     * Inflates with no parent and returns the base holder type that LockScreenGameListAdapter
     * expects.
     */
    public static CommonViewHolder<GameModel> create(Context ctx) {
        View view = LayoutInflater.from(ctx)
                .inflate(MResource.getIdByName(ctx, "R.layout.leto_game_item"), null, false);
        LockScreenGameHolder holder = new LockScreenGameHolder(view);
        return holder;
    }

    public LockScreenGameHolder(View itemView) {
        super(itemView);
        Context ctx = itemView.getContext();
        _iconView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_iv_game_icon"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_game_name"));
        // Set once in the constructor; it still works after recycling because it reads _model at
        // click time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appId = _model.getAppId();
                Leto.getInstance().jumpMiniGameWithAppId(itemView.getContext(), appId, String.valueOf(_model.getId()), LetoScene.LOCK_SCREEN_GAME);
            }
        });
    }

    @Override
    public void onBind(GameModel model, int position) {
        // Must be stored before any click, since the click handler reads it.
        _model = model;
        // 显示图标
        GlideUtil.loadRoundedCorner(itemView.getContext(), model.getIcon(), _iconView, 9);
        _nameLabel.setText(model.getName());
    }

}
