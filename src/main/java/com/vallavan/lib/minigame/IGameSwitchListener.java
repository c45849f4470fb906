package com.vallavan.lib.minigame;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

/**
 * Told when a tile of the game center asks to open its game.
 */
@Keep
public interface IGameSwitchListener {
    void onJump(GameCenterData_Game game, GameExtendInfo extendInfo);
}
