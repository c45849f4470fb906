/*
 * Persists advertising configuration in a private SharedPreferences file named after this class,
 * together with a pull time and an update time. init must run first; before it, most getters
 * return 0 or "" and savers do nothing, but getAdConfig reads the preferences directly.
 * saveAdConfig compares the new config with the stored one to decide whether to wipe the file or
 * only refresh the timestamps.
 */
package com.galrenex.leto.game.base.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class AdControl {
    protected static SharedPreferences mAdSharePreference;
    public static final String AD_CONFIG = "ad_config";
    public static final String AD_CONFIG_PULL_TIME = "pull_time";
    public static final String AD_UPDATE_TIME = "update_time";
    public static final String AD_ACTIVIE_CONFIG = "ad_activity_config";

    /**
     * Synchronized and null-guarded, so repeated calls keep the first preferences instance and
     * ignore later contexts.
     */
    public static synchronized void init(Context context) {
        if (mAdSharePreference == null) {
            mAdSharePreference = context.getSharedPreferences(AdControl.class.getName(),
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * 取上次获取广告配置的时间
     */
    public static long getPullTime() {
        if (mAdSharePreference != null) {
            return mAdSharePreference.getLong(AD_CONFIG_PULL_TIME, 0);
        }
        return 0;
    }

    /**
     * 保存获取广告配置的时间
     */
    public static void savePullTime(long time) {
        // Passing 0 means "now", so 0 can never be stored through this method; saveUpdateTime
        // works the same way.
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        if (mAdSharePreference != null) {
            // commit writes synchronously and blocks the calling thread until the write finishes.
            mAdSharePreference.edit().putLong(AD_CONFIG_PULL_TIME, time).commit();
        }
    }

    /**
     * 取数据更新时间
     */
    public static long getUpdateTime() {
        if (mAdSharePreference != null) {
            return mAdSharePreference.getLong(AD_UPDATE_TIME, 0);
        }
        return 0;
    }

    /**
     * 保存数据更新时间
     */
    public static void saveUpdateTime(long time) {
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        if (mAdSharePreference != null) {
            mAdSharePreference.edit().putLong(AD_UPDATE_TIME, time).commit();
        }
    }

    public static String getAdConfig() {
        String adConfig = mAdSharePreference.getString(AD_CONFIG, "");
        return adConfig;
    }

    public static void saveAdConfig(String adConfig) {
        long now = System.currentTimeMillis();  // 更新时间
        if (mAdSharePreference != null) {
            String oldAdConfig = getAdConfig();
            // A changed config (compared ignoring case) or an empty stored one clears the whole
            // file, including the active ad config, and then writes the new value and both
            // timestamps. A null adConfig also takes this branch, because equalsIgnoreCase(null)
            // is false.
            if (!TextUtils.isEmpty(oldAdConfig) && !oldAdConfig.equalsIgnoreCase(adConfig) || TextUtils.isEmpty(oldAdConfig)) {
                // 数据有更新、或者第一次保存，更改 pullTime和updateTime
                SharedPreferences.Editor editor = mAdSharePreference.edit().clear();
                editor.putLong(AD_CONFIG_PULL_TIME, now).putLong(AD_UPDATE_TIME, now).putString(AD_CONFIG, adConfig).commit();
            } else if (!TextUtils.isEmpty(oldAdConfig) && oldAdConfig.equalsIgnoreCase(adConfig)) {
                // 重复获取、只更改 pullTime和updateTime
                mAdSharePreference.edit().putLong(AD_CONFIG_PULL_TIME, now).putLong(AD_UPDATE_TIME, now).commit();
            }
        }
    }

    /**
     * 取广告管理项配置
     */
    public static String getActiveAdConfig() {
        if (mAdSharePreference != null) {
            String adConfig = mAdSharePreference.getString(AD_ACTIVIE_CONFIG, "");
            return adConfig;
        }
        return "";
    }

    /**
     * 保存广告管理项配置
     */
    public static void saveActiveAdConfig(String adConfig) {
        if (mAdSharePreference != null) {
            long now = System.currentTimeMillis();
            // Saving the active config moves the update time but leaves the pull time unchanged.
            mAdSharePreference.edit().putLong(AD_UPDATE_TIME, now).putString(AD_ACTIVIE_CONFIG, adConfig).commit();
        }
    }

    /**
     * 清空所有数据
     */
    public static void reset(Context context) {
        // Removes every key, both configs and both timestamps; before init it does nothing.
        if (mAdSharePreference != null) {
            mAdSharePreference.edit().clear().commit();
        }
    }


}
