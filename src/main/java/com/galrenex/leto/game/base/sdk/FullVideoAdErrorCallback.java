/*
 * Reports a full-screen video error from the ad API to the LetoFullVideoAd's listener as
 * onFullVideoAdFailed.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class FullVideoAdErrorCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoFullVideoAd _ad;

    FullVideoAdErrorCallback(LetoFullVideoAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        if (_ad._listener != null) {
            // The message comes from errMsg; optString avoids an exception when that key is
            // missing.
            _ad._listener.onFullVideoAdFailed(new LetoAdError(data.optString("errMsg")));
        }
    }
}
