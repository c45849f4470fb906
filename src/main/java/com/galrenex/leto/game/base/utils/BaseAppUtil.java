/*
 * Static helpers over PackageManager, ConnectivityManager, ActivityManager and display metrics,
 * for meta-data, installed-app checks, launching apps and installing APKs. Package lookup failures
 * are caught and turned into an empty string, null or false rather than thrown, so callers must
 * check results. On Android 8.0 and later the install permission check and its settings screen are
 * separate calls; installApk itself checks no permission.
 */
package com.galrenex.leto.game.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import com.galrenex.leto.game.base.api.constant.Constant;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;
import java.util.List;

@Keep
public class BaseAppUtil {
    private static final String TAG = "BaseAppUtil";

    /**
     * The SDK runs games in a chromium web view, which needs Android 4.4 or later.
     */
    public static boolean supportSystem() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Null when the lookup throws or the app declares no meta-data; both callers below treat null
     * as absent.
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The channel id is the host app's meta-data MGC_APPID.
     */
    public static String getChannelID(Context context) {
        return getMetaStringValue(context, Constant.CHANNEL_ID);
    }

    /**
     * Bundle.get is used rather than getString, so non-string meta-data comes back as text, e.g.
     * an integer 123 becomes "123". A missing key or bundle gives an empty string.
     */
    public static String getMetaStringValue(Context context, String key) {
        Bundle meta = getMetaData(context);
        if (meta == null || meta.get(key) == null) {
            return "";
        }
        return String.valueOf(meta.get(key));
    }

    public static boolean getMetaBooleanValue(Context context, String key) {
        Bundle meta = getMetaData(context);
        // getBoolean with default false: a missing key, a non-boolean value or no bundle all give
        // false.
        return meta != null && meta.getBoolean(key, false);
    }

    public static File getDefaultSaveRootPath(Context context, String dirName) {
        // Created with parents on first use; the mkdirs result is not checked, so the path is
        // returned either way.
        File dir = new File(FileConfig.getDefaultSaveRootPath(context), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Any lookup failure, including an unknown package, gives an empty string.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null for an unknown package instead of an exception.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Version name of the host app itself; empty string on failure.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Pixel size from the current display metrics, so width and height swap on rotation.
     */
    public static int getDeviceWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * False when the service is unavailable or no network is active; isConnected means a link is
     * up, not that any server is reachable.
     */
    public static boolean isNetWorkConneted(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17, so below that only the null and isFinishing checks
        // apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * Whether an activity of the given class is at the top or the base of one of the package's tasks.
     */
    public static boolean isClsRunning(Context context, String packageName, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Looks at up to 100 tasks; from Android 5.0 getRunningTasks reports mainly the caller's
        // own tasks, so other packages are generally not found.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (isComponent(task.topActivity, packageName, className) || isComponent(task.baseActivity, packageName, className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isComponent(ComponentName cn, String packageName, String className) {
        // Exact, case-sensitive match on both names, so the full class name is required.
        return cn != null && cn.getPackageName().equals(packageName) && cn.getClassName().equals(className);
    }

    /**
     * Null or empty names short-circuit to false; only NameNotFoundException is caught.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openAppByPackageName(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity; that case is only logged.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LetoTrace.w(TAG, "no launch intent for " + packageName);
            return;
        }
        // NEW_TASK lets a non-activity context, such as a service, start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isHasInstallPermissionWithO(Context context) {
        // Before Android 8.0 there is no per-app install permission, so true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        // Also needs REQUEST_INSTALL_PACKAGES declared in the manifest to return true.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public static void startInstallPermissionSettingActivity(Activity activity, int requestCode) {
        // Does nothing below Android 8.0; the result arrives in the activity's onActivityResult
        // under requestCode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // The package: URI opens this app's own entry instead of the list of all apps.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * From Android N on the apk is handed over through the host's FileProvider, authority "<package>.fileprovider".
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK so any context, not only an activity, can start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The read grant lets the installer open the content URI; plain file URIs are rejected
            // from N on for apps targeting it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
