/*
 * Reports a splash ad error from the ad API to the LetoSplashAd's listener as onFailed.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class SplashAdErrorCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoSplashAd _ad;

    SplashAdErrorCallback(LetoSplashAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        if (_ad._listener != null) {
            // Only errMsg is used; optString tolerates its absence without throwing.
            _ad._listener.onFailed(new LetoAdError(data.optString("errMsg")));
        }
    }
}
