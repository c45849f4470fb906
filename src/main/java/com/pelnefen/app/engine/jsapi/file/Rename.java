/*
 * Moves oldPath to newPath through the file interface for fs_rename. It replies with the result
 * data on an "ok" code and with the code string otherwise.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class Rename extends BaseApi {
    public static final String NAME = "fs_rename";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        // Both paths go to rename as given, and a missing key becomes an empty string.
        String oldPath = param.optString("oldPath");
        String newPath = param.optString("newPath");
        FileResult result = webView.getInterfaceManager().getFileInterface().rename(oldPath, newPath);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
