/*
 * Updates a native text view in the calling page on the UI thread, sending success or a plain fail
 * callback.
 */
package com.pelnefen.app.engine.jsapi.page.text;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class UpdateTextView extends BaseApi {
    public static final String NAME = "updateTextView";

    @Override
    public void invoke(PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().updateTextView(paramsObject)) {
                    callbackSuccess(webView, callbackId);
                } else {
                    // Unlike the canvas and live player updates, a failure here carries no
                    // message.
                    callbackFail(webView, callbackId);
                }
            }
        });

    }
}
