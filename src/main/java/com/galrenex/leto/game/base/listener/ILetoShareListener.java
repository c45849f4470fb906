/*
 * Follows a share on a given SHARE_PLATFORM from start to result, cancellation or error.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.SHARE_PLATFORM;

/**
 * 分享回调监听器接口
 */
@Keep
public interface ILetoShareListener {
    void onStart(SHARE_PLATFORM platform);

    void onResult(SHARE_PLATFORM platform);

    void onCancel(SHARE_PLATFORM platform);

    /**
     * Receives the Throwable that made the share fail.
     */
    void onError(SHARE_PLATFORM platform, Throwable t);
}
