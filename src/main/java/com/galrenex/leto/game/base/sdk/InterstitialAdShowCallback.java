/*
 * Passes the ad API's interstitial show event to the LetoInterstitialAd's listener as
 * onInterstitialAdShow.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class InterstitialAdShowCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoInterstitialAd _ad;

    InterstitialAdShowCallback(LetoInterstitialAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // Read at event time, so a listener set after registration still hears it.
        if (_ad._listener != null) {
            _ad._listener.onInterstitialAdShow(new LetoAdInfo());
        }
    }
}
