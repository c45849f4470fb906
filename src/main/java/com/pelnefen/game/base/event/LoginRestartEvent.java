/*
 * Event whose single public field names the app id to restart.
 */
package com.pelnefen.game.base.event;

/**
 * 登录后重启小程序事件
 */
public class LoginRestartEvent {
    public String mAppid;
}
