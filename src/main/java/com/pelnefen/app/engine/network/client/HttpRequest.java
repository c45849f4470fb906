/*
 * Runs one blocking HTTP exchange through OkHttp. The constructor fixes the URL, method and
 * callback, setters add a body, headers and timeouts, and execute sends the request on the calling
 * thread. Each execute reports once: either onFailure with code -1 or onResponse. The response is
 * closed as soon as onResponse returns, so its body must be read inside the callback.
 */
package com.pelnefen.app.engine.network.client;

import com.pelnefen.app.engine.network.http.HttpCall;
import com.pelnefen.app.engine.network.http.HttpResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * A mini-program's HTTP request, run on the calling thread by OkHttp. Redirects are not followed
 * here: the tasks follow them themselves.
 */
public class HttpRequest {
    /**
     * Indexed by the method code. Index 1 is POST, which the body constructor uses.
     */
    public static final String[] METHODS = {"GET", "POST", "HEAD", "OPTIONS", "PUT", "DELETE", "TRACE"};
    /**
     * A shared base client with redirects turned off. Each execute derives a copy with its own
     * timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build();

    private String mUrl;
    /**
     * -1 lets execute choose GET or POST from whether a body is set. Any other value must index
     * METHODS.
     */
    private int mMethod;
    private byte[] mBody;
    private HttpCallback2 mCallback;
    private Request.Builder mBuilder = new Request.Builder();
    private Config mConfig = new Config();
    /**
     * In milliseconds; 15 seconds unless changed.
     */
    private int mConnectTimeout = 15000;
    private int mReadTimeout = 15000;

    public interface HttpCallback2 {
        void onResponse(HttpCall call, HttpResponse response);

        void onFailure(HttpCall call, int errorCode);
    }

    public static class Config {
        private boolean mNetworkCheckEnabled = true;

        public void setNetworkCheckEnabled(boolean enabled) {
            mNetworkCheckEnabled = enabled;
        }
    }

    /**
     * method: 0 GET, 1 POST, 2 HEAD, 3 OPTIONS, 4 PUT, 5 DELETE, 6 TRACE.
     */
    public HttpRequest(String url, byte method, HttpCallback2 callback) {
        mUrl = url;
        mMethod = method;
        mCallback = callback;
    }

    /**
     * A GET, or a POST once a body is set.
     */
    public HttpRequest(String url, HttpCallback2 callback) {
        // (byte) -1 marks the method as not yet decided.
        this(url, (byte) -1, callback);
    }

    public HttpRequest(String url, byte[] body, HttpCallback2 callback) {
        this(url, (byte) 1, callback);
        mBody = body;
    }

    public void setBody(byte[] body) {
        mBody = body;
    }

    public void addHeader(String name, String value) {
        mBuilder.addHeader(name, value);
    }

    public Config getConfig() {
        return mConfig;
    }

    public void setConnectTimeout(int millis) {
        mConnectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        mReadTimeout = millis;
    }

    public void execute() {
        // For example, code -1 with a body gives POST and without one gives GET; code 4 gives PUT
        // whether or not a body is set.
        String method = mMethod < 0 ? (mBody != null ? "POST" : "GET") : METHODS[mMethod];
        RequestBody body = null;
        // OkHttp refuses a body on GET and HEAD but demands one for POST and PUT. So every other
        // method gets the set body, or an empty one if none was set.
        if (HttpMethod.permitsRequestBody(method)) {
            body = RequestBody.create((MediaType) null, mBody != null ? mBody : new byte[0]);
        }
        // newBuilder keeps the shared client's connection pool and changes only the timeouts.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(mReadTimeout, TimeUnit.MILLISECONDS)
                .build();
        Call call;
        try {
            call = client.newCall(mBuilder.url(mUrl).method(method, body).build());
        } catch (IllegalArgumentException e) {
            mCallback.onFailure(null, -1);
            return;
        }
        HttpCall httpCall = new HttpCall(call);
        Response response;
        try {
            // Blocks the calling thread until the headers arrive or a timeout or network error
            // ends the wait.
            response = call.execute();
        } catch (IOException e) {
            mCallback.onFailure(httpCall, -1);
            return;
        }
        try {
            mCallback.onResponse(httpCall, new HttpResponse(response));
        } finally {
            response.close();
        }
    }
}
