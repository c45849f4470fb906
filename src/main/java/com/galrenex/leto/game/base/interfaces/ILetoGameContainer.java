/*
 * Adds game-level hooks to the container contract: a loading dialog, a service-ready signal,
 * handling of page invokes and events, numeric commands and a report manager.
 */
package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.statistic.ReportTaskManager;

@Keep
public interface ILetoGameContainer extends ILetoContainer {

    /**
     * Command codes for handleCommand. The daily task uses 1 to 4 and the lottery 5 to 8, each
     * group in the order create, show, hide, do, with every value distinct.
     */
    int HIDE_DAILY_TASK = 3;
    int SHOW_DAILY_TASK = 2;
    int DO_DAILY_TASK = 4;
    int CREATE_DAILY_TASK = 1;

    int CREATE_LOTTERY = 5;
    int SHOW_LOTTERY = 6;
    int HIDE_LOTTERY = 7;
    int DO_LOTTERY = 8;

    /**
     * 显示加载状态
     *
     * @param closeable 是否允许用户关闭当前程序
     */
    void showLoadingDialog(boolean closeable, String title);

    void dismissLoadingDialog();

    /**
     * 报告服务已就绪
     */
    void onServiceReady();

    /**
     * 响应页面的JsBridge调用
     *
     * @param appId
     * @param event
     * @param callback
     */
    void onPageHandleInvoke(String appId, String event, IApiCallback callback);

    /**
     * 响应页面的JsBridge事件
     *
     * @param appId
     * @param param
     * @return
     */
    boolean onPageEvent(String appId, String param);

    /**
     * Takes one of the command codes declared above.
     */
    void handleCommand(int command);

    ReportTaskManager getReportManager();

    /**
     * IAppService declares the same signature, so a class implementing both interfaces satisfies
     * both with one method.
     */
    String getFrameworkVersion();
}
