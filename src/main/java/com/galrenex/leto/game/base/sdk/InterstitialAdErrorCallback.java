/*
 * Reports an interstitial error from the ad API to the LetoInterstitialAd's listener as
 * onInterstitialAdFailed.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class InterstitialAdErrorCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoInterstitialAd _ad;

    InterstitialAdErrorCallback(LetoInterstitialAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        if (_ad._listener != null) {
            // Only errMsg is taken from the event; optString does not throw when it is absent.
            _ad._listener.onInterstitialAdFailed(new LetoAdError(data.optString("errMsg")));
        }
    }
}
