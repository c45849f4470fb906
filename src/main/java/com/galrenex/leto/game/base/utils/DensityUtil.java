/*
 * Converts between dp and pixels with the display density, rounding half up by adding 0.5 before
 * the int cast.
 */
package com.galrenex.leto.game.base.utils;

import android.content.Context;

public class DensityUtil {

    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dpValue) {
        // E.g. 10dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15.
        return (int) (dpValue * getDisplayDensity(context) + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getDisplayDensity(context) + 0.5f);
    }
}
