package com.pelnefen.app.engine.web;

/**
 * Holds the service web view of the running mini-program.
 */
public class WebViewManager {
    private ServiceWebView mServiceWebView;

    public ServiceWebView getServiceWebView() {
        return mServiceWebView;
    }

    public void setServiceWebView(ServiceWebView serviceWebView) {
        mServiceWebView = serviceWebView;
    }
}
