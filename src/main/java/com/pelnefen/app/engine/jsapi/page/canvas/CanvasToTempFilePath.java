/*
 * Exports a canvas on the current page to a temporary file, for a call that comes from the service
 * WebView. The page WebView is chosen on the calling thread and the export is posted to the UI
 * thread. TempFilePathListener later reports the outcome to the service WebView under the original
 * callback id.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.nativeview.NativeDrawableView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CanvasToTempFilePath extends BaseApi {
    public static final String NAME = "canvasToTempFilePath";

    @Override
    public void invokeFromService(final ServiceWebView serviceWebView, final JSONObject paramsObject, final int callbackId) {
        //使用当前页面WebView执行
        final PageWebView webView = serviceWebView.getInterfaceManager().getPageManager().getCurrentPage().getCurrentPageWebView();
        // The current page is resolved before posting, so the runnable works on that page even if
        // another page becomes current before it runs.
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getNativeDeck().canvasToTempFilePath(paramsObject, new TempFilePathListener(serviceWebView, callbackId));
            }
        });
    }

    /**
     * Inner rather than static because it calls the enclosing API's inherited
     * callbackServiceSuccess and callbackServiceFail; a failure carries no message.
     */
    private class TempFilePathListener implements NativeDrawableView.ResultCallback {
        ServiceWebView serviceWebView;
        int callbackId;

        TempFilePathListener(ServiceWebView serviceWebView, int callbackId) {
            this.serviceWebView = serviceWebView;
            this.callbackId = callbackId;
        }

        @Override
        public void onSuccess(String tempFilePath) {
            Map map = new HashMap();
            map.put("tempFilePath",tempFilePath);
            callbackServiceSuccess(serviceWebView, callbackId, map);
        }

        @Override
        public void onFailure() {
            callbackServiceFail(serviceWebView, callbackId);
        }
    }
}
