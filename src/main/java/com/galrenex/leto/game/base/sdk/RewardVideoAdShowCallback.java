/*
 * Passes the ad API's reward video show event to the LetoRewardVideoAd's listener as
 * onRewardedVideoAdShow.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class RewardVideoAdShowCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoRewardVideoAd _ad;

    RewardVideoAdShowCallback(LetoRewardVideoAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // Nothing is delivered or queued while the ad has no listener.
        if (_ad._listener != null) {
            _ad._listener.onRewardedVideoAdShow(new LetoAdInfo());
        }
    }
}
