/*
 * Deletes the file at filePath through the file interface for unlink. It replies with the result
 * data on an "ok" code and with the code string otherwise.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class Unlink extends BaseApi {
    public static final String NAME = "unlink";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        // A missing filePath reaches unlink as an empty string.
        String filePath = param.optString("filePath");
        FileResult result = webView.getInterfaceManager().getFileInterface().unlink(filePath);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
