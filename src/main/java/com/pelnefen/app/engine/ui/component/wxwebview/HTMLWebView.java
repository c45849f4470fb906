/*
 * An X5 WebView with JavaScript turned on, created for one web-view component id and later given
 * the engine context.
 */
package com.pelnefen.app.engine.ui.component.wxwebview;

import android.app.Activity;

import com.pelnefen.app.engine.EngineContext;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page shown inside a mini-program page (the web-view component).
 */
public class HTMLWebView extends WebView {
    private int mHtmlId;
    private EngineContext mEngineContext;

    public HTMLWebView(Activity activity, int htmlId) {
        super(activity);
        mHtmlId = htmlId;
        getSettings().setJavaScriptEnabled(true);
    }

    public void setInterfaceManager(EngineContext engineContext) {
        mEngineContext = engineContext;
    }

    /**
     * True while the page can still scroll up or down, checked on the inner view that getView
     * returns.
     */
    public boolean canScroll() {
        return getView().canScrollVertically(1) || getView().canScrollVertically(-1);
    }
}
