package com.galrenex.leto.game.base.download;

import android.content.Context;

import com.pelnefen.game.base.download.DownloadTask;

/**
 * Downloads an ad's APK into FileConfig's APK path, with the SDK's APK DownloadTask.
 */
public class AdDownloader {

    /**
     * Progress on a 0..100 scale, then onComplete once the APK is in place, or onError.
     */
    public interface DownloadListener extends DownloadTask.RefreshProgressListener {
    }

    private final DownloadTask _task;

    public AdDownloader(Context context, String url) {
        _task = new DownloadTask(context, url, 100);
    }

    public void setListener(DownloadListener listener) {
        _task.setRefreshProgressListener(listener);
    }

    public void start() {
        _task.startTask();
    }
}
