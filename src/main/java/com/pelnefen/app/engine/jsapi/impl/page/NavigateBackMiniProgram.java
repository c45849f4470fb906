/*
 * Asks the app container to return from the current mini program, passing the whole request object
 * through unchanged. The container's listener decides the reply: its data map on success, or its
 * message prefixed with "fail:" on failure.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public class NavigateBackMiniProgram extends BaseApi {
	public static final String NAME = "navigateBackMiniProgram";

	@Override
	public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
		view.getInterfaceManager().getAppContainer().navigateBackMiniProgram(new IJsApiListener() {
			@Override
			public void onSuccess(Map<String, Object> data) {
				callbackWithData(view, callbackId, data);
			}

			@Override
			public void onFail(String msg) {
				callbackFailMessage(view, callbackId, "fail:" + msg);
			}
		}, data);
	}
}
