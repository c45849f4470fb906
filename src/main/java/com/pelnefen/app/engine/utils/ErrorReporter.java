/*
 * Routes engine log calls to LetoTrace at debug, info, warn or error level. The overloads with a
 * format run String.format before logging, and the Throwable overloads log the full stack trace
 * text. The methods without a tag parameter use the fixed tag "LetoApp".
 */
package com.pelnefen.app.engine.utils;

import android.util.Log;

import com.galrenex.leto.game.base.trace.LetoTrace;

/**
 * The engine's log: messages go to LetoTrace, throwables with their stack.
 */
public class ErrorReporter {
    private static final String TAG = "LetoApp";

    public static void d(String tag, String msg) {
        LetoTrace.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LetoTrace.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        LetoTrace.i(tag, msg);
    }

    /**
     * The message is used as a format pattern here, so a literal % in it must be written as %%.
     */
    public static void info(String tag, String format, Object... args) {
        LetoTrace.i(tag, String.format(format, args));
    }

    public static void warn(String tag, String msg) {
        LetoTrace.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        // The stack trace follows the message on a new line, in one log entry.
        LetoTrace.w(tag, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void warn(String tag, String format, Object... args) {
        LetoTrace.w(tag, String.format(format, args));
    }

    public static void error(String tag, String msg) {
        LetoTrace.e(tag, msg);
    }

    public static void log(String tag, Throwable t) {
        // Logs only the stack trace, under the caller's tag, at error level.
        LetoTrace.e(tag, Log.getStackTraceString(t));
    }

    public static void exception(String tag, Throwable t) {
        LetoTrace.e(tag, Log.getStackTraceString(t));
    }

    public static void report(Throwable t) {
        // Uses the fixed tag, for callers that have no tag of their own.
        LetoTrace.e(TAG, Log.getStackTraceString(t));
    }

    public static void logError(Throwable t) {
        LetoTrace.e(TAG, Log.getStackTraceString(t));
    }
}
