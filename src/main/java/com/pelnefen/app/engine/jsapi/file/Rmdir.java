/*
 * Removes the directory at dirPath through the file interface for rmdir. It replies with the
 * result data on an "ok" code and with the code string otherwise.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class Rmdir extends BaseApi {
    public static final String NAME = "rmdir";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        // A missing dirPath reaches rmdir as an empty string.
        String name = param.optString("dirPath");
        FileResult result = webView.getInterfaceManager().getFileInterface().rmdir(name);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
