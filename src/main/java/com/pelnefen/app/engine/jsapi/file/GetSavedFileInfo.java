package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.SavedFileInfoCallback;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GetSavedFileInfo extends BaseApi {
    public static final String NAME = "getSavedFileInfo";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        String filePath = param.optString("filePath", "");
        if (TextUtils.isEmpty(filePath) || !filePath.startsWith("wxfile://store_")) {
            sendResult(webView, callback, "fail:invalid data");
            return;
        }
        // Resolution happens after the prefix check, so the prefix is tested on the caller's path,
        // not the resolved one.
        filePath = webView.getInterfaceManager().getFileInterface().resolvePath(filePath);
        webView.getInterfaceManager().getFileInterface().getSavedFileInfo(new SavedFileInfoCallback() {
            @Override
            public void onError(String msg) {
                sendResult(webView, callback, msg);
            }

            @Override
            public void onSuccess(long size, long updateTime) {
                Map<String, Object> map = new HashMap<>();
                // createTime below comes from the callback's updateTime, and the conversion
                // truncates: 1,700,000,000,999 ms becomes 1,700,000,000.
                map.put("size", size);
                // in seconds
                map.put("createTime", TimeUnit.MILLISECONDS.toSeconds(updateTime));
                sendResult(webView, callback, map);
            }
        }, filePath);
    }
}
