/*
 * Binds a game to a vertical banner row showing its name, a promotional tag in the game's own text
 * color, and a circular picture. Tapping the row passes the game and its 1-based list position to
 * the switch listener, unless the game has no package URL. In that case a "not online" toast is
 * shown instead.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameVerticalBannerHolder extends CommonViewHolder<GameCenterData_Game> {
    private View _infoBar;
    private ImageView _pictureView;
    private TextView _nameLabel;
    private TextView _tagView;
    /**
     * Captured once from the layout in the constructor, so onBind can restore the tag color after
     * a game's color string fails to parse.
     */
    private ColorStateList _defaultTagColors;

    public static GameVerticalBannerHolder create(
            Context context,
            ViewGroup parent,
            IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_list_game_vertical_banner"), parent, false);
        return new GameVerticalBannerHolder(itemView, switchListener);
    }

    public GameVerticalBannerHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        _infoBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_info_bar"));
        _pictureView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_picture"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _tagView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tag"));
        _defaultTagColors = _tagView.getTextColors();
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {
        Context context = itemView.getContext();
        _nameLabel.setText(model.getName());
        _tagView.setText(model.getPublicity());
        // Color.parseColor throws on a null or malformed string. The catch then restores
        // the tag's default color from the layout.
        try {
            _tagView.setTextColor(Color.parseColor(model.getTextcolor()));
        } catch (Exception e) {
            _tagView.setTextColor(_defaultTagColors);
        }
        GlideUtil.loadCircle(context, model.getPic(), _pictureView);
        // The extend info object is created on the first bind and reused after that. Rebinds
        // change only its position, which is 1-based, so list position 0 is sent as 1.
        if (null == _gameExtendInfo)
            _gameExtendInfo = new GameExtendInfo(0, 0, position + 1, 0);
        else {
            _gameExtendInfo.setPosition(position + 1);
        }
        // The listener is replaced on every bind, so a recycled row always jumps to the game it
        // currently shows.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // An empty or null package URL means the game can't be opened, so the tap ends
                // with a toast and the switch listener is never called.
                if (TextUtils.isEmpty(model.getPackageurl())) {
                    ToastUtil.s(context, MResource.getIdByName(context, "R.string.leto_game_not_online"));
                    return true;
                }
                if (null != _switchListener) {
                    _switchListener.onJump(model, _gameExtendInfo);
                }
                return true;
            }
        });
    }
}
