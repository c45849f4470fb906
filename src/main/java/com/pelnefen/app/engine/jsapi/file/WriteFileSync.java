/*
 * The synchronous form of WriteFile: it reads the same parameters and makes the same writeFile
 * call with false. Instead of sending to a callback id, it returns the string that syncResult
 * builds from the result.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.SyncBaseApi;
import com.pelnefen.app.engine.utils.ParamHelper;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class WriteFileSync extends SyncBaseApi {
    public static final String NAME = "writeFileSync";

    @Override
    public String handleSync(ServiceWebView webView, JSONObject param) {
        ParamHelper.ensureParams(param);
        String filePath = param.optString("filePath");
        String encoding = param.optString("encoding");
        String data = param.optString("data");
        FileResult result = webView.getInterfaceManager().getFileInterface().writeFile(filePath, data, encoding, false);
        // Both code and data are passed whatever the outcome; choosing between them is left to
        // syncResult.
        return syncResult(result.code, result.data);
    }
}
