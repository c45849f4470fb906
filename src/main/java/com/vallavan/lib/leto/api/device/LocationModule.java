/*
 * Serves getLocation: it parses the coordinate type and altitude flag, then reads a fix from
 * LocationUtil. When either location permission is missing, the call is instead deferred through
 * the container's permission request. Coordinates stay raw when type is wgs84 and are passed
 * through MapUtil.transform otherwise. Every value in the result is sent as a string, and failures
 * return status 1 with an errMsg.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vallavan.lib.leto.utils.MapUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.LocationUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"getLocation"})
public class LocationModule extends AbsModule {

	public LocationModule(Context context) {
		super(context);
		mContext = context;
	}

	public void getLocation(String event, String params, IApiCallback callback){
		boolean coordination_gcj02 = false;
		boolean altitude = false;
		try {
			JSONObject json = new JSONObject(params);
			if(json.has("type")) {
				String type = json.getString("type");
				// Any type other than wgs84, including an unknown one, selects transformed
				// coordinates; with no type key, coordination_gcj02 stays false and raw values are
				// returned.
				coordination_gcj02 = !type.equals("wgs84");
			}
			if(json.has("altitude")) {
				altitude = json.getBoolean("altitude");
			}
		} catch (JSONException e) {
			LetoTrace.e("JsApi", "stopDeviceMotionListening parse params exception!");
		}

		// Both coarse and fine location are required; if either is missing, the event, params and
		// callback are packed into a PendingApiInvocation and handed to the container with the
		// permission request, and no result is sent now.
		if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			PendingApiInvocation pendingApiInvocation = new PendingApiInvocation();
			pendingApiInvocation.event = event;
			pendingApiInvocation.params = params;
			pendingApiInvocation.callback = callback;
			mLetoContainer.onPermissionRequested(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, pendingApiInvocation);
			return;
		}

		try {
			Location location = LocationUtil.getLocation(mContext, altitude);


			if (location != null) {
				try {
					JSONObject json = new JSONObject();
					if(!coordination_gcj02) {
						json.put("latitude", "" + location.getLatitude());
						json.put("longitude", "" + location.getLongitude());
					} else {
						MapUtil mapUtil = new MapUtil();
						// transform returns a map read under the keys lat and lon.
						Map<String, Double> location_gcj02 = mapUtil.transform(location.getLatitude(), location.getLongitude());
						json.put("latitude", "" + location_gcj02.get("lat"));
						json.put("longitude", "" + location_gcj02.get("lon"));
					}

					// Concatenating onto an empty string makes every JSON field a string rather
					// than a number.
					json.put("speed", "" + location.getSpeed());
					json.put("accuracy", "" + location.getAccuracy());
					json.put("altitude", "" + location.getAltitude());
					// Vertical accuracy is always reported as 0, and horizontal accuracy repeats
					// the single accuracy value.
					json.put("verticalAccuracy", "" + 0);
					json.put("horizontalAccuracy", "" + location.getAccuracy());
					callback.onResult(packageResultData(event, 0, json));
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
					JSONObject json = new JSONObject();

					try {
						json.put("errMsg", e.getMessage());
					} catch (JSONException e1) {
						ThrowableExtension.printStackTrace(e1);
					}
					callback.onResult(packageResultData(event, 1, json));
				}
			} else {
				// A null fix from LocationUtil gets status 1 with a fixed message.
				JSONObject json = new JSONObject();

				try {
					json.put("errMsg", "无法获取定位");
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
				callback.onResult(packageResultData(event, 1, json));
			}
		} catch (Exception e) {
			// Any other exception while reading the location also ends in status 1 with a fixed
			// message.
			JSONObject json = new JSONObject();
			try {
				json.put("errMsg", "无法获取定位, 请检查应用权限");
			} catch (JSONException e1) {
				ThrowableExtension.printStackTrace(e1);
			}
			callback.onResult(packageResultData(event, 1, json));
		}
	}

}
