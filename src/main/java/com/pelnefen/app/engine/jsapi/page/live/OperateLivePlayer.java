/*
 * Runs an operation on a native live player, either for a page WebView or for a call from the
 * service WebView. Both paths do the work on the UI thread through the page's native deck and map
 * a false result to fail:input not exists.
 */
package com.pelnefen.app.engine.jsapi.page.live;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class OperateLivePlayer extends BaseApi {
    public static final String NAME = "operateLivePlayer";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The page-side path answers the same page WebView that made the call.
                if (webView.getNativeDeck().operateLivePlayer(paramsObject)) {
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
        // For service calls the player is looked up in whichever page is current at call time,
        // resolved before posting to the UI thread.
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().operateLivePlayer(paramsObject)) {
                    // The result is answered through the service WebView that issued the call.
                    callbackSuccess(serviceWebView, callbackId);
                } else {
                    callbackFailWithMessage(serviceWebView, callbackId, "fail:input not exists");
                }
            }
        });
    }
}
