/*
 * Shows short or long toasts through the application context, so a toast holds no reference to the
 * caller's activity.
 */
package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void s(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void s(Context context, int resId) {
        s(context, context.getString(resId));
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
