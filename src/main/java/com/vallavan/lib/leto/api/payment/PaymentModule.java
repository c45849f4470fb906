/*
 * Exposes requestMidasPayment to the game runtime. It parses the JSON params and passes them, with
 * the app id from config, to MgcPayUtil.startPay. The payment callback's failure or success is
 * mapped to result status 1 or 0 on the caller's IApiCallback, and the returned data is forwarded
 * unchanged. onDestroy drops the module's EventBus registration, if any, and clears the static
 * callback reference.
 */
package com.vallavan.lib.leto.api.payment;

import android.content.Context;

import com.vallavan.lib.leto.interfaces.IMidasPaymentCallback;
import com.vallavan.lib.leto.utils.MgcPayUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
		"requestMidasPayment"
})
public class PaymentModule extends AbsModule {

	static IApiCallback mCallback;

	public PaymentModule(Context context) {
		super(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		mCallback = null;
	}

	// Malformed params never reach startPay: a JSONException is answered at once with status 1 and
	// null data.
	public void requestMidasPayment(final String event, String params, final IApiCallback callback){
		try {
			JSONObject jsonObject = new JSONObject(params);

			MgcPayUtil.startPay(mContext,  _appConfig.getAppId(), jsonObject, new IMidasPaymentCallback() {
				@Override
				public void onMidasPaymentFailed(JSONObject returnData) {
					callback.onResult(packageResultData(event, 1, returnData));
				}

				@Override
				public void onMidasPaymentOK(JSONObject returnData) {
					callback.onResult(packageResultData(event, 0, returnData));
				}
			});
		} catch (JSONException e) {
			callback.onResult(packageResultData(event, 1, null));
		}
	}



}
