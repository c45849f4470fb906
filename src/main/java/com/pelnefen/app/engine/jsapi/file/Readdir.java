/*
 * Lists the directory at dirPath through the file interface for readdir. It sends the listing data
 * on an "ok" code and the code string otherwise.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class Readdir extends BaseApi {
    public static final String NAME = "readdir";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        // A missing dirPath reaches readdir as an empty string.
        String name = param.optString("dirPath");
        FileResult result = webView.getInterfaceManager().getFileInterface().readdir(name);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
