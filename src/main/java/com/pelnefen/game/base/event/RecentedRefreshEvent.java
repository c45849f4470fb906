package com.pelnefen.game.base.event;

/**
 * 最近玩过的游戏列表需要刷新
 */
public class RecentedRefreshEvent {
}
