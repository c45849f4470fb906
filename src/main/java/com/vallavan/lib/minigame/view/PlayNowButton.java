/*
 * A text button that, once given a game, listener, style and position through its setters, opens
 * that game on click. The click checks run in order: no game does nothing, a game without a
 * package URL shows a not-online toast, otherwise the listener, if set, gets the game with a new
 * GameExtendInfo.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

/**
 * "Play" button of a game row: opens its game through the switch listener, with the row's style
 * and position.
 */
public class PlayNowButton extends TextView {
    /**
     * Null until setGameBean; a click before that is ignored.
     */
    private GameCenterData_Game _game;
    private IGameSwitchListener _switchListener;
    private int _style;
    private int _position;

    public PlayNowButton(Context context) {
        this(context, null);
    }

    public PlayNowButton(Context context, AttributeSet attrs) {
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
                    // Style goes in the first constructor argument and position in the third, the
                    // others are 0; the position is passed as set, while RankTopGame adds one.
                    _switchListener.onJump(_game, new GameExtendInfo(_style, 0, _position, 0));
                }
            }
        });
    }

    public void setGameBean(GameCenterData_Game game) {
        _game = game;
    }

    public void setGameSwitchListener(IGameSwitchListener switchListener) {
        _switchListener = switchListener;
    }

    public void setStyle(int style) {
        _style = style;
    }

    public void setPosition(int position) {
        _position = position;
    }
}
