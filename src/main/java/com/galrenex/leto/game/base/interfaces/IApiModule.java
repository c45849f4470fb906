package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

/**
 * API模块的接口, 每个API模块实现
 */
@Keep
public interface IApiModule {

    /**
     * 收到页面回调时
     * @param event
     * @param param
     */
    void invoke(String event, String param, IApiCallback callback);

    /**
     * Lifecycle hooks mirroring the host's create, destroy, pause and resume.
     */
    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();
}
