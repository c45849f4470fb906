/*
 * Single callback asking for a switch to the tab identified by a URL.
 */
package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

/**
 * 页面切换到游戏
 */
@Keep
public interface IPageTabSwitchListener {

    void switchTab(String url);

}
