/*
 * Removes a native canvas from the calling page on the UI thread and answers that page through
 * callbackId.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class RemoveCanvas extends BaseApi {
    public static final String NAME = "removeCanvas";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().removeCanvas(paramsObject)) {
                    callbackSuccess(webView, callbackId);
                } else {
                    // Unlike the other canvas APIs here, a failed removal sends a plain fail
                    // callback with no message.
                    callbackFail(webView, callbackId);
                }
            }
        });

    }
}
