/*
 * Draws into a native canvas for either a page WebView or the service WebView. Both entry points
 * draw on the UI thread through the page's native deck and turn its boolean result into success or
 * a fail:input not exists callback.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class DrawCanvas extends BaseApi {
    public static final String NAME = "drawCanvas";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // On this path the callback goes back to the same page WebView that issued the
                // request.
                if (webView.getNativeDeck().drawCanvas(paramsObject)) {
                    callbackSuccess(webView, callbackId);
                } else {
                    callbackFailWithMessage(webView, callbackId, "fail:input not exists");
                }
            }
        });
    }

    @Override
    public void invokeFromService(ServiceWebView serviceWebView, JSONObject paramsObject, int callbackId) {
        //使用当前页面WebView执行
        PageWebView webView = serviceWebView.getInterfaceManager().getPageManager().getCurrentPage().getCurrentPageWebView();
        // Unlike invoke, drawing targets whichever page is current when the call arrives, resolved
        // before posting, while callbacks go to the service WebView.
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().drawCanvas(paramsObject)) {
                    // The result is answered through the service WebView that made the call.
                    callbackSuccess(serviceWebView, callbackId);
                } else {
                    callbackFailWithMessage(serviceWebView, callbackId, "fail:input not exists");
                }
            }
        });
    }

}
