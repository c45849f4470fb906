/*
 * Fires tracking URLs as GET requests through RxVolley and writes ad events to the debug trace;
 * the list form just repeats the single-URL form.
 */
package com.galrenex.leto.game.base.api.be;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.List;

/**
 * Fires ad tracking URLs (exposure, click, download and install reports).
 */
@Keep
public class AdDotManager {
    public static void showDot(String url, HttpCallback callback) {
        // Null or empty URLs are skipped, so missing report fields in an ad send nothing.
        if (!TextUtils.isEmpty(url)) {
            RxVolley.get(url, null, callback);
        }
    }

    /**
     * Each URL gets its own request with the same callback, which may therefore be called once per
     * URL.
     */
    public static void showDot(List<String> urls, HttpCallback callback) {
        if (urls != null) {
            for (String url : urls) {
                showDot(url, callback);
            }
        }
    }

    /**
     * Traces an ad event (AdReportEvent value) of an ad type for a game.
     */
    public static void reportAdTrace(Context ctx, LetoAdInfo adInfo, int event, int adType, String appId) {
        // Only logs; platform and position are appended when adInfo is non-null.
        LetoTrace.d("AdDotManager", "ad event " + event + ", type " + adType + ", game " + appId
                + (adInfo != null ? ", platform " + adInfo.getAdPlatform() + ", pos " + adInfo.getAdPlaceId() : ""));
    }

    public static void reportAdFailTrace(Context ctx, LetoAdInfo adInfo, int event, int adType, String appId) {
        LetoTrace.d("AdDotManager", "ad event " + event + " failed, type " + adType + ", game " + appId
                + (adInfo != null ? ", platform " + adInfo.getAdPlatform() + ", pos " + adInfo.getAdPlaceId() : ""));
    }
}
