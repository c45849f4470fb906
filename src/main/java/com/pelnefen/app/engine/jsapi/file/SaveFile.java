package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.SaveFileCallback;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveFile extends BaseApi {
    public static final String NAME = "saveFile";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        try {
            String filePath = param.optString("tempFilePath", "");
            if(TextUtils.isEmpty(filePath) || !filePath.startsWith("wxfile://tmp_")) {
                sendResult(webView, callback, "fail:wrong parameter:tempFilePath");
                return;
            }
            filePath = webView.getInterfaceManager().getFileInterface().resolvePath(filePath);
            // The existence test runs on the resolved path, so it checks the file on disk rather
            // than the caller's path.
            File file = new File(filePath);

            if(!file.exists() && file.length()<=0){
                sendResult(webView, callback, "fail tempFilePath file not exist");
                return;
            }

            if (!TextUtils.isEmpty(filePath)) {
                webView.getInterfaceManager().getFileInterface().saveFile(new SaveCallback(webView, callback), filePath);
            }
        } catch (Exception e) {
            ErrorReporter.log("JsApi", e);
            sendResult(webView, callback, "fail:" + e.getMessage());
        }
    }

    /**
     * An inner class that keeps the web view and callback id, so the result of saveFile reaches
     * the same caller.
     */
    class SaveCallback implements SaveFileCallback{
        ServiceWebView webView;
        int callback;

        SaveCallback(ServiceWebView webView, int callback) {
            this.webView = webView;
            this.callback = callback;
        }

        @Override
        public void onError(String msg) {
            sendResult(webView, callback, msg);
        }

        @Override
        public void onSaved(String savedFilePath) {
            Map<String, Object> map = new HashMap<>();
            try {
                // If building the map or sending it throws, the error is logged and reported as
                // "fail:" plus its message, and the exception does not leave the callback.
                map.put("savedFilePath", savedFilePath);
                sendResult(webView, callback, map);
            } catch (Exception e) {
                ErrorReporter.log("JsApi", e);
                sendResult(webView, callback, "fail:" + e.getMessage());
            }
        }
    }
}
