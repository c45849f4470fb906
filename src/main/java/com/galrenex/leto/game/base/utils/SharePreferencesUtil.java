/*
 * Gives string and boolean get and put over one private preferences file. Writes use apply, so
 * they take effect in memory at once and reach disk asynchronously. A read right after a save sees
 * the new value.
 */
package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {

    /**
     * This file is separate from DeviceInfo's preferences, so keys saved here can't clash with its
     * device mark.
     */
    private static final String PREFS = "com.galrenex.leto.game.base.utils.SharePreferencesUtil";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
