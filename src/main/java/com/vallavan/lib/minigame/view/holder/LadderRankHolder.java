/*
 * Shows one entry of a ladder leaderboard: nickname, circular avatar, score and a rank marker
 * chosen by list position. The top three positions get a medal icon and their own background.
 * Later positions show the rank number in an outlined label over a common background. The drawable
 * ids for all of these are resolved once by name and kept in static fields shared by every
 * instance.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.LadderRank;
import com.pelnefen.game.base.view.StrokeTextView;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class LadderRankHolder extends CommonViewHolder<LadderRank> {
    private StrokeTextView _rankLabel;
    private TextView _nameLabel;
    private TextView _scoreLabel;
    private ImageView _avatarView;
    private ImageView _rankIconView;

    /**
     * Static drawable ids, resolved when the first holder is built and shared by every later
     * holder. A value of 0 means not yet resolved.
     */
    private static int _rank_bg_first = 0;
    private static int _rank_bg_second = 0;
    private static int _rank_bg_third = 0;
    private static int _rank_bg = 0;

    private static int _rank_icon_first = 0;
    private static int _rank_icon_second = 0;
    private static int _rank_icon_third = 0;

    public static LadderRankHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_rank"), parent, false);
        return new LadderRankHolder(view, null);
    }

    public LadderRankHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();

        _rankLabel = (StrokeTextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank"));
        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _scoreLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_score"));
        _avatarView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_avatar"));
        _rankIconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank_icon"));

        // Draws a 2dp outline around the rank number, in black at about 30% alpha (ARGB alpha
        // 0x4D).
        _rankLabel.setStrokeWidth(DensityUtil.dip2px(context, 2));
        _rankLabel.setStrokeColor(0x4D000000);

        // _rank_bg acts as the flag for the whole group. Once it is non-zero, later holders skip
        // all seven lookups.
        if (_rank_bg == 0) {
            _rank_bg_first = MResource.getIdByName(context, "R.drawable.leto_mgc_ladder_rank_bg_first");
            _rank_bg_second = MResource.getIdByName(context, "R.drawable.leto_mgc_ladder_rank_bg_second");
            _rank_bg_third = MResource.getIdByName(context, "R.drawable.leto_mgc_ladder_rank_bg_third");
            _rank_bg = MResource.getIdByName(context, "R.drawable.leto_mgc_ladder_rank_bg");

            _rank_icon_first = MResource.getIdByName(context, "R.drawable.leto_rank_first");
            _rank_icon_second = MResource.getIdByName(context, "R.drawable.leto_rank_second");
            _rank_icon_third = MResource.getIdByName(context, "R.drawable.leto_rank_third");
        }
    }

    @Override
    public void onBind(LadderRank model, int position) {
        Context context = itemView.getContext();

        _nameLabel.setText(model.getNickname());
        GlideUtil.loadCircleWithBorder(context, model.getAvatarUrl(), _avatarView, 1, Color.WHITE);
        _scoreLabel.setText(model.getScore());

        // The rank shown comes from the adapter position, not from the model, so the order of the
        // list decides it. Every branch sets the icon visibility, the label visibility and the
        // background, so a recycled row never keeps the previous row's marker.
        switch (position) {
            case 0: {
                _rankIconView.setImageResource(_rank_icon_first);
                // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
                _rankLabel.setVisibility(View.INVISIBLE);
                _rankIconView.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(_rank_bg_first);
                break;
            }
            case 1: {
                _rankIconView.setImageResource(_rank_icon_second);
                _rankLabel.setVisibility(View.INVISIBLE);
                _rankIconView.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(_rank_bg_second);
                break;
            }
            case 2: {
                _rankIconView.setImageResource(_rank_icon_third);
                _rankLabel.setVisibility(View.INVISIBLE);
                _rankIconView.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(_rank_bg_third);
                break;
            }
            default: {
                _rankIconView.setVisibility(View.INVISIBLE);
                _rankLabel.setVisibility(View.VISIBLE);
                // Positions are zero-based, so position 3 shows rank 4.
                _rankLabel.setText(String.valueOf(position + 1));
                itemView.setBackgroundResource(_rank_bg);
                break;
            }
        }
    }
}
