/*
 * Shows one challenge task as a card with a picture, a round icon, a name and prize-pool text, and
 * opens ChallengeTaskDetailActivity for that task when tapped. create inflates the card and, when
 * given an offset, narrows it to the screen width minus that offset. The constructor sizes the
 * picture for a two-column grid. onBind reads the game's prize pool from the shared
 * YikeWalletPoolResultBean snapshot when one is loaded.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.ChallengeTaskDetailActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.YikeWalletPool;
import com.pelnefen.game.cgc.bean.YikeWalletPoolResultBean;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameChallengeTaskHolder extends CommonViewHolder<GameCenterData_Game> {
    private View _rootView;
    private TextView _nameLabel;
    private ImageView _pictureView;
    private TextView _rewardLabel;
    private ImageView _iconView;

    int _style;

    public static GameChallengeTaskHolder create(Context context, ViewGroup parent, int offsetDp, int style, IGameSwitchListener switchListener) {
        return create(context, parent, 0, 0, style, switchListener);
    }

    /**
     * With offsetDp above 0, the card width becomes the device width minus offsetDp converted to
     * px; for example, 1080 px minus 30 dp at density 3 gives 990 px. Right padding is replaced by
     * rightPadding dp, while the other paddings are kept.
     */
    public static GameChallengeTaskHolder create(Context context, ViewGroup parent, int offsetDp, int rightPadding, int style, IGameSwitchListener switchListener) {
        View item = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_game_task_challenge"), parent, false);
        if(offsetDp > 0) {
            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, offsetDp);
            item.setLayoutParams(params);

            int paddingLeft = item.getPaddingLeft();
            int paddingTop = item.getPaddingTop();
            int paddingRight = DensityUtil.dip2px(context, rightPadding);
            int paddingBottom = item.getPaddingBottom();
            item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        return new GameChallengeTaskHolder(item, style, switchListener);
    }

    public GameChallengeTaskHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context ctx = itemView.getContext();

        _rootView = itemView;
        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_name"));
        _pictureView = (ImageView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_picture"));
        _rewardLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_award"));
        _iconView =  (ImageView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_icon"));
        _style = style;

        // Two columns span the screen with 12 dp margins on each side and a 7 dp gap. At 1080 px
        // and density 3, (1080 - 72 - 21) / 2 gives 493 px wide, and the 162:79 ratio gives 493 *
        // 79 / 162 = 240 px tall.
        int w = (BaseAppUtil.getDeviceWidth(ctx) - DensityUtil.dip2px(ctx, 12) * 2 - DensityUtil.dip2px(ctx, 7)) / 2;
        int h = w * 79 / 162;

        ViewGroup.LayoutParams params = _pictureView.getLayoutParams();
        params.width = w;
        params.height = h;
        // The max sizes are capped as well, so the image cannot grow past the computed box.
        _pictureView.setMaxWidth(w);
        _pictureView.setMaxHeight(h);
    }

    @Override
    public void onBind(final GameCenterData_Game model, final int position) {
        final Context ctx = itemView.getContext();

        GlideUtil.loadRoundedCorner(ctx, model.getPic(), _pictureView, 9);
        GlideUtil.loadCircleWithBorder(ctx, model.getIcon(), _iconView, 1, ColorUtil.parseColor("#ffffff"));

        _nameLabel.setText(model.getName());

        // Cleared first so a recycled card never shows the previous game's reward when this game
        // has no pool or an unreadable one.
        _rewardLabel.setText("");
        if (YikeWalletPoolResultBean.shared != null) {
            YikeWalletPool pool = YikeWalletPoolResultBean.shared.getPoolById(model.getGameId());
            if (pool != null) {
                // A non-numeric pool value throws NumberFormatException, which is caught and
                // ignored, leaving the label empty.
                try {
                    // The pool string is integer-divided by 100. Below 10000 the whole number is
                    // shown; from 10000 up it is scaled to one decimal followed by the
                    // ten-thousands unit string. For example, "1500000" gives 15000, shown as
                    // "1.5" plus that unit, with the award prefix before and the currency string
                    // after.
                    int res = Integer.parseInt(pool.getAllWalletPool()) / 100;
                    _rewardLabel.setText(String.format("%s%s%s%s", ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_award_money")), res < 10000 ? String.valueOf(res) : String.format("%.1f", res / 10000.0), res < 10000 ? "" : ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_ten_thousands")), ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_dollar"))));
                } catch (NumberFormatException e) {
                }
            }
        }

        // The listener is set again on each bind, so the click opens the task bound last.
        _rootView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                ChallengeTaskDetailActivity.start(ctx, model);
                return true;
            }
        });
    }
}
