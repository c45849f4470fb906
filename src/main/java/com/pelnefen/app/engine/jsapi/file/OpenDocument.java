/*
 * Opens a document for the openDocument call. A non-empty filePath is resolved through the file
 * interface and passed to the document interface with an OpenDocumentCallback. Success and
 * completion go back to the web view as separate success and complete notifications.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.OpenDocumentCallback;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class OpenDocument extends BaseApi {
    public static final String NAME = "openDocument";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        try {
            String filePath = param.optString("filePath", "");
            // Only emptiness is checked here; unlike the saved-file handlers, there is no prefix
            // requirement.
            if(TextUtils.isEmpty(filePath)) {
                sendResult(webView, callback, "fail:invalid filePath");
                return;
            }
            filePath = webView.getInterfaceManager().getFileInterface().resolvePath(filePath);
            webView.getInterfaceManager().getDocumentInterface().onOpenDocument(new OpenDocumentCallback() {
                @Override
                public void onSuccess() {
                    sendSuccess(webView, callback);
                }

                @Override
                public void onComplete() {
                    sendComplete(webView, callback);
                }
            }, filePath);
        } catch (Exception e) {
            // An exception from resolving or opening is logged and reported as "fail:" plus its
            // message.
            ErrorReporter.log("JsApi", e);
            sendResult(webView, callback, "fail:" + e.getMessage());
        }
    }
}
