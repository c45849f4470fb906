/*
 * Removes the inner HTML WebView with the given htmlId from the calling page on the UI thread and
 * reports whether that worked.
 */
package com.pelnefen.app.engine.jsapi.page.html;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveHtmlWebView extends BaseApi {
    public static final String NAME = "removeHTMLWebView";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                // Only JSONException is caught, which covers a missing or non-numeric htmlId; that
                // path leaves success false and sends the fail callback.
                try {
                    int htmlId = paramsObject.getInt("htmlId");
                    success = webView.removeInnerHTMLWebView(htmlId);
                } catch (JSONException e) {
                }
                if (success) {
                    callbackSuccess(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
