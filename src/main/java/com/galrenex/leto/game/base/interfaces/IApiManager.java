package com.galrenex.leto.game.base.interfaces;

import android.content.Intent;
import android.support.annotation.Keep;

/**
 * 用于管理和调用API
 */
@Keep
public interface IApiManager {

    /**
     * 调用一个API
     * @param event api事件的名称
     * @param param api参数
     */
    boolean invoke(String event, String param, IApiCallback callback);

    /**
     * Activity results are passed in here; the returned boolean reports whether one was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

}
