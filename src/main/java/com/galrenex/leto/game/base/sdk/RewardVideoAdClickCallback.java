/*
 * Forwards each reward video click from the ad API to the LetoRewardVideoAd's listener as
 * onRewardedVideoAdClicked.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class RewardVideoAdClickCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoRewardVideoAd _ad;

    RewardVideoAdClickCallback(LetoRewardVideoAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // Dropped when no listener is set; the event data is ignored.
        if (_ad._listener != null) {
            _ad._listener.onRewardedVideoAdClicked(new LetoAdInfo());
        }
    }
}
