/*
 * Copies srcPath to destPath through the file interface for the fs_copyFile call and reports the
 * outcome to the callback id.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class CopyFile extends BaseApi {
    public static final String NAME = "fs_copyFile";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        String srcPath = param.optString("srcPath");
        String destPath = param.optString("destPath");
        FileResult result = webView.getInterfaceManager().getFileInterface().copyFile(srcPath, destPath);
        // Only the exact code "ok" counts as success; any other code, including null, is sent back
        // as the result.
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
