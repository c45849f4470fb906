package com.pelnefen.app.engine.jsapi;

import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * A JS API that answers at once, as the return value of the bridge call.
 */
public abstract class SyncBaseApi extends BaseApi {
    public abstract String handleSync(ServiceWebView webView, JSONObject params);

    public String syncResult(String code, Object data) {
        return result(code, data).toString();
    }
}
