/*
 * Renders one row of a profit leaderboard: avatar, nickname, prize text and rounded profit. The
 * rank appears as a medal image for the first three positions and as a number from the fourth
 * onward. The three medal drawables are resolved once in the constructor, and onBind picks one by
 * adapter position, so the list must already be sorted by rank.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.cgc.bean.YikeRank;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class ProfitRankHolder extends CommonViewHolder<YikeRank> {
    private TextView _profitLabel;
    private TextView _nameLabel;
    private ImageView _avatarView;
    private ImageView _medalView;
    private TextView _rankLabel;
    private TextView _awardLabel;
    /**
     * Ordered gold, silver, bronze so that indexes 0–2 match positions 0–2.
     */
    private int[] _medalIcons;

    public static ProfitRankHolder create(Context context) {
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_cgc_profit_rank_item"), null);
        return new ProfitRankHolder(view);
    }

    public ProfitRankHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _profitLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_profit"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _avatarView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_avatar"));
        _medalView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_medal"));
        _rankLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank"));
        _awardLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_award"));
        _medalIcons = new int[] {
                MResource.getIdByName(context, "R.drawable.leto_cgc_gold_medal")
                , MResource.getIdByName(context, "R.drawable.leto_cgc_silver_medal")
                , MResource.getIdByName(context, "R.drawable.leto_cgc_bronze_medal")
        };
    }

    /**
     * position is the zero-based adapter position and is used directly as the rank, so any
     * reordering of the data changes the medals shown.
     */
    @Override
    public void onBind(YikeRank model, int position) {
        GlideUtil.loadRoundedCorner(itemView.getContext(), model.getAvatarUrl(), _avatarView,
                20);
        _nameLabel.setText(model.getNickName());
        // Positions 0–2 get a medal. The hidden view is set INVISIBLE rather than GONE, so medal
        // rows and numbered rows keep the same alignment.
        if (position < 3) {
            _medalView.setVisibility(View.VISIBLE);
            _rankLabel.setVisibility(View.INVISIBLE);
            _medalView.setImageResource(_medalIcons[position]);
        } else {
            _medalView.setVisibility(View.INVISIBLE);
            _rankLabel.setVisibility(View.VISIBLE);
            // Turns the zero-based position into a one-based rank, e.g. position 3 shows "4".
            _rankLabel.setText(String.valueOf(position + 1));
        }
        _awardLabel.setText(model.getPrize());
        // Profit is shown with no decimals, e.g. 1234.6 shows as "1235".
        _profitLabel.setText(String.format("%.0f", model.getProfit()));
    }
}
