/*
 * Shares one lazily built OkHttpClient with a 30 s connect and 60 s read timeout for asynchronous
 * calls, so they reuse its connection pool and dispatcher. It also has helpers that flatten a
 * JSONObject into string params and append them to a URL as a query.
 */
package com.galrenex.leto.game.base.utils;

import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtil {

    private static OkHttpClient _client;

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (_client == null) {
            _client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return _client;
    }

    public static Call enqueue(Request request, Callback callback) {
        Call call = getClient().newCall(request);
        // OkHttp runs the callback on its own worker thread, not the main thread. The returned
        // Call lets the caller cancel.
        call.enqueue(callback);
        return call;
    }

    /**
     * Same as enqueue; the callback reads the body as a stream.
     */
    public static Call downLoadFile(Request request, Callback callback) {
        return enqueue(request, callback);
    }

    /**
     * The object's keys with their values as text; an empty map for null.
     */
    public static Map<String, String> parseJsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns values into text, e.g. {"a":1} gives "a" mapped to "1".
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    public static String appendUrlParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // appendQueryParameter URL-encodes each key and value and keeps any query already in
            // the url. The parameter order follows the map's iteration order.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
