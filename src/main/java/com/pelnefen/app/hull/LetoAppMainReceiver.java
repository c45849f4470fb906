/*
 * Receives the notice that a mini-program screen has closed, and only logs it.
 */
package com.pelnefen.app.hull;

import android.content.Context;

import com.galrenex.leto.game.base.trace.LetoTrace;

public class LetoAppMainReceiver {
    /**
     * Told when a mini-program screen closes.
     */
    public static void onAppExit(Context context) {
        LetoTrace.d("LetoAppMainReceiver", "mini app exit");
    }
}
