/*
 * Contract for the container that hosts a game. It supplies the AppConfig and the service Context,
 * and routes events both to pages and to the service layer. It resolves permission requests for a
 * pending API invocation and controls the container's lifecycle: kill, reload, pause and resume.
 * It also exposes the API manager, the menu button bounds, the running game id and a ViewGroup for
 * ads.
 */
package com.galrenex.leto.game.base.interfaces;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.config.AppConfig;

/**
 * Leto容器的接口
 */
@Keep
public interface ILetoContainer {

    /**
     * 获取AppConfig配置信息
     * @return
     */
    AppConfig getAppConfig();

    /**
     * 确认许可是否已经全部给出
     * @param permissions
     */
    void onPermissionRequested(String[] permissions, PendingApiInvocation invocation);

    /**
     * 通过api提交的事件报告
     * @param event
     */
    void notifyPageSubscribeHandler(String shortAppId, String event, int[] webViewIds);

    /**
     * Takes an app id, with the same signature as IAppService.disableLogEvent.
     */
    void disableLogEvent(String appId);

    /**
     * 游戏进程向服务层发送事件
     * @param event
     */
    void notifyServiceSubscribeHandler(String event, String data, int webviewId);

    /**
     * 获取服务上下文环境
     * @return
     */
    Context getLetoContext();

    /**
     * 获取菜单的BoundingClientRect
     */
    Rect getMenuButtonBoundingClientRect();

    /**
     * The IApiManager through which API events are invoked by name; it also accepts activity
     * results.
     */
    IApiManager getApiManager();

    /**
     * 关闭游戏进程
     */
    void killContainer();

    /**
     * 重新载入指定页面
     * @param pagePath
     */
    void reloadContainer(String pagePath);

    /**
     * 暂停微游戏的服务
     */
    void pauseContainer();

    /**
     * Counterpart of pauseContainer.
     */
    void resumeContainer();

    /**
     * Returns the id of the game the container is currently running.
     */
    String getRunningGameId();

    /**
     * Returns the ViewGroup the container offers for placing ads.
     */
    ViewGroup getAdContainer();
}
