/*
 * Relays the ad API's interstitial destroy event to the LetoInterstitialAd's listener as
 * onInterstitialAdDestroy, separate from close.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class InterstitialAdDestroyCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoInterstitialAd _ad;

    InterstitialAdDestroyCallback(LetoInterstitialAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // The listener is read per event, so one cleared earlier gets nothing.
        if (_ad._listener != null) {
            _ad._listener.onInterstitialAdDestroy(new LetoAdInfo());
        }
    }
}
