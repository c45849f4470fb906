package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.RemoveCallback;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class RemoveSavedFile extends BaseApi {
    public static final String NAME = "removeSavedFile";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        try {
            String filePath = param.optString("filePath", "");
            if(TextUtils.isEmpty(filePath) || !filePath.startsWith("wxfile://store_")) {
                sendResult(webView, callback, "fail:wrong parameter:filePath");
                return;
            }
            filePath = webView.getInterfaceManager().getFileInterface().resolvePath(filePath);
            webView.getInterfaceManager().getFileInterface().removeSavedFile(new RemoveCallback() {
                @Override
                public void onError(String msg) {
                    sendResult(webView, callback, msg);
                }

                @Override
                public void onSuccess() {
                    // Success is signalled with sendComplete, not sendSuccess.
                    sendComplete(webView, callback);
                }
            }, filePath);
        } catch (Exception e) {
            // An exception from resolving or starting the removal is logged and reported as
            // "fail:" plus its message.
            ErrorReporter.log("JsApi", e);
            sendResult(webView, callback, "fail:" + e.getMessage());
        }
    }
}
