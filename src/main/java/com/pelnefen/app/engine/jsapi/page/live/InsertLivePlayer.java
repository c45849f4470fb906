/*
 * Inserts a native live player into the calling page and relays its later events to the service
 * WebView. invoke runs on the UI thread and gives the native deck the parameters plus a
 * LivePlayerListener. It then replies to the page at once with success or fail:input not exists.
 * After that, each player event or full-screen change becomes a JsApiEvent carrying the player id
 * and is dispatched to the service layer, tagged with the page's index.
 */
package com.pelnefen.app.engine.jsapi.page.live;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.jsapi.JsApiEvent;
import com.pelnefen.app.engine.nativeview.NativeLiveVideoView;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InsertLivePlayer extends BaseApi {
    public static final String NAME = "insertLivePlayer";

    @Override
    public void invoke(final PageWebView webView, final JSONObject paramsObject, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().insertLivePlayer(paramsObject, new LivePlayerListener(webView, callbackId, paramsObject.optString("data")))) {
                    callbackSuccess(webView, callbackId);
                } else {
                    callbackFailWithMessage(webView, callbackId, "fail:input not exists");
                }
            }
        });

    }


    /**
     * Dispatched for full-screen changes with fullScreen, direction and livePlayerId as its data.
     */
    public static class LivePlayerFullScreenChangeEvent extends JsApiEvent {
        public static final String NAME = "onLivePlayerFullScreenChange";
    }

    public static class LivePlayerEvent extends JsApiEvent {
        public static final String NAME = "onLivePlayerEvent";
    }

    /**
     * One listener is created per insertLivePlayer call; its index field holds that call's
     * callbackId.
     */
    private static class LivePlayerListener implements NativeLiveVideoView.LiveViewListener {
        public static final String TAG = "a$c";
        PageWebView webView;
        int index;
        String data;

        LivePlayerListener(PageWebView webView, int index, String data) {
            this.webView = webView;
            this.index = index;
            this.data = data == null ? "" : data;
        }

        @Override
        public void onLivePlayerEvent(int livePlayerId, int code, String msg) {
            ErrorReporter.d(TAG, "onLivePlayerEvent=" + code + ";" + msg + ";" + livePlayerId);
            JsApiEvent event = new LivePlayerEvent();
            Map map = new HashMap();
            map.put("errCode", code);
            map.put("errMsg", msg);
            map.put("livePlayerId", livePlayerId);
            // The event is bound to the service WebView rather than the page, with the page's
            // index alongside the data, then dispatched.
            event.bind(webView.getInterfaceManager().getServiceManager().getServiceWebView(), webView.getIndex()).setData(map).dispatch();
        }

        @Override
        public void onFullScreenChanged(int livePlayerId, boolean fullScreen, int direction) {
            ErrorReporter.d(TAG, "onLivePlayerFullScreenChange=" + fullScreen + ";" + direction + ";" + livePlayerId);
            JsApiEvent event = new LivePlayerFullScreenChangeEvent();
            Map map = new HashMap();
            // direction is passed on as received from the native view; its values are not
            // interpreted here.
            map.put("fullScreen", fullScreen);
            map.put("direction", direction);
            map.put("livePlayerId", livePlayerId);
            event.bind(webView.getInterfaceManager().getServiceManager().getServiceWebView(), webView.getIndex()).setData(map).dispatch();
        }

    }
}
