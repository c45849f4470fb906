/*
 * Converts between JSON text and Android types with org.json. It reads a single field with a
 * default and turns arrays into int arrays. It turns objects into Bundles, Maps or URL query
 * strings, turns Bundles back into JSON, and loads a JSON file. Each helper catches its own parse
 * errors and returns a fallback instead of throwing: the default, {0}, an empty container, null or
 * an empty string. Callers must therefore check results rather than rely on exceptions.
 */
package com.galrenex.leto.game.base.utils;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    /**
     * Private constructor, so the class cannot be instantiated; use the static helpers.
     */
    private JsonUtil() {
    }

    /**
     * Parses the whole text on every call, so reading several fields this way reparses each time.
     * The default is returned only when parsing fails or the key is absent; a present key always
     * yields optString's result.
     */
    public static String getStringValue(String jsonObject, String name, String defValue) {
        try {
            JSONObject obj = new JSONObject(jsonObject);
            if (obj.has(name)) {
                return obj.optString(name);
            }
        } catch (JSONException e) {
            LetoTrace.e(TAG, "getStringValue exception!");
        }
        return defValue;
    }

    /**
     * Once the key is present, optInt's own fallback applies: {"n":"12"} gives 12, but {"n":"abc"}
     * gives 0, not defValue.
     */
    public static int getIntValue(String jsonObject, String name, int defValue) {
        try {
            JSONObject obj = new JSONObject(jsonObject);
            if (obj.has(name)) {
                return obj.optInt(name);
            }
        } catch (JSONException e) {
            LetoTrace.e(TAG, "getIntValue exception!");
        }
        return defValue;
    }

    /**
     * "[3,5]" gives {3, 5}. A non-integer element such as "x" makes getInt throw inside the loop,
     * so the whole result falls back.
     */
    public static int[] parseToIntArray(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            int len = jsonArray.length();
            if (len > 0) {
                int[] resultIds = new int[len];
                for (int i = 0; i < len; i++) {
                    resultIds[i] = jsonArray.getInt(i);
                }
                return resultIds;
            }
        } catch (JSONException e) {
            LetoTrace.e(TAG, String.format("parseViewIds(%s) exception, %s", data, e.getMessage()));
        }
        // An empty array and every parse failure both return {0}, a one-element array, so callers
        // cannot tell "[]" from "[0]".
        return new int[]{0};
    }

    /**
     * 将json数据转成bundle
     *
     * @param data 需要转换的JSON字符串
     * @return <code>Bundle</code>
     */
    public static Bundle parseToBundle(String data) {

        // Every value is stored as a string via optString, and empty strings are skipped:
        // {"a":1,"b":""} gives a="1" with no b. Text that cannot be parsed yields an empty bundle
        // rather than null.
        Bundle bundle = new Bundle();

        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator itr = jsonObject.keys();

            while (itr.hasNext()) {
                String key = (String) itr.next();
                String value = jsonObject.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            }
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("parseToBundle(%s) exception, %s", data, e.getMessage()));
        }

        return bundle;
    }


    /**
     * Each non-null value is stored as its toString text, so numbers and booleans come back as
     * strings; null values are dropped, and a null bundle gives an empty object.
     */
    public static JSONObject parseToJson(Bundle data) {

        JSONObject jsonObject = new JSONObject();
        if (data == null){
            return jsonObject;
        }

        try {

            Set<String> keyList = data.keySet();
            for (String key : keyList) {
                Object value = data.get(key);
                if(value != null){
                    jsonObject.put(key, value.toString());
                }
            }
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("parseToJson(Bundle) exception, %s", e.getMessage()));
        }

        return jsonObject;
    }

    /**
     * Returns null for an empty path, for a file that does not exist, and for content that does
     * not parse as a JSON object; reading the file is left to FileUtil.readContent.
     */
    public static JSONObject parseJsonFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            String config = FileUtil.readContent(file);
            jsonObject = new JSONObject(config);
        } catch (IllegalArgumentException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return jsonObject;
    }

    /**
     * Values keep their org.json types, so nested objects stay JSONObject or JSONArray; invalid
     * text returns null, while "{}" returns an empty map.
     */
    public static Map<String, Object> getMap(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Builds a query string. Keys are written as-is, values are URL-encoded as UTF-8, and pairs
     * are joined with '&' in the object's key order, so {"a":"x y","b":2} gives "a=x+y&b=2". An
     * empty object and a parse failure both give an empty string.
     */
    public static String getMapParams(String jsonString) {
        JSONObject jsonObject;
        try {
            StringBuilder param = new StringBuilder();

            jsonObject = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                if (param.length() == 0) {
                    param.append(key + "=" + URLEncoder.encode(value.toString(), "utf-8"));
                } else {
                    param.append("&" + key + "=" + URLEncoder.encode(value.toString(), "utf-8"));
                }
            }
            return param.toString();
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (UnsupportedEncodingException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return "";
    }
}
