/*
 * Static wrappers over android.util.Log; each message goes through String.valueOf, so a null msg
 * logs as the text null instead of failing.
 */
package com.galrenex.leto.game.base.trace;

import android.support.annotation.Keep;
import android.util.Log;

import com.galrenex.leto.game.base.config.LetoConfig;

@Keep
public class LetoTrace {

    private static final String DEFAULT_TAG = "Leto";

    /**
     * Reads the flag from the LetoConfig singleton on every call rather than caching it.
     */
    public static boolean isDebugMode() {
        return LetoConfig.getInstance().isDebug();
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
