/*
 * Returns the size and digest of a file for the getFileInfo call. The path must be non-empty and
 * pass FileHelper.isSafePath, then it is resolved to a real path and the algorithm name is
 * normalised. The file interface reports back through a DigestCallback, whose success builds a
 * size and digest map.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.DigestCallback;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.utils.FileHelper;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetFileInfo extends BaseApi {
    public static final String NAME = "getFileInfo";

    @Override
    public void handle(ServiceWebView webView, JSONObject param, int callback) {
        try {
            String filePath = param.optString("filePath", "");
            // Validation runs on the caller's path before resolvePath, so the check applies to the
            // unresolved form.
            if(TextUtils.isEmpty(filePath) || !FileHelper.isSafePath(filePath)) {
                sendResult(webView, callback, "fail:wrong parameter:filePath");
                return;
            }
            filePath = webView.getInterfaceManager().getFileInterface().resolvePath(filePath);
            // Defaults to md5 when the key is absent. Matching ignores case, so "SHA1" becomes
            // "sha1", while "sha256" falls to the failure branch.
            String algorithm = param.optString("digestAlgorithm", "md5");
            String digestAlgorithm;
            if (algorithm.equalsIgnoreCase("md5")) {
                digestAlgorithm = "md5";
            } else if (algorithm.equalsIgnoreCase("sha1")) {
                digestAlgorithm = "sha1";
            } else {
                sendResult(webView, callback, "fail:wrong parameter:digestAlgorithm");
                return;
            }
            webView.getInterfaceManager().getFileInterface().getFileInfo(new DigestCallback() {
                @Override
                public void onError(String msg) {
                    sendResult(webView, callback, msg);
                }

                @Override
                public void onSuccess(long size, String digest) {
                    // Capacity 2 matches the two keys put below.
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("size", size);
                    map.put("digest", digest);
                    sendResult(webView, callback, map);
                }
            }, filePath, digestAlgorithm);
        } catch (Exception e) {
            // An exception thrown while validating, resolving or starting the digest is logged and
            // reported as "fail:" plus its message.
            ErrorReporter.log("JsApi", e);
            sendResult(webView, callback, "fail:" + e.getMessage());
        }
    }
}
