/*
 * Carries script calls from a web view to the native side. API calls go to the engine's
 * JsApiManager, and published events are passed between the service web view and page web views by
 * calling subscribeHandler on the receiving view's bridge. Every outgoing message is a script run
 * on the main thread through BaseWebView.evaluateScript.
 */
package com.pelnefen.app.engine.web;

import android.webkit.JavascriptInterface;

import com.pelnefen.app.engine.AppEngine;
import com.pelnefen.app.engine.jsapi.JsApiManager;
import com.pelnefen.app.engine.utils.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The global WeixinJSCore of the service and of each page. Scripts call invokeHandler and
 * publishHandler; answers come back through WeixinJSBridge.invokeCallbackHandler and events
 * through WeixinJSBridge.subscribeHandler.
 */
public class JsBridge {
    private static final String TAG = "JsBridge";
    private BaseWebView mWebView;

    public JsBridge(BaseWebView webView) {
        mWebView = webView;
    }

    private JsApiManager getApiManager() {
        return (JsApiManager) mWebView.getInterfaceManager().getContainer().getApiManager();
    }

    /**
     * Service calls return their result to the script synchronously. Page calls go to handlePage
     * and return null, and any answer comes later through invokeCallbackHandler.
     */
    @JavascriptInterface
    public String invokeHandler(String event, String params, int callbackId) {
        ErrorReporter.debug(TAG, "invokeHandler " + event + " " + params);
        if (mWebView instanceof ServiceWebView) {
            return getApiManager().handle((ServiceWebView) mWebView, event, params, callbackId);
        }
        getApiManager().handlePage((PageWebView) mWebView, event, params, callbackId);
        return null;
    }

    /**
     * From the service to the pages whose indexes are listed, from a page to the service.
     */
    @JavascriptInterface
    public void publishHandler(String event, String params, String webViewIds) {
        AppEngine engine = mWebView.getInterfaceManager().getPageManager();
        if (mWebView instanceof ServiceWebView) {
            try {
                // webViewIds is JSON array text such as "[2,5]". Ids with no page are skipped, and
                // a list that fails to parse is logged with nothing delivered.
                JSONArray ids = new JSONArray(webViewIds);
                for (int i = 0; i < ids.length(); i++) {
                    BaseWebView page = engine.getPageWebView(ids.optInt(i));
                    if (page != null) {
                        page.getWeixinJSCore().subscribeHandler(event, params, mWebView.getIndex());
                    }
                }
            } catch (Exception e) {
                ErrorReporter.log(TAG, e);
            }
        } else {
            // A page's events always go to the one service web view, tagged with the page's index
            // as the sender.
            ServiceWebView service = mWebView.getInterfaceManager().getServiceManager().getServiceWebView();
            service.getWeixinJSCore().subscribeHandler(event, params, mWebView.getIndex());
        }
    }

    public void subscribeHandler(String event, String data, int webViewId) {
        // The event name is quoted, but data is inserted as it stands, so it must already be valid
        // script text such as a JSON object; the same holds for result below.
        mWebView.evaluateScript("WeixinJSBridge.subscribeHandler(" + JSONObject.quote(event) + "," + data + "," + webViewId + ")", null);
    }

    public void invokeCallbackHandler(int callbackId, String result) {
        mWebView.evaluateScript("WeixinJSBridge.invokeCallbackHandler(" + callbackId + "," + result + ")", null);
    }
}
