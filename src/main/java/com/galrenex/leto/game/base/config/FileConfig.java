/*
 * Builds file-system paths for saved files and downloaded APKs. Save paths start from an
 * overridable root that falls back to the external cache directory. APK paths start from
 * getSdCard, which picks shared storage or the app cache by platform version. Every path is
 * recomputed on each call.
 */
package com.galrenex.leto.game.base.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.galrenex.leto.game.base.utils.MD5;

import java.io.File;

@Keep
public class FileConfig {
    public static int sms_time = 120;
    public static String app_dir_name = "com.pelnefen.game"; // 外部存储下的目录名称
    private static String DEFAULT_SAVE_ROOT_PATH;

    public static void setDefaultSaveRootPath(String path) {
        DEFAULT_SAVE_ROOT_PATH = path;
    }

    public static String getDefaultSaveRootPath(Context context) {
        // A non-empty path from setDefaultSaveRootPath wins; null or "" falls through to the cache
        // lookup.
        if (!TextUtils.isEmpty(DEFAULT_SAVE_ROOT_PATH)) {
            return DEFAULT_SAVE_ROOT_PATH;
        }
        File file = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the system
        // download cache directory is used instead.
        if (file == null) {
            file = Environment.getDownloadCacheDirectory();
        }
        return file.getAbsolutePath();
    }

    public static String getDefaultSaveFilePath(Context context, String fileName) {
        return getDefaultSaveRootPath(context) + File.separator + fileName;
    }

    public static String getSdCard(Context context) {
        // android 7.0之前使用外部存储目录，之后使用应用缓存目录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Shared storage is used when it is mounted or not removable; mkdir creates only the
            // last folder level.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + app_dir_name;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdir();
                }
                return path;
            } else {

                return context.getCacheDir().getPath();
            }
        } else {
            return context.getCacheDir().getPath();
        }


    }

    public static String getApkFilePath(Context context, String url) {
        // The temp and final names share the same url-derived stem, so stem X gives X.apk and
        // X_tmp in the same folder.
        return getSdCard(context) + File.separator + MD5.md5(url) + ".apk";
    }

    public static String getApkFileTempPath(Context context, String url) {
        return getSdCard(context) + File.separator + MD5.md5(url) + "_tmp";
    }
}
