/*
 * Serves the same five storage calls but keeps all pairs in an in-memory map mirrored to a JSON
 * file that StorageUtil.getGameDataFile picks for the app id and logged-in user id. The
 * constructor resolves that file and its size, then onCreate loads the map from it or, when it is
 * absent, copies entries from the SharedPreferences file named by app id followed by user id. Each
 * set or remove rewrites the whole map to the file and re-reads its length into _curSize, which
 * stops writes at 10 MiB. For a temporary account, onResume switches file and map when the user id
 * has changed.
 */
package com.vallavan.lib.leto.api.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "setStorage", "getStorage","getStorageInfo","removeStorage","clearStorage"})
public class StorageModule_3_2_10 extends AbsModule {
	private String _appId,_userId;
	// Holds each caller key plus a "<key>_dataType" companion; the whole map is the file's
	// content.
	private Map<String, String> _dataMap = new HashMap<>();
	private static final long BYTE_LIMIT = 10 * 1024 *1024;
	private File _dataFile;
	private long _curSize;
	private Gson _gson;
	// Decides whether onResume rechecks the user id; fixed at construction.
	private boolean _tempAccount;

    public StorageModule_3_2_10(Context context) {
        super(context);
		_appId = _appConfig.getAppId();
		_userId = LoginManager.getUserId(context);
		_tempAccount = LoginManager.isTempAccount(_userId);
		_dataFile  = StorageUtil.getGameDataFile(context, _appId, _userId);
		_curSize = loadPreferenceSize();
		_gson = new Gson();
		// Creates the folder the data file lives in before anything is written to it.
		if (!_dataFile.getParentFile().exists()) {
			_dataFile.getParentFile().mkdirs();
		}
    }

	@Override
	public void onCreate() {
		super.onCreate();
		if (_dataFile.exists()) {
			String jsonStr = FileUtil.readContent(_dataFile);
			try {
				// Gson returns null for empty content, hence the fallback; a parse failure is
				// swallowed and the map keeps its empty initial value.
				_dataMap = _gson.fromJson(jsonStr, new TypeToken<HashMap<String, String>>() {
				}.getType());
				if (_dataMap == null) {
					_dataMap = new HashMap<>();
				}
			} catch (JsonSyntaxException e) {

			}
		} else {
			//copy from old sp files
			migrateOldData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only a temporary account is rechecked; the map is cleared before loading, so a missing
		// or unparsable new file leaves none of the previous user's entries.
		if (_tempAccount) {
			String newUserId = LoginManager.getUserId(mContext);
			if (!_userId.equals(newUserId)) {
				_userId = newUserId;
				_dataFile  = StorageUtil.getGameDataFile(mContext, _appId, newUserId);
				_curSize = loadPreferenceSize();
				_dataMap.clear();
				if (_dataFile.exists()) {
					String jsonStr = FileUtil.readContent(_dataFile);
					try {
						_dataMap = _gson.fromJson(jsonStr, new TypeToken<HashMap<String, String>>() {}.getType());
						if (_dataMap == null) {
							_dataMap = new HashMap<>();
						}
					} catch (JsonSyntaxException e) {

					}
				}
			}
		}
	}

	public void setStorage(String apiName, String param, IApiCallback callback) {
		String type;
		String key;
		Object obj;
		try {
			JSONObject jsonObj = new JSONObject(param);
			key = jsonObj.optString("key");
			obj = jsonObj.opt("data");
			if (obj instanceof JSONObject || obj instanceof JSONArray) {
				type = "object";
			} else if (obj instanceof String) {
				type = "string";
			} else if (obj instanceof Boolean) {
				type = "boolean";
			} else {
				type = "number";
			}
		} catch (JSONException e) {
			callback.onResult(packageResultData(1, null));
			return;
		}
		// _curSize is the file length after the last write and is checked before this one, so the
		// write that crosses 10485760 bytes still succeeds.
		if(getContext()==null
				|| _curSize >= BYTE_LIMIT || TextUtils.isEmpty(key) || obj==null){
			callback.onResult(packageResultData(1, null));
			return;
		}
		_dataMap.put(key, String.valueOf(obj));
		// the value's original type is kept under a companion key
		_dataMap.put(String.format("%s_dataType",key), type);
		// The full map is serialised on every write, e.g. {"k":"3","k_dataType":"number"}.
		FileUtil.write(_dataFile, _gson.toJson(_dataMap), "utf-8");
		_curSize = loadPreferenceSize();
		callback.onResult(packageResultData(0, null));
	}

	public void getStorage(String apiName, String param, IApiCallback callback) {
		String key;
		try {
			JSONObject jsonObject = new JSONObject(param);
			key = jsonObject.optString("key");
		} catch (JSONException e) {
			callback.onResult(packageResultData(1, null));
			return;
		}

		if (getContext() == null ||
				TextUtils.isEmpty(key) ) {
			callback.onResult(packageResultData(1, null));
			return;
		}

		String dataType;
		if (_dataMap.containsKey(key)) {
			// Presence is decided by the value key; a present key with no companion entry gets
			// null here and becomes "number" below.
			dataType = _dataMap.get(String.format("%s_dataType",key));
		} else {
			dataType = "undefined";
		}
		String data = _dataMap.get(key);

		if (dataType == null) {
			dataType = "number";
		}

		if (data == null) {
			data = "";
		}

		JSONObject resData = new JSONObject();
		try {
			resData.put("data", data);
			resData.put("dataType", dataType);
		} catch (JSONException e) {
			callback.onResult(packageResultData(1, null));
			return;
		}
		callback.onResult(packageResultData(0, resData));
	}

	public void getStorageInfo(String apiName, String param, IApiCallback callback) {
		if(getContext()==null){
			callback.onResult(packageResultData(1, null));
			return;
		}
		// The set's text form, e.g. "[k, k_dataType]", includes the companion keys.
		Set<String> keys  = _dataMap.keySet();
		JSONObject resDate = new JSONObject();
		try {
			resDate.put("keys", String.valueOf(keys));
			// Kilobytes by integer division, e.g. 2047 bytes reports 1.
			resDate.put("currentSize", _curSize/1024);
			resDate.put("limitSize", BYTE_LIMIT/1024);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		callback.onResult(packageResultData(0, resDate));
	}

	public void removeStorage(String apiName, String param, IApiCallback callback) {
		String key;
		try {
			JSONObject jsonObj = new JSONObject(param);
			key = jsonObj.optString("key");
		} catch (JSONException e) {
			callback.onResult(packageResultData(1, null));
			return;
		}
		if(getContext()==null
				|| TextUtils.isEmpty(key)){
			callback.onResult(packageResultData(1, null));
			return;
		}
		_dataMap.remove(key);
		// The companion entry goes too, so a later set of the same key starts with only its own
		// tag.
		_dataMap.remove(String.format("%s_dataType",key));
		FileUtil.write(_dataFile, _gson.toJson(_dataMap), "utf-8");
		_curSize = loadPreferenceSize();
		callback.onResult(packageResultData(0, null));

	}

	public void clearStorage(String apiName, String param, IApiCallback callback) {
		if(_dataFile.exists()){
			_dataFile.delete();
		}
		// The old preference file is cleared too; with the data file gone, the next onCreate would
		// otherwise migrate those entries back.
		mContext.getSharedPreferences(String.format("%s%s", _appId, _userId), Context.MODE_PRIVATE).edit().clear().apply();
		_dataMap.clear();
		_curSize = 0;
		callback.onResult(packageResultData(0, null));
	}


	private long loadPreferenceSize(){
		long size = 0;
		if (_dataFile.exists()) {
			size = _dataFile.length();
		}
		return size;
	}

	private void migrateOldData() {
		String oldPreferenceName = String.format("%s%s", _appId, _userId);
		SharedPreferences sp = mContext.getSharedPreferences(oldPreferenceName, Context.MODE_PRIVATE);
		// Only String values are copied; StorageModule writes both values and type tags with
		// putString, so its entries pass this check.
		Map<String, Object> spData = (Map<String, Object>) sp.getAll();
		// Returning here writes no data file, so the migration is tried again at the next
		// creation.
		if (spData == null || spData.isEmpty()) return;
		for (Map.Entry<String, Object> entry : spData.entrySet()) {
			if (entry.getValue() instanceof String) {
				_dataMap.put(entry.getKey(), (String) entry.getValue());
			}
		}
		FileUtil.write(_dataFile, _gson.toJson(_dataMap), "utf-8");
		// The size is taken from the file just written so the write gate starts from the migrated
		// data.
		_curSize = loadPreferenceSize();
	}
}
