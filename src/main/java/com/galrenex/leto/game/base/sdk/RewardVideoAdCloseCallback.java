/*
 * Handles the reward video close event, calling onReward first when the video played to its end.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class RewardVideoAdCloseCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoRewardVideoAd _ad;

    RewardVideoAdCloseCallback(LetoRewardVideoAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        if (_ad._listener != null) {
            // A missing isEnded reads as false through optBoolean, so no reward is granted then;
            // onRewardedVideoAdClosed follows in every case with a listener.
            if (data.optBoolean("isEnded")) {
                _ad._listener.onReward();
            }
            _ad._listener.onRewardedVideoAdClosed(new LetoAdInfo());
        }
    }
}
