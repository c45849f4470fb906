/*
 * Sends a one-shot device report. A request bean holding the given type is serialised with Gson,
 * wrapped into HTTP params and sent with a GET to the device-info endpoint. Both callback methods
 * are empty, so the response is ignored, and exceptions are only printed.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.DeviceRequestBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;

public class DeviceReportInteract {
    /**
     * 上报设备信息
     */
    public static void report(Context context, int type) {
        try {
            DeviceRequestBean requestBean = new DeviceRequestBean();
            requestBean.setType(type);
            // No auth key is passed here, whereas the other requests in this package pass
            // build.getAuthkey(); the empty overrides discard both success and failure.
            HttpCallbackDecode callback = new HttpCallbackDecode<Object>(context, null) {
                @Override
                public void onDataSuccess(Object data) {

                }

                @Override
                public void onFailure(String errorNo, String strMsg) {

                }
            };
            // This inner catch takes Throwable, so errors from serialising or sending go to ThrowableExtension.printStackTrace
            // instead of escaping. The outer catch covers building the bean and the callback.
            try {
                Gson mGson = new Gson();
                String requestStr = mGson.toJson(requestBean);
                HttpParamsBuild build = new HttpParamsBuild(requestStr, false);
                // Unlike the POST requests elsewhere in this package, this one goes out as a GET
                // carrying the params built above.
                RxVolley.get(SdkApi.reportDeviceInfo(), build.getHttpParams(), callback);
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
