package com.galrenex.leto.game.base.api.be;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.List;

/**
 * Fires ad tracking URLs (exposure, click, download and install reports).
 */
@Keep
public class AdDotManager {
    public static void showDot(String url, HttpCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            RxVolley.get(url, null, callback);
        }
    }

    public static void showDot(List<String> urls, HttpCallback callback) {
        if (urls != null) {
            for (String url : urls) {
                showDot(url, callback);
            }
        }
    }
}
