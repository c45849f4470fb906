/*
 * Parses the request's "scope" field as a JSON array and copies each entry as a string into a
 * list, then reports success.
 */
package com.pelnefen.app.engine.jsapi.impl.auth;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authorize extends BaseApi {
    public static final String NAME = "authorize";
    @Override
    public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
        try {
            // optString returns "" for a missing key, and new JSONArray("") throws JSONException,
            // so an absent or malformed scope fails with "fail:" plus the parser's message.
            JSONArray scopes = new JSONArray(data.optString("scope"));
            List<String> scopeList = new LinkedList<>();
            for (int i = 0; i < scopes.length(); i++) {
                scopeList.add(scopes.optString(i));
            }
            callbackSuccess(view, callbackId);
        } catch (JSONException e) {
            callbackFailMessage(view, callbackId, "fail:" + e.getMessage());
        }
    }
}
