/*
 * Draws a game tile for a three-across grid: a picture, a colored info bar with rounded bottom
 * corners, the name, a play count and an optional marker tag. The constructor computes a fixed
 * tile size from the screen. onBind loads the picture at that size, tints the info bar from the
 * game's background color and installs a click handler. A tap either shows a not-online toast when
 * the game has no package URL, or hands the game to the switch listener with a GameExtendInfo.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

public class GameChessBoardHolder extends CommonViewHolder<GameCenterData_Game> {

    private View _infoBar;
    private ImageView _pictureView;
    private TextView _nameLabel;
    private TextView _playNumLabel;
    private TextView _tagView;

    /**
     * Passed into the GameExtendInfo built on the first click.
     */
    int _style;
    int _width;
    int _height;

    public static GameChessBoardHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener switchListener) {
        View item = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_game_chess_board"), parent, false);
        return new GameChessBoardHolder(item, style, switchListener);
    }

    public GameChessBoardHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        _style = style;

        Context ctx = itemView.getContext();
        _infoBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_info_bar"));
        _tagView = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_tag_icon"));
        _pictureView = (ImageView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_picture"));
        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_name"));
        _playNumLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_play_num"));

        BaseAppUtil.getDeviceWidth(ctx);
        // In landscape the device height is used as the reference span, otherwise the width. With
        // three columns and three 12 dp gaps at 1080 px and density 3, (1080 - 108) / 3 gives 324
        // px wide and 329 px tall, since 5 px is added to the height.
        _width = (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? BaseAppUtil.getDeviceHeight(ctx) : BaseAppUtil.getDeviceWidth(ctx);
        _width = (_width - DensityUtil.dip2px(ctx, 12) * 3) / 3;
        _height = _width + 5;

        ViewGroup.LayoutParams params = _pictureView.getLayoutParams();
        params.width = _width;
        params.height = _height;
        _pictureView.setMaxWidth(_width);
        _pictureView.setMaxHeight(_height);
    }

    @Override
    public void onBind(final GameCenterData_Game model, final int position) {
        final Context ctx = itemView.getContext();

        _nameLabel.setText(model.getName());

        try {
            GradientDrawable grad = new GradientDrawable();
            // The eight radii are four x/y pairs ordered top-left, top-right, bottom-right,
            // bottom-left, so only the bottom corners are rounded by 9 dp.
            grad.setCornerRadii(new float[]{
                    0.0f, 0.0f,
                    0.0f, 0.0f,
                    DensityUtil.dip2px(ctx, 9), DensityUtil.dip2px(ctx, 9),
                    DensityUtil.dip2px(ctx, 9), DensityUtil.dip2px(ctx, 9)
            });
            // An empty color falls back to the default. A malformed one makes Color.parseColor
            // throw, and the catch below rebuilds the same shape with the default color.
            grad.setColor(Color.parseColor(TextUtils.isEmpty(model.getBackgroundcolor()) ? "#00c3ba" : model.getBackgroundcolor()));
            _infoBar.setBackground(grad);
        }catch (Exception e) {
            try {
                GradientDrawable grad = new GradientDrawable();
                grad.setCornerRadii(new float[]{
                        0.0f, 0.0f,
                        0.0f, 0.0f,
                        DensityUtil.dip2px(ctx, 9), DensityUtil.dip2px(ctx, 9),
                        DensityUtil.dip2px(ctx, 9), DensityUtil.dip2px(ctx, 9)
                });
                grad.setColor(Color.parseColor("#00c3ba"));
                _infoBar.setBackground(grad);
            } catch (Exception ignored) {
            }
        }

        // Requests the image at the precomputed tile size, with the default game picture as the
        // placeholder.
        GlideUtil.loadRoundedCorner(ctx, model.getPic(), _pictureView, 9, MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_default_pic"), _width, _height, true, true, false, false);

        // The play count is joined to a unit string exactly as received.
        _playNumLabel.setText(model.getPlay_num() + ctx.getString(MResource.getIdByName(ctx, "R.string.leto_w_play_num")));
        if (TextUtils.isEmpty(model.getMarker())) {
            _tagView.setVisibility(View.GONE);
        } else {
            _tagView.setVisibility(View.VISIBLE);
        }
        // The text is set even when the tag is hidden, so a recycled tile never keeps an old
        // marker.
        _tagView.setText(model.getMarker());

        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Games without a package URL are not launched; the toast ends the click here,
                // which still counts as handled.
                if (TextUtils.isEmpty(model.getPackageurl())) {
                    ToastUtil.s(ctx, MResource.getIdByName(ctx, "R.string.leto_game_not_online"));
                    return true;
                }

                if (_gameExtendInfo == null) {
                    // Built only when none exists yet, using the 1-based slot; for example,
                    // position 0 reports 1.
                    _gameExtendInfo = new GameExtendInfo(_style, 0, position + 1, 0);
                }
                // Without a listener the tap does nothing more but is still reported as handled.
                if (_switchListener != null) {
                    _switchListener.onJump(model, _gameExtendInfo);
                }
                return true;
            }
        });
    }
}
