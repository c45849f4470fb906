/*
 * Holds a single Handler on the main looper, created lazily, to run work on the UI thread from any
 * thread.
 */
package com.galrenex.leto.game.base.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    private static MainHandler _inst;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (_inst == null) {
            _inst = new MainHandler();
        }
        return _inst;
    }

    /**
     * Runs the runnable at once when called on the main thread, else posts it there.
     */
    public static void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns. From other threads it
        // runs later, after work already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getInstance().post(runnable);
        }
    }

    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        // Always posts, even when called on the main thread, so the delay is honoured.
        getInstance().postDelayed(runnable, delayMillis);
    }
}
