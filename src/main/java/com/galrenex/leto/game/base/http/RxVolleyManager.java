/*
 * Sets up RxVolley once per process with a request queue built on a "RxVolley" path from
 * BaseAppUtil.getDefaultSaveRootPath. It also exposes cache clearing and tag-based cancellation on
 * that shared queue, so init must run before clearCache or cancelAll.
 */
package com.galrenex.leto.game.base.http;

import android.content.Context;
import android.support.annotation.Keep;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.http.RequestQueue;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

@Keep
public class RxVolleyManager {

    private static RxVolleyManager mInstance;

    public static void init(Context context) {
        //双重锁
        if (mInstance == null) {
            synchronized (RxVolleyManager.class) {
                if (mInstance == null)
                    mInstance = new RxVolleyManager(context);
            }
        }
    }

    private RxVolleyManager(Context context) {
        // Any failure while building the queue is swallowed, yet mInstance is still set, so init
        // will not try again.
        try {
            RequestQueue requestQueue = RequestQueue.newRequestQueue(BaseAppUtil.getDefaultSaveRootPath(context, "RxVolley"));
            RxVolley.setRequestQueue(requestQueue);
        } catch (Throwable e) {
        }
    }

    public static void clearCache() {
        RxVolley.getRequestQueue().getCache().clear();
    }

    /**
     * Cancels every queued request that carries the given tag.
     */
    public static void cancelAll(Object tag) {
        RxVolley.getRequestQueue().cancelAll(tag);
    }
}
