// Stand-in for RxVolley's callback (com.kymjs.rxvolley.client.HttpCallback). The RequestQueue calls
// every method on the main thread: onPreStart, onPreHttp, then onSuccess(headers, body) or
// onFailure(code, message, body), then onFinish.
package com.kymjs.rxvolley.client;

import com.kymjs.rxvolley.http.VolleyError;

import java.nio.charset.Charset;
import java.util.Map;

public class HttpCallback {

    public void onPreStart() {
    }

    public void onPreHttp() {
    }

    public void onSuccess(String t) {
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(new String(t, Charset.forName("UTF-8")));
    }

    public void onFailure(int errorNo, String strMsg, String completionInfo) {
    }

    public void onFailure(VolleyError error) {
    }

    public void onFinish() {
    }
}
