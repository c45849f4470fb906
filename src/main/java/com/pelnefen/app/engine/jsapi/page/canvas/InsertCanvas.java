/*
 * Inserts a native canvas into the calling page: the insertion runs on the UI thread through the
 * page's native deck, and a false result yields fail:input not exists.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class InsertCanvas extends BaseApi {
    public static final String NAME = "insertCanvas";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // paramsObject is passed through unread here, so only the deck's boolean result
                // picks the callback.
                if (webView.getNativeDeck().insertCanvas(paramsObject)) {
                    callbackSuccess(webView, callbackId);
                } else {
                    callbackFailWithMessage(webView, callbackId, "fail:input not exists");
                }
            }
        });
    }

}
