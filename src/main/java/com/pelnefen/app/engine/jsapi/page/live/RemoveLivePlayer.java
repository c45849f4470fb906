/*
 * Removes a native live player from the calling page on the UI thread and replies success or
 * fail:input not exists.
 */
package com.pelnefen.app.engine.jsapi.page.live;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class RemoveLivePlayer extends BaseApi {
    public static final String NAME = "removeLivePlayer";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // paramsObject is forwarded whole to the native deck, whose boolean result alone
                // picks the callback.
                if (webView.getNativeDeck().removeLivePlayer(paramsObject)) {
                    callbackSuccess(webView, callbackId);
                } else {
                    callbackFailWithMessage(webView, callbackId, "fail:input not exists");
                }
            }
        });

    }
}
