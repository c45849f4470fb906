/*
 * Reads device facts: screen size in pixels, Android ID, IMEI, a stable device mark, the user
 * agent and a local IPv4 address. Each string getter maps a missing value to "" rather than null,
 * so callers can send results without null checks. getDeviceMark builds on getAndroidID and falls
 * back to a random id kept in its own preferences file.
 */
package com.galrenex.leto.game.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceInfo {

    private static final String PREFS = "com.galrenex.leto.game.base.utils.DeviceInfo";
    private static final String KEY_DEVICE_MARK = "device_mark";

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Mapping null to "" lets getDeviceMark's single isEmpty check cover both cases.
        return id == null ? "" : id;
    }

    /**
     * "" without the READ_PHONE_STATE permission or when the platform refuses it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Checked first because getDeviceId throws a SecurityException without this permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A mark that stays the same for this device and app: the android id, else a random id kept in prefs.
     */
    public static String getDeviceMark(Context context) {
        String mark = getAndroidID(context);
        if (!TextUtils.isEmpty(mark)) {
            return mark;
        }
        // Reached only when there is no Android ID.
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mark = sp.getString(KEY_DEVICE_MARK, "");
        // The random mark is made once and then read back from prefs, so it outlives restarts but
        // not a clear of app data.
        if (TextUtils.isEmpty(mark)) {
            // Removing the four dashes leaves a 32-character hex string.
            mark = UUID.randomUUID().toString().replace("-", "");
            // apply updates the in-memory prefs at once, so a later call in this process sees the
            // mark before it reaches disk.
            sp.edit().putString(KEY_DEVICE_MARK, mark).apply();
        }
        return mark;
    }

    public static String getUserAgent(Context context) {
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Used when WebView's default agent can't be obtained; either source may give null,
            // which becomes "".
            ua = System.getProperty("http.agent");
        }
        return ua == null ? "" : ua;
    }

    /**
     * The first IPv4 address that is not loopback, or "".
     */
    public static String getIPAddress(Context context) {
        try {
            // A null enumeration makes Collections.list throw, and the catch turns that into "".
            // Which address wins depends on the platform's interface order. IPv6 addresses are
            // skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
