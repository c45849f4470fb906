/*
 * Loads a mini-program package from a zip file on disk and answers questions about its files and
 * configuration. parse builds an instance, opens the zip and reads the root app-config.json into a
 * JSON object. It then hands the instance to the callback even when reading failed, so receivers
 * must check isValid. getPageConfig lays one page's window settings over the app-wide window
 * block. Single-file lookups all go through entry, which drops one leading slash, so "/a.js" and
 * "a.js" name the same zip entry. openResource and readText answer null for anything missing or
 * unreadable.
 */
package com.pelnefen.app.engine;

import android.content.Intent;
import android.text.TextUtils;

import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.utils.FileHelper;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A mini-program package: a zip of the program's files. Its app-config.json holds the pages,
 * entryPagePath, window, page (per-page window), tabBar and subPackages.
 */
public class AppService {
    private static final String TAG = "AppService";
    public static final String APP_CONFIG = "app-config.json";

    private String mAppId;
    /**
     * Stays null until parse finds a regular file at the path; while it is null, every lookup
     * answers null or false.
     */
    private ZipFile mZip;
    /**
     * Parsed app-config.json; null when the package was missing or unreadable, or had no readable
     * config.
     */
    private JSONObject mAppJson;

    private AppService(String appId) {
        mAppId = appId;
    }

    /**
     * The callback gets the service synchronously, on the calling thread, exactly once, whatever
     * happened, because the catch only logs.
     */
    public static void parse(String appId, String path, Intent intent, ValueCallback callback) {
        AppService service = new AppService(appId);
        try {
            // An empty path, or one that is not a regular file, leaves mZip null and yields an
            // invalid service rather than an exception.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                service.mZip = new ZipFile(path);
                String config = service.readText("/" + APP_CONFIG);
                if (config != null) {
                    service.mAppJson = new JSONObject(config);
                }
            }
        } catch (Exception e) {
            // A zip I/O error or malformed JSON is logged and swallowed; mAppJson stays null, so
            // isValid reports false.
            ErrorReporter.warn(TAG, "package unreadable: " + path, e);
        }
        callback.onReceiveValue(service);
    }

    public String getAppId() {
        return mAppId;
    }

    public boolean isValid() {
        return mAppJson != null;
    }

    public int getEngineType() {
        return 0;
    }

    public JSONObject getAppJson() {
        return mAppJson;
    }

    public JSONObject getWxConfig() {
        return mAppJson;
    }

    /**
     * The app's window settings with the page's own on top; path may carry ".html" or a query.
     */
    public JSONObject getPageConfig(String path) {
        // Starts empty, so a package with no window block yields {}.
        JSONObject config = new JSONObject();
        try {
            // With mAppJson null this throws a NullPointerException, which the catch below turns
            // into the empty config.
            merge(config, mAppJson.optJSONObject("window"));
            String page = pageName(path);
            JSONObject pages = mAppJson.optJSONObject("page");
            if (pages != null && pages.optJSONObject(page) != null) {
                // Page keys overwrite app keys of the same name and the rest keep the app values:
                // window {a:1,b:2} with page window {b:3} gives {a:1,b:3}.
                merge(config, pages.optJSONObject(page).optJSONObject("window"));
            }
        } catch (Exception e) {
            ErrorReporter.log(TAG, e);
        }
        return config;
    }

    /**
     * Example: "/pages/index.html?id=1" loses its query to give "/pages/index.html", then its
     * suffix to give "/pages/index", then its slash to give "pages/index".
     */
    public static String pageName(String path) {
        // The query is cut first so that a ".html" standing before the "?" is seen as the suffix.
        int index = path.indexOf("?");
        if (index >= 0) {
            path = path.substring(0, index);
        }
        if (path.endsWith(".html")) {
            path = path.substring(0, path.length() - 5);
        }
        // Only one leading slash is removed.
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * A shallow copy: a nested object replaces the old value whole, and a later call wins over an
     * earlier one.
     */
    private static void merge(JSONObject to, JSONObject from) throws Exception {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private ZipEntry entry(String name) {
        if (mZip == null || name == null) {
            return null;
        }
        // Drops one leading slash so that absolute-style package paths match the zip's entry
        // names.
        return mZip.getEntry(name.startsWith("/") ? name.substring(1) : name);
    }

    public boolean exists(String name) {
        return entry(name) != null;
    }

    public String readText(String name) {
        Object data = openResource(name);
        // The bytes are decoded with the platform default charset.
        return data == null ? null : new String((byte[]) data);
    }

    /**
     * The bytes of a file of the package, or null.
     */
    public Object openResource(String name) {
        // A null here covers all three cases: no zip was opened, the name is null, or there is no
        // such entry.
        ZipEntry entry = entry(name);
        if (entry == null) {
            return null;
        }
        try {
            return FileHelper.readBytes(mZip.getInputStream(entry));
        } catch (IOException e) {
            // I/O errors are logged and answered with null, the same as a missing file.
            ErrorReporter.log(TAG, e);
            return null;
        }
    }
}
