/*
 * Lists the scenes a game can be opened from, each tagged with a fixed integer code that getValue
 * returns. safeValueOf turns a name string into a scene, falling back to DEFAULT.
 */
package com.galrenex.leto.game.base;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Locale;

/**
 * 打开游戏的场景
 */
@Keep
public enum LetoScene implements Serializable {
	/**
	 * 默认
	 */
	DEFAULT(0),
	/**
	 * 底部Tab游戏
	 */
	TAB(1),
	/**
	 * 信息流
	 */
	FEED(2),
	/**
	 * 聊天
	 */
	CHAT(3),
	/**
	 * banner
	 */
	BANNER(4),
	/**
	 * 猜你喜欢
	 */
	GUESS_YOU_LIKE(5),
	/**
	 * 收藏列表
	 */
	FAVORITE(6),
	/**
	 * 最近玩过列表
	 */
	PLAYED_LIST(7),
	/**
	 * 游戏内部进入
	 */
	GAME(8),
	/**
	 * 游戏中心
	 */
	GAMECENTER(9),
	/**
	 * 游戏分类列表
	 */
	CATEGORY_LIST(10),
	/**
	 * 视频流游戏入口
	 */
	VIDEO_STREAM(11),
	/**
	 * 竞技游戏中心
	 */
	COMPETITIVE_GAME_CENTER(12),
	/**
	 * 锁屏
	 */
	LOCK_SCREEN_GAME(13),
	UNSET_14(14),
	/**
	 * 锁屏游戏中心
	 */
	LOCK_SCREEN_GAME_CENTER(15),
	/**
	 * 搜索列表
	 */
	SEARCH_LIST(16),
	/**
	 * 游戏中心-推荐入口
	 */
	GAMECENTER_RECOMMEND_POP(17),

	;

	/**
	 * Codes are given explicitly and run 0 to 17 in declaration order, so reordering the constants
	 * would not change them.
	 */
	final int nativeInt;

	LetoScene(int value) {
		this.nativeInt = value;
	}
	
    public int getValue() {
        return nativeInt;
    }

    public static LetoScene safeValueOf(String name) {
		try {
			// Upper-cases with Locale.ROOT so the match does not depend on the device locale;
			// "feed" becomes FEED.
			return LetoScene.valueOf(name.toUpperCase(Locale.ROOT));
		} catch (Throwable e) {
			// Any failure, such as a null name or an unknown one, yields DEFAULT.
			return LetoScene.DEFAULT;
		}
	}
}
