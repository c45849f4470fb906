/*
 * Relays the ad API's interstitial load event to the LetoInterstitialAd's listener as
 * onInterstitialAdLoaded.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class InterstitialAdLoadCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoInterstitialAd _ad;

    InterstitialAdLoadCallback(LetoInterstitialAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // Nothing happens when no listener is set at the moment of loading.
        if (_ad._listener != null) {
            _ad._listener.onInterstitialAdLoaded(new LetoAdInfo());
        }
    }
}
