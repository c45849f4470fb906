/*
 * Relays the ad API's splash load event to the LetoSplashAd's listener as onAdLoaded.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class SplashAdLoadCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoSplashAd _ad;

    SplashAdLoadCallback(LetoSplashAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        if (_ad._listener != null) {
            // Passes an empty LetoAdInfo and 0 as the second argument; nothing comes from data.
            _ad._listener.onAdLoaded(new LetoAdInfo(), 0);
        }
    }
}
