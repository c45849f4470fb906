/*
 * Static entry point for the ad plugin. Both init variants set up AdManager and then
 * PushAppManager. The preload and ad switches pass straight to AdManager, while the landing-page
 * and multi-process flags live in static fields of this class.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.api.adpush.PushAppManager;
import com.galrenex.leto.game.base.listener.ILetoInitListener;

@Keep
public class LetoAd {
    /**
     * Both flags default to false and are held only in memory, so each process must set them
     * again.
     */
    private static boolean _disableLandingPage = false;
    private static boolean _supportMultiProcess = false;

    /**
     * 初始化插件
     */
    public static void init(Context context) {
        AdManager.init(context);
        PushAppManager.init(context);
    }

    /**
     * Leto暴露外部的初始化事件回调接口
     *
     * @param context  上下文对象
     * @param listener 初始化回调接口
     */
    public static void init(Context context, ILetoInitListener listener) {
        // The listener goes only to AdManager; PushAppManager starts the same way as in the
        // one-argument overload.
        AdManager.init(context, listener);
        PushAppManager.init(context);
    }

    /**
     * 是否禁用落地页
     *
     * @return bool
     */
    public static boolean isDisableLandingPage() {
        return _disableLandingPage;
    }

    /**
     * 设置是否禁用落地页
     *
     * @param disable 开关
     */
    public static void setDisableLandingPage(boolean disable) {
        _disableLandingPage = disable;
    }

    /**
     * 设置是否开启预加载开关
     *
     * @param autoPreload bool
     */
    public static void setAutoPreload(boolean autoPreload) {
        AdManager.setAutoPreload(autoPreload);
    }

    /**
     * 设置是否开启广告开关
     *
     * @param adInit bool
     */
    public static void setAdInit(boolean adInit) {
        AdManager.setAdInit(adInit);
    }

    /**
     * 是否支持多进程
     *
     * @param supportMultiProcess 是否支持多进程
     */
    public static void setSupportMultiProcess(boolean supportMultiProcess) {
        _supportMultiProcess = supportMultiProcess;
    }

    /**
     * 是否支持多进程
     */
    public static boolean isSupportMultiProcess() {
        return _supportMultiProcess;
    }
}
