/*
 * Serves the setStorage, getStorage, getStorageInfo, removeStorage and clearStorage calls by
 * keeping key/value pairs in one private SharedPreferences file named by the app id followed by
 * the user id. onCreate must run first, because it builds that name and the starting size; while
 * the name is empty, every call except clearStorage answers with code 1. Each value is stored as
 * text next to a companion "<key>_dataType" entry, so reads can report the original JSON type.
 * mCurSize follows the backing XML file's length after each change and blocks further writes once
 * it reaches the limit.
 */
package com.vallavan.lib.leto.api.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "setStorage", "getStorage","getStorageInfo","removeStorage","clearStorage"})
public class StorageModule extends AbsModule {
	// Both ids are read when the object is built; if either is empty, onCreate leaves
	// mPreferenceName null and the storage calls report failure.
	private String mAppId = _appConfig.getAppId(), mUserId = _appConfig.getUserId();
	private String mPreferenceName;
	// 10 * 1024 * 1024 = 10485760 bytes; getStorageInfo reports it in kilobytes as 10240.
	private static final long BYTE_LIMIT = 10 * 1024 *1024;
	private long mCurSize;
	// Resolved once by loadPreferenceSize and reused afterwards; clearStorage deletes this path
	// directly.
	private File mSpFile;

    public StorageModule(Context context) {
        super(context);
    }

	@Override
	public void onCreate() {
		super.onCreate();
		if(!TextUtils.isEmpty(mAppId)&&!TextUtils.isEmpty(mUserId)){
			// For example, app id "a1" and user id "u9" give the preference name "a1u9".
			this.mPreferenceName = String.format("%s%s",mAppId,mUserId);
		}
		mCurSize = loadPreferenceSize(mPreferenceName);
	}

	public void setStorage(String apiName, String param, IApiCallback callback) {
		String type;
		String key;
		Object obj;
		try {
			JSONObject jsonObj = new JSONObject(param);
			key = jsonObj.optString("key");
			obj = jsonObj.opt("data");
			// The class of the parsed value decides the tag; anything that is not an object,
			// array, string or boolean, including numbers and JSONObject.NULL, is tagged "number".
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
			callback.onResult(packageResultData(apiName, 1, null));
			return;
		}
		// The size is checked before writing, so a write is accepted while the file is below
		// 10485760 bytes even if it carries the file past that; only later writes are refused. A
		// missing "data" field gives obj == null and is refused.
		if(getContext()==null || TextUtils.isEmpty(mPreferenceName)
				|| mCurSize >= BYTE_LIMIT || TextUtils.isEmpty(key) || obj==null){
			callback.onResult(packageResultData(apiName, 1, null));
			return;
		}
		SharedPreferences.Editor editor = getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE)
				.edit();
		// Objects and arrays are stored as their JSON text, e.g. {"a":1}, and numbers and booleans
		// as text such as "3" or "true".
		editor.putString(key, String.valueOf(obj));
		// the value's original type is kept under a companion key
		editor.putString(String.format("%s_dataType",key), type);
		editor.apply();
		// apply() writes the XML file asynchronously, so the length read here can still be that of
		// the file before this change.
		mCurSize = loadPreferenceSize(mPreferenceName);
		callback.onResult(packageResultData(apiName, 0, null));
	}

	public void getStorage(String apiName, String param, IApiCallback callback) {
		String key;
		try {
			JSONObject jsonObject = new JSONObject(param);
			key = jsonObject.optString("key");
		} catch (JSONException e) {
			callback.onResult(packageResultData(apiName, 1, null));
			return;
		}

		if (getContext() == null || TextUtils.isEmpty(mPreferenceName) ||
				TextUtils.isEmpty(key) ) {
			callback.onResult(packageResultData(apiName, 1, null));
			return;
		}

		SharedPreferences sp = getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
		String dataType;
		// A key that exists but has no companion entry reads as "number"; a missing key reports
		// "undefined" with data "".
		if (sp.contains(key)) {
			dataType = sp.getString(String.format("%s_dataType",key),"number");
		} else {
			dataType = "undefined";
		}
		String data = sp.getString(key, "");
		JSONObject resData = new JSONObject();
		try {
			resData.put("data", data);
			resData.put("dataType", dataType);
		} catch (JSONException e) {
			callback.onResult(packageResultData(apiName, 1, null));
			return;
		}
		callback.onResult(packageResultData(apiName, 0, resData));
	}

	public void getStorageInfo(String apiName, String param, IApiCallback callback) {
		if(getContext()==null || TextUtils.isEmpty(mPreferenceName)){
			callback.onResult(packageResultData(apiName, 1, null));
			return;
		}
		SharedPreferences sp = getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
		// getAll also returns the companion "_dataType" entries, so one stored key "k" lists as
		// both k and k_dataType.
		Set<String> keys  = sp.getAll().keySet();
		JSONObject resDate = new JSONObject();
		try {
			resDate.put("keys", String.valueOf(keys));
			// Integer division to kilobytes, e.g. 1500 bytes reports 1.
			resDate.put("currentSize", mCurSize/1024);
			resDate.put("limitSize", BYTE_LIMIT/1024);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		callback.onResult(packageResultData(apiName, 0, resDate));
	}

	public void removeStorage(String apiName, String param, IApiCallback callback) {
		String key;
		try {
			JSONObject jsonObj = new JSONObject(param);
			key = jsonObj.optString("key");
		} catch (JSONException e) {
			callback.onResult(packageResultData(apiName, 1, null));
			return;
		}
		if(getContext()==null || TextUtils.isEmpty(mPreferenceName)
				|| TextUtils.isEmpty(key)){
			callback.onResult(packageResultData(apiName, 1, null));
			return;
		}
		SharedPreferences.Editor editor = getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE)
				.edit();
		editor.remove(key);
		editor.apply();
		mCurSize = loadPreferenceSize(mPreferenceName);
		callback.onResult(packageResultData(apiName, 0, null));

	}

	public void clearStorage(String apiName, String param, IApiCallback callback) {
		// The stored values are cleared and the backing XML file is deleted. mSpFile is still null when no preference name was
		// set, and success is reported either way.
		if(mSpFile !=null){
			if (getContext() != null && !TextUtils.isEmpty(mPreferenceName)) {
				// commit() is synchronous, so the in-memory preferences are emptied before the
				// file is removed.
				getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE).edit().clear().commit();
			}
			mSpFile.delete();
		}
		mCurSize = 0;
		callback.onResult(packageResultData(apiName, 0, null));
	}


	// Returns 0 without touching mSpFile when the name or context is missing, so mSpFile stays
	// null until a call with a usable name.
	private long loadPreferenceSize(String name){
		if (TextUtils.isEmpty(name) || getContext()==null) {
			LetoTrace.w("JsApi","filename is empty");
			return 0;
		}
		long size = 0;
		if (mSpFile == null) {
			String spFileStr = "shared_prefs/"+name + ".xml";
			// The cache directory's parent is the app's data directory, where Android keeps
			// shared_prefs/<name>.xml.
			mSpFile = new File(getContext().getCacheDir().getParent(),spFileStr);
			LetoTrace.d("JsApi","sp file:"+mSpFile.getAbsolutePath());
		}
		if (mSpFile.exists()) {
			// A file that has not been written yet counts as 0 bytes.
			size = mSpFile.length();
		}
		return size;
	}
}
