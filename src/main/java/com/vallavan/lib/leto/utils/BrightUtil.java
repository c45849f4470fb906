/*
 * Reads the brightness as a fraction 0..1, sets the current window's brightness from a 0..255
 * value, and turns the window's keep-screen-on flag on or off.
 */
package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of the game's window: values 0..255 here, 0..1 to the game.
 */
public class BrightUtil {
    /**
     * The window's own brightness when the game set one, else the system's; 0..1.
     */
    public static double getScreenBrightness(Context context) {
        if (context instanceof Activity) {
            float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
            // A negative window value means the window sets no brightness of its own, so the
            // system setting is used.
            if (brightness >= 0) {
                return brightness;
            }
        }
        // If the setting can't be read, 255 is used, which gives 1.0. A setting of 128 gives about
        // 0.502.
        int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return value / 255.0;
    }

    public static void keepScreenLongLight(Activity activity, boolean keepScreenOn) {
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setCurWindowBrightness(Context context, int brightness) {
        // A context that is not an Activity has no window to change, so the call does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamps before scaling: 300 becomes 255 (1.0), -5 becomes 0 (0.0), and 128 becomes about
        // 0.502.
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
