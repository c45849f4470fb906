/*
 * Pops pages through the page manager, taking "delta" from the request with a default of one page.
 * Any exception is logged and returned as "fail:" plus its message. Otherwise success is sent
 * right after navigateBack returns.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class NavigateBack extends BaseApi {
    public static final String NAME = "navigateBack";

    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        try {
            int delta = data.optInt("delta", 1);
            view.getInterfaceManager().getPageManager().navigateBack(delta);
            callbackSuccess(view, callbackId);
        } catch (Exception e) {
            ErrorReporter.exception("JsApi", e);
            callbackFailMessage(view, callbackId, "fail:" + e.getMessage());
        }
    }
}
