/*
 * Creates the directory named by dirPath for the mkdir call through the file interface. It replies
 * with the result data on an "ok" code and with the code string otherwise.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class Mkdir extends BaseApi {
    public static final String NAME = "mkdir";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        // A missing dirPath reaches mkdir as an empty string; no path checks happen here.
        String name = param.optString("dirPath");
        FileResult result = webView.getInterfaceManager().getFileInterface().mkdir(name);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
