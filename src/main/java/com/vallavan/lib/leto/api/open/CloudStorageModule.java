/*
 * Answers five cloud-storage calls with no storage behind them. Each method parses the params
 * string as a JSON object and replies through the callback, with status 1 only when that parsing
 * throws JSONException. getUserCloudStorage echoes the requested keys back, the group and friend
 * reads return an empty data object, and remove and set report success with no data. No state is
 * kept between calls.
 */
package com.vallavan.lib.leto.api.open;

import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "getUserCloudStorage",
        "getGroupCloudStorage",
        "getFriendCloudStorage",
        "removeUserCloudStorage",
        "setUserCloudStorage",
})
public class CloudStorageModule extends AbsModule {
    public CloudStorageModule(Context context) {
        super(context);
    }

    public void getUserCloudStorage(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            // A missing or non-array keyList yields null, which the count below turns into zero
            // entries, so the reply is then {"KVDataList":[]}.
            JSONArray keyList = paramsJson.optJSONArray("keyList");

            JSONObject dataJson = new JSONObject();
            JSONArray kvDataList = new JSONArray();
            dataJson.put("KVDataList", kvDataList);

            int cnt = keyList == null ? 0 : keyList.length();
            for (int i = 0; i < cnt; i++) {
                // Each key is paired with the same fixed value string. For keyList ["a","b"], the
                // reply lists two entries, key a and key b, both with that value; optString turns
                // non-string items into text, so 7 becomes "7".
                String key = keyList.optString(i);
                JSONObject kvDataJson = new JSONObject();
                kvDataJson.put("key", key);
                kvDataJson.put("value", "todo");
                kvDataList.put(kvDataJson);
            }

            callback.onResult(packageResultData(event, 0, dataJson));
        } catch (JSONException e) {
            // Params that are not a JSON object, such as an empty string, land here and get status
            // 1 with no data.
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void getGroupCloudStorage(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            JSONArray keyList = paramsJson.optJSONArray("keyList");
            String shareTicket = paramsJson.optString("shareTicket");

            // On success the reply is always an empty data object, whatever keyList or shareTicket
            // hold.
            JSONObject dataJson = new JSONObject();

            callback.onResult(packageResultData(event, 0, dataJson));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void getFriendCloudStorage(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            JSONArray keyList = paramsJson.optJSONArray("keyList");
            String shareTicket = paramsJson.optString("shareTicket");

            // As in getGroupCloudStorage, success yields an empty data object regardless of the
            // params' contents.
            JSONObject dataJson = new JSONObject();

            callback.onResult(packageResultData(event, 0, dataJson));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void removeUserCloudStorage(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            JSONArray keyList = paramsJson.optJSONArray("keyList");

            // Success is reported with no data as soon as params parse as a JSON object.
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void setUserCloudStorage(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            JSONArray kvDataList = paramsJson.optJSONArray("KVDataList");

            // Likewise, any params that parse as a JSON object get status 0 with no data.
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }
}
