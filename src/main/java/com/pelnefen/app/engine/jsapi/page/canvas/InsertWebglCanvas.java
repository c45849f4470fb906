/*
 * Registers the API name insertWebGLCanvas; its invoke override takes no action, so no success or
 * fail callback is sent for callbackId.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

public class InsertWebglCanvas extends BaseApi {
    public static final String NAME = "insertWebGLCanvas";

    @Override
    public void invoke(PageWebView webView, JSONObject paramsObject, int callbackId) {
        //空实现
    }

}
