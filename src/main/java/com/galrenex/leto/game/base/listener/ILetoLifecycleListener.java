/*
 * Receives the lifecycle steps of a hosted game: loaded, launched, shown, paused, resumed and
 * exit. Each step passes the container instance and the app id, so one listener can follow several
 * containers or apps.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;

/**
 * 生命周期的监听器接口
 */
@Keep
public interface ILetoLifecycleListener {
    void onLetoAppLoaded(ILetoGameContainer container, String appId);

    void onLetoAppLaunched(ILetoGameContainer container, String appId);

    void onLetoAppShown(ILetoGameContainer container, String appId);

    /**
     * The container is passed again here, so a listener can release anything it holds for that
     * instance.
     */
    void onLetoAppExit(ILetoGameContainer container, String appId);

    void onLetoAppResumed(ILetoGameContainer container, String appId);

    void onLetoAppPaused(ILetoGameContainer container, String appId);
}
