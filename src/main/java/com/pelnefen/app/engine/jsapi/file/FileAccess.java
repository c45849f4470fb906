/*
 * Answers the access call by asking the file interface to check path, then returns its data on an
 * "ok" code or the code string otherwise.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class FileAccess extends BaseApi {
    public static final String NAME = "access";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        // A missing path key arrives as an empty string.
        String path = param.optString("path");
        FileResult result = webView.getInterfaceManager().getFileInterface().checkAccess(path);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
