package com.pelnefen.app.engine.jsapi.impl.page;

import android.text.TextUtils;

import com.pelnefen.app.engine.AppService;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class NavigateTo extends BaseApi {
    public static final String NAME = "navigateTo";

    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        // An empty or missing url, or one of no page in the package, fails without a message.
        // Success is reported as soon as navigateTo returns.
        String url = data.optString("url", "");
        if (!TextUtils.isEmpty(url) && view.getInterfaceManager().getAppService().exists("/" + AppService.pageName(url) + ".html")) {
            view.getInterfaceManager().getPageManager().navigateTo(url);
            callbackSuccess(view, callbackId);
        } else {
            callbackFail(view, callbackId);
        }
    }
}
