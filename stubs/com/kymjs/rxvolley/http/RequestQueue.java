// Stand-in for RxVolley's request queue (com.kymjs.rxvolley.http.RequestQueue): runs the requests on
// an OkHttp client, with an HTTP cache in the given folder, and delivers the results on the main
// thread.
package com.kymjs.rxvolley.http;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestQueue {
    private final OkHttpClient mClient;
    private final Cache mCache;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private RequestQueue(File cacheFolder) {
        okhttp3.Cache cache = cacheFolder == null ? null : new okhttp3.Cache(cacheFolder, 10 * 1024 * 1024);
        mClient = new OkHttpClient.Builder().cache(cache).build();
        mCache = new Cache(cache);
    }

    public static RequestQueue newRequestQueue(File cacheFolder) {
        return new RequestQueue(cacheFolder);
    }

    public Cache getCache() {
        return mCache;
    }

    // Cancelled requests deliver no callbacks.
    public void cancelAll(Object tag) {
        List<Call> calls = new ArrayList<>(mClient.dispatcher().queuedCalls());
        calls.addAll(mClient.dispatcher().runningCalls());
        for (Call call : calls) {
            // A null tag cancels nothing in this stub, whereas Volley's RequestQueue.cancelAll,
            // which RxVolley's follows, throws IllegalArgumentException for a null tag.
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void add(Request request, final HttpCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreStart();
                callback.onPreHttp();
            }
        });
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, -1, e.toString(), null, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    byte[] body = response.body().bytes();
                    Map<String, String> headers = new HashMap<>();
                    for (String name : response.headers().names()) {
                        headers.put(name, response.header(name));
                    }
                    deliver(call, callback, response.code(), response.message(), response.isSuccessful() ? headers : null, body);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private void deliver(final Call call, final HttpCallback callback, final int code, final String message,
                         final Map<String, String> headers, final byte[] body) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (headers != null) {
                    callback.onSuccess(headers, body);
                } else {
                    callback.onFailure(code, message, body == null ? "" : new String(body, Charset.forName("UTF-8")));
                }
                callback.onFinish();
            }
        });
    }

    public static class Cache {
        private final okhttp3.Cache mCache;

        Cache(okhttp3.Cache cache) {
            mCache = cache;
        }

        public void clear() {
            try {
                if (mCache != null) {
                    mCache.evictAll();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
