/*
 * Carries one download identifier in a public, mutable field that the constructor sets.
 */
package com.pelnefen.game.base.event;

/**
 * 下载完成事件通知
 */

public class DownloadEvent {

    public long mDownloadId = 0;

    public DownloadEvent(long downloadId){

        mDownloadId = downloadId;
    }
}
