package com.pelnefen.app.engine.utils;

import org.json.JSONObject;

public class ParamHelper {
    /**
     * A null data value is turned into an empty string, so optString does not read it as "null".
     */
    public static void ensureParams(JSONObject params) {
        if (params != null && params.isNull("data")) {
            try {
                params.put("data", "");
            } catch (Exception e) {
            }
        }
    }
}
