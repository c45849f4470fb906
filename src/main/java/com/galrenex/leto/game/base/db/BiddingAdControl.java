/*
 * Stores bidding ad configuration in a private SharedPreferences file named after this class: the
 * raw config string, an active config string, and timestamps for the last pull and the last
 * update. init must run first. Until then the other getters return 0 or "" and the savers do
 * nothing, while getAdConfig reads mAdSharePreference without a check and so needs init.
 * saveAdConfig resets the whole file when the config changes, whereas saveActiveAdConfig and the
 * time savers write single keys.
 */
package com.galrenex.leto.game.base.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class BiddingAdControl {
    public static SharedPreferences mAdSharePreference;
    public static final String AD_ACTIVIE_CONFIG = "ad_activity_bidding_config";
    public static final String AD_CONFIG = "ad_config";
    public static final String AD_CONFIG_PULL_TIME = "pull_time";
    public static final String AD_UPDATE_TIME = "update_time";

    /**
     * Synchronized and null-checked, so only the first context's preferences file is opened and
     * later calls keep it.
     */
    public static synchronized void init(Context context) {
        if (mAdSharePreference == null) {
            mAdSharePreference = context.getSharedPreferences(BiddingAdControl.class.getName(), Context.MODE_PRIVATE);
        }
    }

    public static long getPullTime() {
        if (mAdSharePreference != null) {
            return mAdSharePreference.getLong(AD_CONFIG_PULL_TIME, 0);
        }
        return 0;
    }

    public static void savePullTime(long pullTime) {

        // A zero argument means now: savePullTime(0) stores System.currentTimeMillis() rather than
        // 0.
        if (pullTime == 0) {
            pullTime = System.currentTimeMillis();
        }
        if (mAdSharePreference != null) {
            // commit() writes synchronously, so the caller waits for the write to finish.
            mAdSharePreference.edit().putLong(AD_CONFIG_PULL_TIME, pullTime).commit();
        }
    }


    public static long getUpdateTime() {
        if (mAdSharePreference != null) {
            return mAdSharePreference.getLong(AD_UPDATE_TIME, 0);
        }
        return 0;
    }

    public static void saveUpdateTime(long updateTime) {
        // Same rule as savePullTime: zero is replaced by the current time.
        if (updateTime == 0) {
            updateTime = System.currentTimeMillis();
        }
        if (mAdSharePreference != null) {
            mAdSharePreference.edit().putLong(AD_UPDATE_TIME, updateTime).commit();
        }
    }

    public static String getAdConfig() {
        return mAdSharePreference.getString(AD_CONFIG, "");
    }

    public static void saveAdConfig(String config) {
        long updateTime = System.currentTimeMillis();
        if (mAdSharePreference != null) {
            // The stored config is compared case-insensitively to choose between a full reset and
            // a timestamp refresh.
            String adConfig = getAdConfig();
            // True when nothing is stored yet or the stored text differs; for example, stored
            // "abc" and new "ABC" compare equal, so only the timestamps change.
            if ((!TextUtils.isEmpty(adConfig) && !adConfig.equalsIgnoreCase(config)) || TextUtils.isEmpty(adConfig)) {
                // Clearing wipes every key, the active config included, before the new config and
                // both times are written in a second commit.
                mAdSharePreference.edit().clear().commit();
                mAdSharePreference.edit().putLong(AD_CONFIG_PULL_TIME, updateTime)
                        .putLong(AD_UPDATE_TIME, updateTime)
                        .putString(AD_CONFIG, config).commit();
            } else if (!TextUtils.isEmpty(adConfig) && adConfig.equalsIgnoreCase(config)) {
                // Same config again: only the pull and update times move to now.
                mAdSharePreference.edit().putLong(AD_CONFIG_PULL_TIME, updateTime)
                        .putLong(AD_UPDATE_TIME, updateTime)
                        .commit();
            }
        }
    }

    public static String getActiveAdConfig() {
        if (mAdSharePreference != null) {
            return mAdSharePreference.getString(AD_ACTIVIE_CONFIG, "");
        }
        return "";
    }

    public static void saveActiveAdConfig(String config) {
        if (mAdSharePreference != null) {
            // Writes the active config and bumps the update time, leaving the pull time and the
            // main config untouched.
            long updateTime = System.currentTimeMillis();
            mAdSharePreference.edit()
                    .putLong(AD_UPDATE_TIME, updateTime)
                    .putString(AD_ACTIVIE_CONFIG, config).commit();
        }
    }


    /**
     * The context argument is unused; when init has run, this clears every key in the file.
     */
    public static void reset(Context context) {
        if (mAdSharePreference != null) {
            mAdSharePreference.edit().clear().commit();
        }
    }

}
