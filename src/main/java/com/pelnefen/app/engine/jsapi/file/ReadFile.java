/*
 * Reads filePath with the given encoding through the file interface for readFile. It sends the
 * read data on an "ok" code and the code string otherwise.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class ReadFile extends BaseApi {
    public static final String NAME = "readFile";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        String filePath = param.optString("filePath");
        // encoding is passed on unchecked, and a missing key becomes an empty string.
        String encoding = param.optString("encoding");
        FileResult result = webView.getInterfaceManager().getFileInterface().readFile(filePath, encoding);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
