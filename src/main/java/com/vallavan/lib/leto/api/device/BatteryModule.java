/*
 * Answers getBatteryInfo with the current charge level and a charging flag, both read from the
 * sticky battery broadcast.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
		"getBatteryInfo",
        "getBatteryInfoSync",
})
public class BatteryModule extends AbsModule {
	private Context mContext;

	public BatteryModule(Context context) {
		super(context);
		mContext = context;
	}

	public void getBatteryInfo(String event, String params, IApiCallback callback){
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
		// last intent without subscribing, so nothing needs to be unregistered later.
		Intent batteryStatusIntent = mContext.registerReceiver(null, intentFilter);
		// Level is the raw EXTRA_LEVEL value, or -1 when absent; it is not divided by EXTRA_SCALE.
		int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		// A full battery is reported as charging too.
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

		JSONObject json = new JSONObject();
		try {
			json.put("level", level);
			json.put("isCharging", isCharging);
			callback.onResult(packageResultData(event, 0, json));
		} catch (JSONException e) {
			// On a put failure the message is added under fail, and status 1 is sent with whatever
			// fields were already set.
			try {
				json.put("fail", e.getMessage());
			} catch (JSONException e1) {
				ThrowableExtension.printStackTrace(e1);
			}
			callback.onResult(packageResultData(event, 1, json));
		}
	}

}
