package com.galrenex.leto.game.base.utils;

import android.content.Context;

/**
 * Holds whether the SDK may show its toast when it jumps out to a third-party app.
 */
public class ThirdpartyToastUtil {

    private static Context _context;
    private static boolean _showToast = true;

    public static void init(Context context) {
        _context = context.getApplicationContext();
    }

    public static void setShowToast(boolean show) {
        _showToast = show;
    }

    public static boolean isShowToast() {
        return _showToast;
    }
}
