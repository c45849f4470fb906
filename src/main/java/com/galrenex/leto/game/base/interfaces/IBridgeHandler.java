package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

/**
 * 用于处理JSBridge的接口
 */
@Keep
public interface IBridgeHandler {

    /**
     * 处理页面订阅的事件，不适用于异步
     * @param appId
     * @param event
     * @param payload
     */
    void handlePublish(String appId, String event, String payload);

    /**
     * 处理页面的API调用，不适用于异步
     * @param appId
     * @param event
     * @param payload
     * @return
     */
    String handleInvoke(String appId, String event, String payload, boolean needReturn);

}
