/*
 * Shows one row of a ladder reward table, which can be either a rank tier or a season score tier.
 * onBind checks the model's runtime type and writes the tier label and an X-prefixed coin count.
 * It then loads the tier icon asynchronously into the top compound drawable of the coin label. A
 * model of any other type leaves the row's views untouched.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.LadderRankAwardInfo;
import com.vallavan.lib.minigame.bean.LadderSeasonAwardInfo;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class LadderAwardInfoHolder extends CommonViewHolder {

    private TextView _nameLabel;
    private TextView _coinLabel;

    public static LadderAwardInfoHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_award_info"), parent, false);
        // The holder is built with no game switch listener.
        return new LadderAwardInfoHolder(view, null);
    }

    public LadderAwardInfoHolder(View itemView, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);

        Context context = itemView.getContext();

        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _coinLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
    }

    @Override
    public void onBind(Object model, int position) {
        Context context = itemView.getContext();

        if (model instanceof LadderRankAwardInfo) {
            LadderRankAwardInfo rankAwardInfo = (LadderRankAwardInfo) model;
            _nameLabel.setText(rankAwardInfo.getRank());
            // Formats the coin count with an X prefix; for example, 50 coins shows as X50.
            _coinLabel.setText(String.format("X%d", rankAwardInfo.getCoins()));
            GlideUtil.loadImageResource(context, rankAwardInfo.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    // setCompoundDrawables draws with the drawable's own bounds, so a 19dp square
                    // is set first. The icon goes above the coin text.
                    drawable.setBounds(0, 0, DensityUtil.dip2px(context, 19), DensityUtil.dip2px(context, 19));
                    _coinLabel.setCompoundDrawables(null, drawable, null, null);
                }
            });
        } else if (model instanceof LadderSeasonAwardInfo) {
            LadderSeasonAwardInfo seasonAwardInfo = (LadderSeasonAwardInfo) model;
            // Season tiers are labelled by their score rather than by a rank.
            _nameLabel.setText(seasonAwardInfo.getScore());
            _coinLabel.setText(String.format("X%d", seasonAwardInfo.getCoins()));
            GlideUtil.loadImageResource(context, seasonAwardInfo.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    drawable.setBounds(0, 0, DensityUtil.dip2px(context, 19), DensityUtil.dip2px(context, 19));
                    _coinLabel.setCompoundDrawables(null, drawable, null, null);
                }
            });
        }
    }
}
