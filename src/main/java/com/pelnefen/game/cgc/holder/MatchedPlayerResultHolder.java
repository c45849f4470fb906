/*
 * Shows one player's result tile: a rounded avatar plus a flag and a mask overlay, both shown when
 * amIWin is true and hidden otherwise. The layout and its child views are looked up by resource
 * name, once per holder.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelnefen.game.cgc.model.PlayerResult;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class MatchedPlayerResultHolder extends CommonViewHolder<PlayerResult> {
    private ImageView _avatarView;
    private ImageView _defeatFlagView;
    private View _maskView;

    public static MatchedPlayerResultHolder create(Context context) {
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_cgc_matched_player_result"), null);
        return new MatchedPlayerResultHolder(view);
    }

    public MatchedPlayerResultHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _avatarView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_avatar"));
        _defeatFlagView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_defeated"));
        _maskView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_mask"));
    }

    /**
     * model must not be null because its fields are read directly. Both overlays follow the same
     * flag, so they appear and hide together. INVISIBLE keeps their space, so the tile size stays
     * the same either way.
     */
    @Override
    public void onBind(PlayerResult model, int position) {
        GlideUtil.loadRoundedCorner(itemView.getContext(), model.img, _avatarView
                , 3);
        _defeatFlagView.setVisibility(model.amIWin ? View.VISIBLE : View.INVISIBLE);
        _maskView.setVisibility(model.amIWin ? View.VISIBLE : View.INVISIBLE);
    }
}
