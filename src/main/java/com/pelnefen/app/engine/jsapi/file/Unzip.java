/*
 * Extracts an archive for the unzip call through the file interface. It replies with the result
 * data on an "ok" code and with the code string otherwise.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class Unzip extends BaseApi {
    public static final String NAME = "unzip";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        // zipFilePath and targetPath become unzip's source and destination, with missing keys as
        // empty strings.
        String zipFrom = param.optString("zipFilePath");
        String destPath = param.optString("targetPath");
        FileResult result = webView.getInterfaceManager().getFileInterface().unzip(zipFrom, destPath);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
