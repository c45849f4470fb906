/*
 * Adds an inner HTML WebView, identified by htmlId, to the calling page at a given position, doing
 * the work on the UI thread and replying success or fail.
 */
package com.pelnefen.app.engine.jsapi.page.html;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class InsertHtmlWebView extends BaseApi {
    public static final String NAME = "insertHTMLWebView";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // A missing htmlId or position object throws, the catch absorbs it, success
                    // stays false and the fail callback runs.
                    int htmlId = paramsObject.getInt("htmlId");
                    JSONObject p = paramsObject.getJSONObject("position");
                    // Absent position fields default to 0; for example, {left:10, top:20} gives
                    // width 0 and height 0.
                    success = webView.addInnerHTMLWebView(htmlId, p.optInt("left"), p.optInt("top"), p.optInt("width"), p.optInt("height"));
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
