/*
 * Watches the orientation sensor from construction until onDestroy and pushes
 * onAppDeviceOrientationChange to subscribers whenever the reading crosses between portrait and
 * landscape. No callable API names are declared, so this event is its only output.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {})
public class OrientationModule extends AbsModule {

	OrientationEventListener mOrientationListener;
	// The last value sent, so an event goes out only when the orientation changes.
	String mValue;

	public OrientationModule(Context context) {
		super(context);

		mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

			@Override
			public void onOrientationChanged(int orientation) {
				JSONObject json = new JSONObject();
				// Angles within 45 degrees of 0 or 180 count as portrait and the rest as
				// landscape; for example 100 is landscape, while 200 and 320 are portrait.
				boolean portrait = orientation < 45 || orientation >= 315 || (orientation >= 135 && orientation < 225);
				// ORIENTATION_UNKNOWN sends nothing. Because mValue starts null, the first valid
				// reading always sends an event.
				if (orientation != ORIENTATION_UNKNOWN && portrait && !"portrait".equals(mValue)) {
					mValue = "portrait";
					try {
						json.put("value", "portrait");
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
					notifyServiceSubscribeHandler("onAppDeviceOrientationChange", json);
				} else if (orientation != ORIENTATION_UNKNOWN && !portrait && !"landscape".equals(mValue)) {
					mValue = "landscape";
					try {
						json.put("value", "landscape");
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
					notifyServiceSubscribeHandler("onAppDeviceOrientationChange", json);
				}
			}
		};

		mOrientationListener.enable();

	}

	@Override
	public void onDestroy() {
		// Disabling stops sensor callbacks, and nulling the field makes a second onDestroy a
		// no-op.
		if(mOrientationListener != null) {
			mOrientationListener.disable();
			mOrientationListener = null;
		}
	}

}
