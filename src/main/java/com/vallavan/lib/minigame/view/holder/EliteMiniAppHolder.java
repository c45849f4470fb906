/*
 * Shows one game as a rounded picture tile, sized so that two fit across the screen, and hands a
 * tap to the switch listener. The constructor clips the item to a rounded outline and computes the
 * tile size once. onBind reuses that size for image loading and sets a click handler. The handler
 * refuses games without a package URL and otherwise calls onJump with the game and its extend
 * info.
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

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class EliteMiniAppHolder extends CommonViewHolder<GameCenterData_Game> {
    private ImageView _pictureView;
    /**
     * Computed once in the constructor and passed to the image loader on each bind.
     */
    int _width, _height;
    /**
     * Passed as the first argument of the GameExtendInfo built on the first click.
     */
    int _style;

    public EliteMiniAppHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        _style = style;

        final Context what = itemView.getContext();
        // Outline clipping is applied from API 21 on. On older versions the corners rely only
        // on the rounded image.
        if (Build.VERSION.SDK_INT >= 21) {
            itemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Corner radius is 11 dp, taken from the view's current size each time the
                    // outline is requested.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(what, 11));
                }
            });
            itemView.setClipToOutline(true);
        }
        _pictureView = itemView.findViewById(MResource.getIdByName(what, "R.id.leto_picture"));

        // Uses the device height in landscape and the device width otherwise. For a 1080 px width
        // with 12 dp equal to 36 px, the width is (1080 - 72) / 2 = 504 and the height is 504 * 97
        // / 160 = 305.
        int dw = what.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? BaseAppUtil.getDeviceHeight(what) : BaseAppUtil.getDeviceWidth(what);
        _width = (dw - DensityUtil.dip2px(what, 12) * 2) / 2;
        _height = _width * 97 / 160;
        ViewGroup.LayoutParams lp = _pictureView.getLayoutParams();
        lp.width = _width;
        lp.height = _height;
        // The max bounds also cap the image at the computed tile size.
        _pictureView.setMaxWidth(_width);
        _pictureView.setMaxHeight(_height);
    }

    public static EliteMiniAppHolder create(Context cxt, ViewGroup parent, int style, IGameSwitchListener switchListener) {
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View layout = inflater.inflate(MResource.getIdByName(cxt, "R.layout.leto_list_item_game_elite_mini_app"), parent, false);
        EliteMiniAppHolder holder = new EliteMiniAppHolder(layout, style, switchListener);

        return holder;
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {
        Context cxt = itemView.getContext();

        // Loads at the precomputed tile size with a 9 px corner radius, falling back to the
        // default game picture.
        GlideUtil.loadRoundedCorner(cxt, model.getPic(), _pictureView, 9,
                MResource.getIdByName(cxt, "R.drawable.leto_mgc_game_default_pic"), _width, _height, true, true, false, false);

        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // A game with no package URL only shows a "not online" toast, and no jump is made.
                if (TextUtils.isEmpty(model.getPackageurl())) {
                    ToastUtil.s(cxt, MResource.getIdByName(cxt, "R.string.leto_game_not_online"));
                    return true;
                }
                // Extend info is built on the first click and reused for later clicks. Adding 1 to
                // position makes it one-based, so position 0 is recorded as 1.
                if (_gameExtendInfo == null) {
                    _gameExtendInfo = new GameExtendInfo(_style, 0, position + 1, 0);
                }
                // The listener can be null, in which case the click does nothing further.
                if (_switchListener != null) {
                    _switchListener.onJump(model, _gameExtendInfo);
                }
                return true;
            }
        });
    }
}
