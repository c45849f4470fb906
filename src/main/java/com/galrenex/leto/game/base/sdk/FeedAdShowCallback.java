/*
 * Passes the ad API's feed show event to the LetoFeedAd's listener as onAdShow.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class FeedAdShowCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoFeedAd _ad;

    FeedAdShowCallback(LetoFeedAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // Nothing is delivered while the ad has no listener; the event is not queued.
        if (_ad._listener != null) {
            _ad._listener.onAdShow(new LetoAdInfo());
        }
    }
}
