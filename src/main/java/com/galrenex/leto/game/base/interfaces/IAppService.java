/*
 * Contract for the WebView-backed service layer. It reports a framework version, forwards page
 * events to a game container, reloads pages and exposes its root View. It also pauses and resumes
 * its WebView and delivers events tagged with a webview id.
 */
package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;
import android.view.View;

/**
 * WebView代理的接口
 */
@Keep
public interface IAppService {

    String getFrameworkVersion();

    void disableLogEvent(String appId);

    /**
     * 主页面事件转发给指定的游戏进程
     * @param event 事件名称
     * @param payload 参数
     * @param gameContext
     * @return 如果处理并且不需要客户端再次处理返回true
     */
    boolean handlePageEvent(String event, String payload, ILetoGameContainer gameContext);

    void reload(String pagePath);

    View getRootView();

    void pauseWebView();

    void resumeWebView();

    /**
     * Delivers an event with its data to the WebView identified by webviewId.
     */
    void subscribeHandler(String event, String data, int webviewId);
}
