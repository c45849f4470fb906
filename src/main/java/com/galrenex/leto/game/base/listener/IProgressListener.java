/*
 * Receives upload progress as a progress value, bytes written so far and total bytes;
 * ProgressRequestBody calls it on the main thread.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

@Keep
public interface IProgressListener {
    void onProgressUpdate(long progress, long bytesCopied, long totalBytes);

    void abort();
}
