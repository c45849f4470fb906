/*
 * Relays the ad API's reward video load event to the LetoRewardVideoAd's listener as
 * onRewardedVideoAdLoaded.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class RewardVideoAdLoadCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoRewardVideoAd _ad;

    RewardVideoAdLoadCallback(LetoRewardVideoAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // The listener is read per event; with none set, the load is dropped.
        if (_ad._listener != null) {
            _ad._listener.onRewardedVideoAdLoaded(new LetoAdInfo());
        }
    }
}
