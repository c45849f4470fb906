package com.galrenex.leto.game.base.widget;

import android.os.SystemClock;
import android.support.annotation.Keep;
import android.view.View;

/**
 * Drops repeated taps: after a handled click, every guarded click in the app is ignored for
 * GUARD_MILLIS.
 */
@Keep
public class ClickGuard {
    public static final long GUARD_MILLIS = 500;

    private static long _guardedUntil;

    @Keep
    public static abstract class GuardedOnClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now < _guardedUntil) {
                return;
            }
            // Returning false means the click was not acted on, so no guard starts.
            if (onClicked()) {
                _guardedUntil = now + GUARD_MILLIS;
            }
        }

        public abstract boolean onClicked();
    }
}
