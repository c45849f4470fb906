/*
 * Every save goes through FileUtil.write in UTF-8 and ignores its Boolean result, so a failed
 * write is silent. Every load goes through FileUtil.readContent, so a missing or unreadable file
 * reads as "". Numbers are stored as decimal text.
 */
package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.login.LoginManager;
import com.google.gson.Gson;

import java.io.File;

/**
 * Small text files under the Leto cache dir, one file a name; the ForCurrentUser forms use the
 * sub-dir of the current user id.
 */
public class LetoFileUtil {

    public static final String DEFAULT_USER_INFO = "DEFAULT_USER_INFO";

    public static File getLetoCacheDir(Context context) {
        // Created on each call if absent, so callers can write into it without checking. A failed
        // mkdirs is not reported.
        File dir = new File(context.getFilesDir(), "leto_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getGameInfoCacheDir(Context context) {
        File dir = new File(getLetoCacheDir(context), "game_info");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Not created here. FileUtil.write makes the parent dirs on save, and a load before any save
     * finds no file and returns "". A different user id gives a different directory, so each
     * user's files stay apart.
     */
    private static File getCurrentUserDir(Context context) {
        return new File(getLetoCacheDir(context), LoginManager.getUserId(context));
    }

    public static void saveJson(String json, File file) {
        FileUtil.write(file, json, "utf-8");
    }

    /**
     * The argument order here is json then name, while saveJsonForCurrentUser takes the name
     * before the json.
     */
    public static void saveJson(Context context, String json, String name) {
        saveJson(json, new File(getLetoCacheDir(context), name));
    }

    public static void saveString(Context context, String value, String name) {
        saveJson(context, value, name);
    }

    public static void saveInt(Context context, int value, String name) {
        saveJson(context, String.valueOf(value), name);
    }

    public static void saveJsonForCurrentUser(Context context, String name, String json) {
        saveJson(json, new File(getCurrentUserDir(context), name));
    }

    public static void saveIntForCurrentUser(Context context, int value, String name) {
        saveJsonForCurrentUser(context, name, String.valueOf(value));
    }

    public static void saveLongForCurrentUser(Context context, long value, String name) {
        saveJsonForCurrentUser(context, name, String.valueOf(value));
    }

    public static String loadStringFromFile(Context context, File file) {
        return FileUtil.readContent(file);
    }

    public static String loadStringFromFile(Context context, String name) {
        return loadStringFromFile(context, new File(getLetoCacheDir(context), name));
    }

    public static String loadStringForCurrentUser(Context context, String name) {
        return loadStringFromFile(context, new File(getCurrentUserDir(context), name));
    }

    /**
     * The login saved by LoginControl as DEFAULT_USER_INFO; null when none is saved or it doesn't parse.
     */
    public static LoginResultBean loadUserInfo(Context context) {
        // Read from the shared cache dir, not the per-user dir, so there is one saved login
        // whoever is current.
        String json = loadStringFromFile(context, DEFAULT_USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON throws inside Gson; the catch turns that into null, as for an empty
            // file.
            return new Gson().fromJson(json, LoginResultBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
