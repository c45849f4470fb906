/*
 * Lists the files under the file interface's storage path for getSavedFileList. handle reads
 * nothing from the caller's parameters; it passes the storage path and a FileListCallback to
 * getSavedFileList. The callback turns each SavedFileInfoBean into a JSON object holding its path
 * mapped through toWxPath, its createTime and its size, and sends the array as fileList.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.bean.SavedFileInfoBean;
import com.pelnefen.app.engine.interfaces.SavedFileListCallback;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSavedFileList extends BaseApi {
    public static final String NAME = "getSavedFileList";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        String filePath = webView.getInterfaceManager().getFileInterface().getStoragePath();
        webView.getInterfaceManager().getFileInterface().getSavedFileList(new FileListCallback(webView, callback), filePath);
    }

    /**
     * An inner class, so it can call the enclosing handler's sendResult and sendSuccess; it keeps
     * the web view and callback id that handle received.
     */
    class FileListCallback implements SavedFileListCallback{
        ServiceWebView webView;
        int callback;

        public FileListCallback(ServiceWebView webView, int callbackId) {
            this.webView = webView;
            callback = callbackId;
        }

        @Override
        public void onFileList(SavedFileInfoBean[] fileList) {
            Map<String, Object> map = new HashMap<>();
            JSONArray jsonArray = new JSONArray();
            // A null array sends a plain success with no fileList key, whereas an empty array
            // sends fileList as an empty JSON array.
            if(fileList != null) {
                try {
                    for (SavedFileInfoBean bean: fileList){
                        JSONObject item = new JSONObject();
                        item.put("filePath",  webView.getInterfaceManager().getFileInterface().toWxPath(bean.getFilePath()));
                        item.put("createTime", bean.getCreateTime());
                        item.put("size", bean.getSize());
                        jsonArray.put(item);
                    }
                    map.put("fileList", jsonArray);
                    sendResult(webView, callback, map);

                } catch (JSONException e) {
                    // A JSONException on any item drops the whole list; only the failure message
                    // is sent.
                    ErrorReporter.log("JsApi", e);
                    sendResult(webView, callback, "fail:" + e.getMessage());
                }
            }else{
                sendSuccess(webView, callback);
            }
        }
    }
}
