/*
 * Starts pull-down refresh on the page manager and then replies with an empty data map. Nothing is
 * caught here, so success is sent whenever startPullDownRefresh returns without throwing.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StartPullDownRefresh extends BaseApi {
    public static final String NAME = "startPullDownRefresh";

    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        view.getInterfaceManager().getPageManager().startPullDownRefresh();
        Map<String, Object> map = new HashMap<>();
        callbackWithData(view, callbackId, map);
    }
}
