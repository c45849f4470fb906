/*
 * Handles writeFile by passing filePath, data and encoding to the file interface's writeFile with
 * the last argument false, where AppendFile passes true. Otherwise the two handlers read the same
 * fields and reply the same way.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ParamHelper;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class WriteFile extends BaseApi {
    public static final String NAME = "writeFile";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        // ensureParams runs before any field is read, in the same order as AppendFile.
        ParamHelper.ensureParams(param);
        String filePath = param.optString("filePath");
        String encoding = param.optString("encoding");
        String data = param.optString("data");
        FileResult result = webView.getInterfaceManager().getFileInterface().writeFile(filePath, data, encoding, false);
        if ("ok".equals(result.code)){
            sendResult(webView, callback, result.data);
        }else {
            sendResult(webView, callback, result.code);
        }
    }
}
