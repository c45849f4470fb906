package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

/**
 * API回调接口
 */
@Keep
public interface IApiCallback {

    /**
     * 返回api执行的结果
     * @param result
     */
    void onResult(String result);

    /**
     * 获取事件名称
     * @return
     */
    String getEvent();

    /**
     * 获取事件执行回调函数id
     * @return
     */
    String getCallbackId();

}
