package com.pelnefen.game.base.event;

/**
 * 关闭游戏事件: asks the container running this game to close it.
 */
public class GentleCloseEvent {
    private String mAppId;

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
