/*
 * Loads a new URL into an existing inner HTML WebView of the calling page on the UI thread,
 * replying success or fail.
 */
package com.pelnefen.app.engine.jsapi.page.html;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class UpdateHtmlWebView extends BaseApi {
    public static final String NAME = "updateHTMLWebView";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // Both htmlId and src are required: getInt or getString throws when either is
                    // missing, which leaves success false, so the fail callback is sent.
                    int htmlId = paramsObject.getInt("htmlId");
                    String src = paramsObject.getString("src");
                    success = webView.loadInnerUrl(htmlId, src);
                } catch (Exception e) {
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
