// Stand-in for RxVolley (com.kymjs.rxvolley.RxVolley), the HTTP client library: builds the request and
// hands it on to OkHttp through the RequestQueue.
package com.kymjs.rxvolley;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.RequestQueue;

import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RxVolley {

    /**
     * Only GET and POST are defined here, and doTask sends any value other than POST as a GET;
     * RxVolley's Method also has PUT, DELETE and others.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public interface ContentType {
        int FORM = 0;
        int JSON = 1;
    }

    private static RequestQueue sRequestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = RequestQueue.newRequestQueue(null);
        }
        return sRequestQueue;
    }

    public static synchronized void setRequestQueue(RequestQueue queue) {
        sRequestQueue = queue;
    }

    public static void get(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).callback(callback).doTask();
    }

    public static void post(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).httpMethod(Method.POST).callback(callback).doTask();
    }

    public static class Builder {
        private String mUrl;
        private HttpParams mParams;
        private int mContentType = ContentType.FORM;
        private int mHttpMethod = Method.GET;
        private HttpCallback mCallback;
        private Object mTag;
        private boolean mShouldCache = true;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder params(HttpParams params) {
            mParams = params;
            return this;
        }

        public Builder contentType(int contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder httpMethod(int httpMethod) {
            mHttpMethod = httpMethod;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            mCallback = callback;
            return this;
        }

        public Builder setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Builder shouldCache(boolean shouldCache) {
            mShouldCache = shouldCache;
            return this;
        }

        // GET sends the params in the query string; POST sends them as a form, or the JSON body
        // when the content type is JSON.
        public void doTask() {
            HttpParams params = mParams != null ? mParams : new HttpParams();
            // A query written raw into the url (?data={...}) is encoded again, as a strict server
            // (the stand-in's) rejects braces and quotes in it.
            HttpUrl raw = HttpUrl.get(mUrl);
            HttpUrl.Builder url = raw.newBuilder().query(null);
            for (int i = 0; i < raw.querySize(); i++) {
                url.addQueryParameter(raw.queryParameterName(i), raw.queryParameterValue(i));
            }
            Request.Builder request = new Request.Builder().tag(mTag);
            if (mHttpMethod == Method.POST) {
                if (mContentType == ContentType.JSON) {
                    request.post(RequestBody.create(MediaType.parse(params.getContentType()), params.getJsonParams()));
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> param : params.getUrlParams().entrySet()) {
                        form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                    }
                    request.post(form.build());
                }
            } else {
                for (Map.Entry<String, String> param : params.getUrlParams().entrySet()) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            if (!mShouldCache) {
                request.cacheControl(CacheControl.FORCE_NETWORK);
            }
            getRequestQueue().add(request.url(url.build()).build(), mCallback != null ? mCallback : new HttpCallback());
        }
    }
}
