/*
 * Sits between an AdDownloader and a caller's listener: progress and error pass straight through,
 * while completion first triggers the APK install and only then reaches the caller. A null
 * listener is allowed; each step then runs without forwarding.
 */
package com.galrenex.leto.game.base.service;

import android.content.Context;

import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.download.AdDownloader;

/**
 * An ad APK download as LetoAdDownloadService runs it: installs the APK once downloaded and
 * passes every step on to the caller's listener.
 */
public class DownloadTask implements AdDownloader.DownloadListener {
    private final AdDownloader.DownloadListener _listener;
    private final MgcAdBean _adBean;
    private final Context _context;
    /**
     * Handed to installApk together with the ad bean on completion; the download itself does not
     * read it.
     */
    private final String _url;

    public DownloadTask(AdDownloader.DownloadListener listener, MgcAdBean adBean, Context context, String url) {
        _listener = listener;
        _adBean = adBean;
        _context = context;
        _url = url;
    }

    @Override
    public void refressProgress(int progress) {
        if (_listener != null) {
            _listener.refressProgress(progress);
        }
    }

    /**
     * Install runs before forwarding, so the caller's onComplete comes only after installApk
     * returns, and not at all if it throws.
     */
    @Override
    public void onComplete() {
        LetoAdDownloadService.installApk(_context, _adBean, _url);
        if (_listener != null) {
            _listener.onComplete();
        }
    }

    @Override
    public void onError(String error) {
        if (_listener != null) {
            _listener.onError(error);
        }
    }
}
