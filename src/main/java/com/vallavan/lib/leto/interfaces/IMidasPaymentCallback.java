/*
 * The result of a Midas payment: failure or success, each carrying the returned JSON.
 */
package com.vallavan.lib.leto.interfaces;

import android.support.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface IMidasPaymentCallback {
    void onMidasPaymentFailed(JSONObject returnData);

    void onMidasPaymentOK(JSONObject returnData);
}
