/*
 * Follows a download through progress updates, then completion with the saved path, an error typed
 * by JumpError, or cancellation.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

/**
 * 下载回调接口
 */
@Keep
public interface IDownloadListener {

    /**
     * 回调更新进度
     * @param progress
     * @param bytesCopied
     */
    void onProgressUpdate(int progress, long bytesCopied);

    void onComplete(String path);

    /**
     * The JumpError value gives the category of the failure, and msg gives the detail.
     */
    void onError(JumpError error, String msg);

    void onCancel();

}
