/*
 * Answers the triggerGC call with a status 0 result and null data, ignoring params; the method
 * takes no other action.
 */
package com.vallavan.lib.leto.api.performance;

import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

@LetoApi(names = {
        "triggerGC"
})
public class PerformanceModule extends AbsModule {

	public PerformanceModule(Context context) {
		super(context);
	}
	
	public void triggerGC(String event, String params, IApiCallback callback) {
		callback.onResult(packageResultData(event, 0, null));
	}
}
