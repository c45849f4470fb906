/*
 * Relays the ad API's full-screen video load event to the LetoFullVideoAd's listener as
 * onFullVideoAdLoaded.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class FullVideoAdLoadCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoFullVideoAd _ad;

    FullVideoAdLoadCallback(LetoFullVideoAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // Read per event, so a listener set after registration still hears the load.
        if (_ad._listener != null) {
            _ad._listener.onFullVideoAdLoaded(new LetoAdInfo());
        }
    }
}
