/*
 * Starts a game payment through LetoComponent and queries orders on the server. startPay wraps the
 * caller's callback in an IPayListener, whose success and failure each report a JSON object built
 * by result. When the context is not an Activity, or the component declines to pay, the failure is
 * reported at once. queryOrder posts the order id to the order-query endpoint without caching and
 * passes the response to the given callback.
 */
package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.content.Context;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.api.bean.PayResultBean;
import com.galrenex.leto.game.base.api.payment.IPayListener;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.api.bean.QueryOrderResultBean;
import com.vallavan.lib.leto.interfaces.IMidasPaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game payments go through the optional payment component; orders are queried on the server.
 */
public class MgcPayUtil {
    private static final String TAG = "MgcPayUtil";

    public static void startPay(Context context, String appId, JSONObject params, final IMidasPaymentCallback callback) {
        // A missing or non-numeric buyQuantity gives 0.
        float coin = (float) params.optDouble("buyQuantity", 0);
        IPayListener listener = new IPayListener() {
            @Override
            public void paySuccess(String orderId, float price) {
                // A success result holds only orderId; errMsg is added only for a failure.
                callback.onMidasPaymentOK(result(orderId, null));
            }

            @Override
            public void payFail(String orderId, float price, boolean cancel, String error) {
                callback.onMidasPaymentFailed(result(orderId, error));
            }

            @Override
            public void downloadApk(String orderId) {
            }
        };
        // Because of the short-circuit, a non-Activity context never reaches LetoComponent. Both
        // refusal paths report the same message with no order id.
        if (!(context instanceof Activity) || !LetoComponent.startPay((Activity) context, listener, coin, new PayResultBean())) {
            LetoTrace.w(TAG, "pay is not supported: " + appId);
            callback.onMidasPaymentFailed(result(null, "pay is not supported"));
        }
    }

    public static void queryOrder(Context context, boolean showTs, String orderId, HttpCallbackDecode<QueryOrderResultBean> callback) {
        JSONObject request = new JSONObject();
        try {
            request.put("order_id", orderId);
        } catch (JSONException e) {
            // Logged only; the request is still sent, with whatever the object holds.
            LetoTrace.e(TAG, e.getMessage());
        }
        // The request body is the JSON text of {"order_id": ...}.
        HttpParamsBuild build = new HttpParamsBuild(request.toString(), false);
        callback.setShowTs(showTs);
        new RxVolley.Builder()
                .url(SdkApi.getQueryorder())
                .params(build.getHttpParams())
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }

    private static JSONObject result(String orderId, String errMsg) {
        JSONObject result = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a result built with a null
            // orderId has no "orderId" entry at all.
            result.put("orderId", orderId);
            if (errMsg != null) {
                result.put("errMsg", errMsg);
            }
        } catch (JSONException e) {
            LetoTrace.e(TAG, e.getMessage());
        }
        return result;
    }
}
