/*
 * Writes launch start, end and leave events of the mini-program screen to the log at info level,
 * and exceptions at error level. The app id is taken from the launch intent's "appid" extra. None
 * of the methods keeps any state.
 */
package com.pelnefen.app.engine;

import android.content.Intent;

import com.pelnefen.app.engine.utils.ErrorReporter;

/**
 * Launch events of the mini-program screen, written to the log.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void onLaunchStartEvent(Intent intent) {
        ErrorReporter.info(TAG, "launch start: " + intent.getStringExtra("appid"));
    }

    /**
     * result and msg are printed as given, without interpretation.
     */
    public static void onLaunchEndEvent(Intent intent, int result, String msg) {
        ErrorReporter.info(TAG, "launch end: " + intent.getStringExtra("appid") + ", result=" + result + ", " + msg);
    }

    public static void onLaunchLeaveEvent(Intent intent) {
        ErrorReporter.info(TAG, "launch left: " + intent.getStringExtra("appid"));
    }

    public static void onExceptionEvent(String msg) {
        ErrorReporter.error(TAG, msg);
    }
}
