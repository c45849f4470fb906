// Stand-in for RxVolley's request parameters (com.kymjs.rxvolley.client.HttpParams): form/query
// params and an optional JSON body.
package com.kymjs.rxvolley.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> mUrlParams = new LinkedHashMap<>();
    private String mJsonParams = "";
    private String mContentType = "application/json; charset=utf-8";

    public void put(String key, String value) {
        mUrlParams.put(key, value);
    }

    public void putJsonParams(String json) {
        mJsonParams = json;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    public String getJsonParams() {
        return mJsonParams;
    }

    public String getContentType() {
        return mContentType;
    }
}
