/*
 * Handles the full-screen video close event, granting a reward first when the video played to its
 * end.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class FullVideoAdCloseCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoFullVideoAd _ad;

    FullVideoAdCloseCallback(LetoFullVideoAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        if (_ad._listener != null) {
            // optBoolean treats a missing isEnded as false, so onReward then is skipped and only
            // the close is reported, always after any reward.
            if (data.optBoolean("isEnded")) {
                _ad._listener.onReward();
            }
            _ad._listener.onFullVideoAdClosed(new LetoAdInfo());
        }
    }
}
