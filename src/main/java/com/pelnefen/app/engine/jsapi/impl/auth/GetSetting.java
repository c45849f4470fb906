/*
 * Answers getSetting with a fixed reply and never reads the request data. The reply is three scope
 * names, each paired with state 1, packed as a JSON array of {scope, state} objects under
 * "authSetting". A JSONException while building it is logged through ErrorReporter and turned into
 * a plain failure.
 */
package com.pelnefen.app.engine.jsapi.impl.auth;

import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSetting extends BaseApi {
    public static final String NAME = "getSetting";
    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        try {
            // HashMap iteration order is unspecified, so the array's element order need not match
            // the order of the puts below.
            Map<String, Integer> scopes = new HashMap<>();
            scopes.put("scope.userInfo", 1);
            scopes.put("scope.userLocation", 1);
            scopes.put("scope.record", 1);
            Map<String, Object> map = new HashMap<>();
            JSONArray authSettingsJson = new JSONArray();
            Iterator iterator = scopes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                JSONObject setting = new JSONObject();
                setting.put("scope", entry.getKey());
                setting.put("state", entry.getValue());
                authSettingsJson.put(setting);
            }
            map.put("authSetting", authSettingsJson);
            callbackWithData(view, callbackId, map);
        } catch (JSONException e) {
            ErrorReporter.exception("JsApi", e);
            callbackFail(view, callbackId);
        }
    }
}
