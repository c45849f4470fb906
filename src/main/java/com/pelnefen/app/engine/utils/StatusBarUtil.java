package com.pelnefen.app.engine.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * The status bar of the mini-program screen; colours go through the SDK's own StatusBarUtil.
 */
public class StatusBarUtil {
    /**
     * Mode 0 keeps light icons, any other mode asks for dark icons on a light bar.
     */
    public static void setMode(Activity activity, int mode) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            int vis = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(mode == 0 ? vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setColor(Activity activity, int color) {
        com.galrenex.leto.game.base.utils.StatusBarUtil.setStatusBarColor(activity, color);
    }

    public static void reset(Activity activity) {
        setMode(activity, 0);
        setColor(activity, Color.BLACK);
    }
}
