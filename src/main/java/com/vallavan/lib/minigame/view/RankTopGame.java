/*
 * A clickable tile for one ranked game. setGame fills its icon and name or hides it, and a click
 * opens the game through the switch listener. The click builds a fresh GameExtendInfo, copies the
 * list's info into it when one was set, then writes the position on that new object.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

/**
 * One of the top three games of a ranking: icon and name (children leto_icon, leto_name); a click
 * opens the game.
 */
public class RankTopGame extends LinearLayout {
    private GameCenterData_Game _game;
    private IGameSwitchListener _switchListener;
    private GameExtendInfo _gameExtendInfo;
    /**
     * Zero-based slot, reported one higher on click.
     */
    private int _position;

    public RankTopGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_game == null) {
                    return;
                }
                if (TextUtils.isEmpty(_game.getPackageurl())) {
                    ToastUtil.s(getContext(), MResource.getIdByName(getContext(), "R.string.leto_game_not_online"));
                    return;
                }
                if (_switchListener != null) {
                    GameExtendInfo info = new GameExtendInfo();
                    if (_gameExtendInfo != null) {
                        info.setGameExtendInfo(_gameExtendInfo);
                    }
                    // Zero-based slot to one-based rank: slot 0 reports position 1, slot 2 reports
                    // 3. Set after the copy, so this is the last value written.
                    info.setPosition(_position + 1);
                    _switchListener.onJump(_game, info);
                }
            }
        });
    }

    public void setPosition(int position) {
        _position = position;
    }

    public void setGameExtendInfo(GameExtendInfo gameExtendInfo) {
        _gameExtendInfo = gameExtendInfo;
    }

    public void setGameSwitchListener(IGameSwitchListener switchListener) {
        _switchListener = switchListener;
    }

    /**
     * Null empties the slot.
     */
    public void setGame(GameCenterData_Game game) {
        // The children are looked up on each call rather than cached.
        _game = game;
        Context ctx = getContext();
        ImageView iconView = findViewById(MResource.getIdByName(ctx, "R.id.leto_icon"));
        TextView nameLabel = findViewById(MResource.getIdByName(ctx, "R.id.leto_name"));
        // INVISIBLE rather than GONE keeps an empty slot's space, so the other tiles stay in
        // place.
        setVisibility(game == null ? INVISIBLE : VISIBLE);
        if (game != null) {
            nameLabel.setText(game.getName());
            // A null game leaves the previous icon and name under the hidden view.
            GlideUtil.loadRoundedCorner(ctx, game.getIcon(), iconView, 12);
        }
    }
}
