package com.pelnefen.app.engine.jsapi;

import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An event sent to the service's scripts; the subclass's static NAME is the event name.
 */
public class JsApiEvent {
    private ServiceWebView mView;
    private int mPageIndex;
    private Map<String, Object> mData = new HashMap<>();

    public JsApiEvent setView(ServiceWebView view) {
        mView = view;
        return this;
    }

    /**
     * pageIndex is the index of the page the event comes from.
     */
    public JsApiEvent bind(ServiceWebView view, int pageIndex) {
        mView = view;
        mPageIndex = pageIndex;
        return this;
    }

    public JsApiEvent setData(Map<String, Object> data) {
        mData = data;
        return this;
    }

    public void dispatch() {
        mView.getWeixinJSCore().subscribeHandler(BaseApi.nameOf(getClass()), new JSONObject(mData).toString(), mPageIndex);
    }
}
