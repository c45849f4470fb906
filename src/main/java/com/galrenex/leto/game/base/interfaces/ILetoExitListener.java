package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

/**
 * 退出游戏接口
 */
@Keep
public interface ILetoExitListener {

    /**
     * 游戏退出的回调接口
     *
     * @param timeSpent 游戏在屏幕展示的时长
     */
    void onExit(long timeSpent);
}
