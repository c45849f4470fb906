/*
 * Shows one ladder game card with a banner picture sized to the screen width, a play count and the
 * player's own rank in that game. The constructor caches two status strings, sizes the picture
 * once and installs a click listener. onBind stores the game and rank in fields and fills in the
 * rank text. The click listener reads those fields to open the game's ladder detail screen, or
 * shows an error dialog while SharedData marks the season as not open.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.LadderGameDetailActivity;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.model.SharedData;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class LadderGameHolder extends CommonViewHolder<GameCenterData_Game> {

    private GameCenterData_Game _model;
    private MyLadderRank _myRank;
    private TextView _rankLabel;
    private TextView _rankPrefix1Label;
    private TextView _rankPrefix2Label;
    private ImageView _picView;
    private TextView _playNumLabel;
    /**
     * Texts shown in place of a rank number when the player has not enrolled or the season is not
     * open. They are loaded once per holder.
     */
    private String _cgc_not_enroll;
    private String _season_not_open;

    public static LadderGameHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_game"), parent, false);
        return new LadderGameHolder(view, null);
    }

    public LadderGameHolder(final View itemView, IGameSwitchListener listener) {
        super(itemView, listener);

        Context context = itemView.getContext();

        _rankLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank"));
        _rankPrefix1Label = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank_label_1"));
        _rankPrefix2Label = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank_label_2"));
        _picView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_pic"));
        _playNumLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_play_num"));

        _cgc_not_enroll = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_not_enroll"));
        _season_not_open = context.getString(MResource.getIdByName(context, "R.string.leto_season_not_open"));

        // picture keeps a 325:123 aspect ratio across the screen width minus margins
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example, on a 1080px-wide screen where 17dp comes to 51px, width is 1080 - 102 =
        // 978. Height is then 978 * 123 / 325, which is 370 after integer division.
        int width = dm.widthPixels - DensityUtil.dip2px(context, 17) * 2;
        int height = width * 123 / 325;

        ViewGroup.LayoutParams params = _picView.getLayoutParams();
        params.width = width;
        params.height = height;
        _picView.setLayoutParams(params);

        // The listener reads the fields set by the latest onBind, so one listener serves every
        // item the recycled row shows. The season flag is read at click time.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (SharedData.seasonNotOpen) {
                    DialogUtil.showErrorDialog(itemView.getContext(), _season_not_open);
                } else {
                    LadderGameDetailActivity.start(itemView.getContext(), _model, _myRank);
                }

                return true;
            }
        });
    }

    public void onBind(GameCenterData_Game model, MyLadderRank rank, int position) {
        _model = model;
        _myRank = rank;

        // A rank of 1000 or more is shown the same way as no rank. With the season open this shows
        // 999+ with both prefix labels; with it closed, the prefixes are hidden and the not-open
        // text is shown instead.
        if (rank == null || rank.getRank() >= 1000) {
            if (SharedData.seasonNotOpen) {
                _rankPrefix1Label.setVisibility(View.GONE);
                _rankPrefix2Label.setVisibility(View.GONE);
                _rankLabel.setText(_season_not_open);
            } else {
                _rankPrefix1Label.setVisibility(View.VISIBLE);
                _rankPrefix2Label.setVisibility(View.VISIBLE);
                _rankLabel.setText("999+");
            }
        } else {
            // Ranks 1 to 999 show the number itself. A rank of 0 or below shows the not-enrolled
            // text with the prefixes hidden. The season flag is not checked on this branch.
            if (rank.getRank() > 0) {
                _rankPrefix1Label.setVisibility(View.VISIBLE);
                _rankPrefix2Label.setVisibility(View.VISIBLE);
                _rankLabel.setText(String.valueOf(rank.getRank()));
            } else {
                _rankPrefix1Label.setVisibility(View.GONE);
                _rankPrefix2Label.setVisibility(View.GONE);
                _rankLabel.setText(_cgc_not_enroll);
            }
        }

        Context context = itemView.getContext();
        GlideUtil.loadRoundedCorner(context, model.getPic(), _picView, 12, MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));
        // play_num is inserted as given before a fixed unit suffix, and no scaling happens here.
        _playNumLabel.setText(String.format("%s万人", _model.getPlay_num()));
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {

    }
}
