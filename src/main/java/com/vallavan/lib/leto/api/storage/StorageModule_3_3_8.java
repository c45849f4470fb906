/*
 * Serves the five storage calls from an in-memory map mirrored to a JSON data file, like
 * StorageModule_3_2_10, but picks the file by the login's member id (kept as the open id) when
 * there is one and by user id otherwise. The constructor resolves the file and its size, onCreate
 * loads the map or migrates, and onResume calls relocateData to swap file and map when the account
 * behind them changes. Migration copies from the user-id-keyed data file if it exists, else from
 * the SharedPreferences named by app id followed by user id. Each set or remove rewrites the whole
 * file and refreshes _curSize, which stops writes at 10 MiB.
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
import com.galrenex.leto.game.base.bean.LoginResultBean;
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
public class StorageModule_3_3_8 extends AbsModule {
	// _openId stays null when the login info has no member id.
	private String _appId,_userId, _openId;
	private Map<String, String> _dataMap = new HashMap<>();
	private static final long BYTE_LIMIT = 10 * 1024 *1024;
	private File _dataFile;
	private long _curSize;
	private Gson _gson;
	// Only consulted by onResume while no open id is set.
	private boolean _tempAccount;

    public StorageModule_3_3_8(Context context) {
        super(context);
		_appId = _appConfig.getAppId();
		_userId = LoginManager.getUserId(context);
		_tempAccount = LoginManager.isTempAccount(_userId);

		// data file is keyed by open id when logged in, otherwise by user id
		LoginResultBean loginResultBean = LoginManager.getUserLoginInfo(context);
		if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.getMem_id())) {
			_openId = loginResultBean.getMem_id();
		}
		// Open id "m7" selects the file for "m7"; with no open id the _userId file is used, the
		// same file StorageModule_3_2_10 uses.
		_dataFile  = StorageUtil.getGameDataFile(context, _appId, TextUtils.isEmpty(_openId) ? _userId : _openId);
		_curSize = loadPreferenceSize();
		_gson = new Gson();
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
				// swallowed and the map stays empty.
				_dataMap = _gson.fromJson(jsonStr, new TypeToken<HashMap<String, String>>() {
				}.getType());
				if (_dataMap == null) {
					_dataMap = new HashMap<>();
				}
			} catch (JsonSyntaxException e) {

			}
		} else {
			//copy from old data file or old sp files
			migrateOldData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Context context = getContext();
		String newUserId = LoginManager.getUserId(context);

		String newOpenId = null;
		LoginResultBean loginResultBean = LoginManager.getUserLoginInfo(context);
		if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.getMem_id())) {
			newOpenId = loginResultBean.getMem_id();
		}

		// Without an open id, only a temporary account whose user id changed is switched; with
		// one, a login without a member id or with a different one switches.
		if (TextUtils.isEmpty(_openId)) {
			//traveler
			if (_tempAccount && !_userId.equals(newUserId)) {
				_userId = newUserId;
				_openId = newOpenId;

				// relocateData only loads the new file; it does not migrate older data into it.
				relocateData();
			}
		} else {
			if (TextUtils.isEmpty(newOpenId) || !_openId.equals(newOpenId)) {
				_userId = newUserId;
				_openId = newOpenId;

				relocateData();
			}
		}

	}

	private void relocateData() {
		// Uses the same open-id-or-user-id choice as the constructor.
		_dataFile  = StorageUtil.getGameDataFile(getContext(), _appId, TextUtils.isEmpty(_openId) ? _userId : _openId);
		_curSize = loadPreferenceSize();
		// Clearing first means a missing file or one that fails to parse leaves an empty map rather
		// than the previous account's entries.
		_dataMap.clear();
		if (_dataFile.exists()) {
			String jsonStr = FileUtil.readContent(_dataFile);
			try {
				// Gson returns null for empty content, hence the fallback.
				_dataMap = _gson.fromJson(jsonStr, new TypeToken<HashMap<String, String>>() {}.getType());
				if (_dataMap == null) {
					_dataMap = new HashMap<>();
				}
			} catch (JsonSyntaxException e) {

			}
		}
	}

	private long loadPreferenceSize(){
		long size = 0;
		if (_dataFile.exists()) {
			size = _dataFile.length();
		}
		return size;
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
		// _curSize is measured before this write, so the write that crosses 10485760 bytes still
		// succeeds and only later ones are refused.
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
		// Presence is decided by the value key; a key whose companion entry is missing reports
		// "number".
		if (_dataMap.containsKey(key)) {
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
		Set<String> keys  = _dataMap.keySet();
		JSONObject resDate = new JSONObject();
		try {
			// The set's text form includes the companion "_dataType" keys.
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
		// The companion is removed with its key so no orphan type entry remains in the file.
		_dataMap.remove(String.format("%s_dataType",key));
		FileUtil.write(_dataFile, _gson.toJson(_dataMap), "utf-8");
		_curSize = loadPreferenceSize();
		callback.onResult(packageResultData(0, null));

	}

	public void clearStorage(String apiName, String param, IApiCallback callback) {
		if(_dataFile.exists()){
			_dataFile.delete();
		}
		// migrateOldData's sources are emptied too, so a later creation restores nothing.
		StorageUtil.getGameDataFile(getContext(), _appId, _userId).delete();
		mContext.getSharedPreferences(String.format("%s%s", _appId, _userId), Context.MODE_PRIVATE).edit().clear().apply();
		_dataMap.clear();
		_curSize = 0;
		callback.onResult(packageResultData(0, null));
	}

	private void migrateOldData() {
		// With no open id this is the same path as _dataFile, which onCreate has just found
		// missing, so the preferences branch is taken.
		File oldFile = StorageUtil.getGameDataFile(getContext(), _appId, _userId);
		if (oldFile.exists()) {
			migrateOldFileData(oldFile);
		} else {
			migratePrefsData();
		}
	}

	private void migrateOldFileData(File oldFile) {

		String oldJsonStr = FileUtil.readContent(oldFile);
		Map<String, String> oldData = null;
		try {
			// A parse failure or a null result leaves oldData null, and nothing is migrated.
			oldData = _gson.fromJson(oldJsonStr, new TypeToken<HashMap<String, String>>() {}.getType());
		} catch (JsonSyntaxException e) {

		}
		if (oldData == null) return;

		// putAll keeps entries already in the map; the old file itself is left where it is.
		_dataMap.putAll(oldData);
		FileUtil.write(_dataFile, _gson.toJson(_dataMap), "utf-8");
		_curSize = loadPreferenceSize();
	}

	private void migratePrefsData() {
		//copy from old sp files
		String oldPreferenceName = String.format("%s%s", _appId, _userId);
		SharedPreferences sp = mContext.getSharedPreferences(oldPreferenceName, Context.MODE_PRIVATE);
		Map<String, Object> spData = (Map<String, Object>) sp.getAll();
		// Returning here writes no data file, so the migration is tried again at the next
		// creation.
		if (spData == null || spData.isEmpty()) return;
		for (Map.Entry<String, Object> entry : spData.entrySet()) {
			// Non-string preference values are skipped.
			if (entry.getValue() instanceof String) {
				_dataMap.put(entry.getKey(), (String) entry.getValue());
			}
		}
		FileUtil.write(_dataFile, _gson.toJson(_dataMap), "utf-8");
		// The size is taken from the file just written, so the write gate starts from the migrated
		// data.
		_curSize = loadPreferenceSize();
	}
}
