/*
 * Builds a grid cell that shows a game's icon and name, sized so that five cells span the screen.
 * create inflates the layout, and the constructor finds the views, rounds the icon's corners where
 * outline clipping is available and fixes the cell width once. onBind loads the icon with a
 * default drawable, sets the name and installs a click handler. That handler either reports an
 * offline game or passes the game and its position info to the switch listener given at creation.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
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

public class MiniAppGridBigHolder extends CommonViewHolder<GameCenterData_Game> {
    int _style;

    private ImageView _iconView;
    private TextView _nameLabel;

    public static MiniAppGridBigHolder create(Context context, ViewGroup container, int style, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_mini_app_grid_big"), container, false);
        MiniAppGridBigHolder holder = new MiniAppGridBigHolder(itemView, style, switchListener);
        return holder;
    }

    public MiniAppGridBigHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        _style = style;

        final Context ctx = itemView.getContext();

        _iconView = (ImageView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_icon"));
        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_name"));
        // The check is API 21 or later, so devices below API 21 show the icon with square
        // corners.
        if (Build.VERSION.SDK_INT >= 21) {
            // The outline is built from the view's current width and height each time it is
            // requested, so the rounded rectangle follows the icon's size after layout.
            _iconView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // 圆角半径
                    int r = DensityUtil.dip2px(ctx, 10);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
                }
            });
            _iconView.setClipToOutline(true);
        }

        // The base length is the device height in landscape and the device width otherwise.
        int orientation = ctx.getResources().getConfiguration().orientation;
        int width = 0;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = BaseAppUtil.getDeviceHeight(ctx);
        } else {
            width = BaseAppUtil.getDeviceWidth(ctx);
        }

        // Each cell takes a fifth of the base, so 1080 px gives 216 px, and integer division drops
        // the remainder, so 1084 px also gives 216 px. The layout params exist only because create
        // inflated the view with a parent container.
        itemView.getLayoutParams().width = width / 5;
    }

    @Override
    public void onBind(final GameCenterData_Game model, final int position) {
        final Context ctx = itemView.getContext();

        GlideUtil.load(ctx, model.getIcon(), _iconView, MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_default_pic"));
        _nameLabel.setText(model.getName());

        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // A game with no package URL counts as not online: a toast is shown, and the
                // listener is not called.
                if (TextUtils.isEmpty(model.getPackageurl())) {
                    ToastUtil.s(ctx, MResource.getIdByName(ctx, "R.string.leto_game_not_online"));
                    return true;
                }

                // The extend info is built on the first click from the style and a one-based
                // position, so adapter position 0 becomes 1, and it is then kept on the holder.
                if (_gameExtendInfo == null) {
                    _gameExtendInfo = new GameExtendInfo(_style, 0, position + 1, 0);
                }

                if (_switchListener != null) {
                    _switchListener.onJump(model, _gameExtendInfo);
                }
                return true;
            }
        });
    }

}
