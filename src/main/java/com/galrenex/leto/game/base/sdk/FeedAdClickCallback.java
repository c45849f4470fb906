/*
 * Forwards each feed ad click from the ad API to the LetoFeedAd's listener as onAdClicked.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class FeedAdClickCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoFeedAd _ad;

    FeedAdClickCallback(LetoFeedAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // Dropped when no listener is set; the event data is not read.
        if (_ad._listener != null) {
            _ad._listener.onAdClicked(new LetoAdInfo());
        }
    }
}
