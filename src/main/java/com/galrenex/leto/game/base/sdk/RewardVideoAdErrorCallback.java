/*
 * Reports a reward video error from the ad API to the LetoRewardVideoAd's listener as
 * onRewardedVideoAdFailed.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class RewardVideoAdErrorCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoRewardVideoAd _ad;

    RewardVideoAdErrorCallback(LetoRewardVideoAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        if (_ad._listener != null) {
            // The error text is errMsg; optString gives a default instead of throwing when it is
            // missing.
            _ad._listener.onRewardedVideoAdFailed(new LetoAdError(data.optString("errMsg")));
        }
    }
}
