/*
 * Shows one challenge game as a banner card with its prize text and opens the challenge detail
 * screen when tapped. The constructor sizes the banner once from the screen width. onBind sets the
 * label from the game's amount. It then replaces that label with a prize pool figure when the
 * shared wallet pool data holds an entry for the game. A click starts ChallengeTaskDetailActivity
 * with the model bound at that time.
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

import com.vallavan.lib.minigame.ChallengeTaskDetailActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.pelnefen.game.cgc.bean.YikeWalletPool;
import com.pelnefen.game.cgc.bean.YikeWalletPoolResultBean;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class ChallengeGameHolder extends CommonViewHolder<GameCenterData_Game> {
    private TextView _rankPrefix1Label;
    private TextView _rankLabel;
    private TextView _rankPrefix2Label;
    private TextView _playNumLabel;
    private ImageView _picView;
    private GameCenterData_Game _model;
    private MyLadderRank _myRank;
    private String _cgc_not_enroll;
    private String _season_not_open;

    public ChallengeGameHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context cxt = itemView.getContext();
        _rankLabel = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_rank"));
        _rankPrefix1Label = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_rank_label_1"));
        _rankPrefix2Label = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_rank_label_2"));
        _playNumLabel = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_play_num"));
        _picView = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_pic"));

        _cgc_not_enroll = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_not_enroll"));
        _season_not_open = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_season_not_open"));

        // The play count is hidden for every card of this kind.
        _playNumLabel.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // picture keeps a 325:123 aspect ratio across the screen width
        int width = dm.widthPixels - DensityUtil.dip2px(cxt, 17) * 2;
        int height = width * 123 / 325;
        ViewGroup.LayoutParams lp = _picView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        _picView.setLayoutParams(lp);
    }

    /**
     * No switch listener is passed, because taps open the detail activity directly.
     */
    public static ChallengeGameHolder create(Context cxt, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View layout = inflater.inflate(MResource.getIdByName(cxt, "R.layout.leto_list_item_ladder_game"), parent, false);
        ChallengeGameHolder holder = new ChallengeGameHolder(layout, null);

        return holder;
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {
        Context cxt = itemView.getContext();
        _model = model;

        // Both prefix labels are hidden on every bind, so only the amount or pool text shows.
        _rankPrefix1Label.setVisibility(View.GONE);
        _rankPrefix2Label.setVisibility(View.GONE);
        _rankLabel.setText(model.getAmount());
        // The shared pool result may not be loaded yet. In that case, or when the game has no
        // pool, the label keeps the amount.
        if (YikeWalletPoolResultBean.shared != null) {
            YikeWalletPool pool = YikeWalletPoolResultBean.shared.getPoolById(model.getGameId());
            if (pool != null) {
                try {
                    // The pool string is parsed and divided by 100 using integer division. A value
                    // of "850000" gives 8500, shown as "8500". A value of "2500000" gives 25000,
                    // shown as "2.5" with the ten-thousands suffix. A non-numeric string throws
                    // NumberFormatException, which is caught, so the amount text stays.
                    int sum = Integer.parseInt(pool.getAllWalletPool()) / 100;
                    String s = String.format("%s%s%s%s",
                            cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_award_money")),
                            (sum >= 10000 ? String.format("%.1f", sum / 10000.0) : String.valueOf(sum)),
                            (sum >= 10000 ? cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_ten_thousands")) : ""),
                            cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_dollar")));
                    _rankLabel.setText(s);
                } catch (NumberFormatException e) {
                }
            }
        }

        GlideUtil.loadRoundedCorner(cxt, model.getPic(), _picView, 12, MResource.getIdByName(cxt, "R.drawable.leto_mgc_game_default_pic"));

        // The listener captures this bind's model, so a recycled row opens the game it was bound
        // to last.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                ChallengeTaskDetailActivity.start(itemView.getContext(), model);
                return true;
            }
        });
    }
}
