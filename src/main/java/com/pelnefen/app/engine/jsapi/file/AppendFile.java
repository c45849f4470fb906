/*
 * Handles the fs_appendFile call by reading filePath, encoding and data from the parameters and
 * passing them to the file interface's writeFile with the last argument true. On an "ok" code the
 * result data goes back to the callback; otherwise the code string itself is sent.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ParamHelper;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class AppendFile extends BaseApi {
    public static final String NAME = "fs_appendFile";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        ParamHelper.ensureParams(param);
        // optString without a default gives an empty string for a missing key, so absent fields
        // reach writeFile as "" rather than null.
        String filePath = param.optString("filePath");
        String encoding = param.optString("encoding");
        String data = param.optString("data");
        FileResult result = webView.getInterfaceManager().getFileInterface().writeFile(filePath, data, encoding, true);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
