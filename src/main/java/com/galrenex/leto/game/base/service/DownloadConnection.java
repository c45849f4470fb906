/*
 * Logs the connect and disconnect of a bound service through LetoTrace.d, tagging each line with
 * LetoAdDownloadService.TAG and the component name.
 */
package com.galrenex.leto.game.base.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrenex.leto.game.base.trace.LetoTrace;

/**
 * Connection to LetoAdDownloadService; its binder carries nothing, so this only logs.
 */
public class DownloadConnection implements ServiceConnection {
    private final LetoAdDownloadService _service;

    public DownloadConnection(LetoAdDownloadService service) {
        _service = service;
    }

    /**
     * The binder is not stored, so nothing is ever called on the service through it.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        LetoTrace.d(LetoAdDownloadService.TAG, "connected: " + name);
    }

    /**
     * Called when the bound process goes away; no rebind is attempted here.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        LetoTrace.d(LetoAdDownloadService.TAG, "disconnected: " + name);
    }
}
