/*
 * Displays one dated game entry with its name, date and rounded icon, and launches the game
 * through the switch listener on tap. create inflates the row and, for a positive offset, sets its
 * width to the screen width minus that offset and resets its right padding. onBind fills the views
 * and replaces the click handler for the item now bound.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameDayHolder extends CommonViewHolder<GameCenterData_Game> {
    private View _rootView;
    private TextView tv_game_name;
    private TextView _dateView;
    private ImageView iv_game_icon;

    /**
     * Forwards its width argument as the offset, with a 15 dp right padding.
     */
    public static GameDayHolder create(Context context, ViewGroup parent, int totalWidth, IGameSwitchListener switchListener) {
        return create(context, parent, totalWidth, 15, switchListener);
    }
    public static GameDayHolder create(Context context, ViewGroup parent, int offsetDp, int rightPadding, IGameSwitchListener switchListener) {
        View item = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_game_day"), parent, false);
        // Example: a 40 dp offset at density 3 on a 1080 px screen leaves 960 px. A zero or
        // negative offset keeps the layout's own width and padding.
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
        return new GameDayHolder(item, switchListener);
    }

    public GameDayHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context ctx = itemView.getContext();

        _rootView = itemView;
        tv_game_name = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_name"));
        iv_game_icon = (ImageView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_icon"));
        _dateView = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_date"));
    }

    @Override
    public void onBind(final GameCenterData_Game model, final int position) {
        final Context ctx = itemView.getContext();

        tv_game_name.setText(model.getName());
        _dateView.setText(model.getGame_date());

        // The icon is rounded by 12 and falls back to the default game picture.
        GlideUtil.loadRoundedCorner(ctx, model.getIcon(), iv_game_icon, 12, MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_default_pic"));

        _rootView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Without a package URL the game is not launched; the toast is shown and the click
                // is still reported as handled.
                if (TextUtils.isEmpty(model.getPackageurl())) {
                    ToastUtil.s(ctx, MResource.getIdByName(ctx, "R.string.leto_game_not_online"));
                    return true;
                }

                if (_gameExtendInfo == null) {
                    _gameExtendInfo = new GameExtendInfo(0, 0, position + 1, 0);
                }
                // The position is rewritten on every click because the holder and its extend info
                // are reused across rows. The value is 1-based, so position 3 reports 4.
                _gameExtendInfo.setPosition(position + 1);
                if (_switchListener != null) {
                    _switchListener.onJump(model, _gameExtendInfo);
                }
                return true;
            }
        });
    }
}
