/*
 * Reports a banner error from the ad API to the LetoBannerAd's listener as onBannerAdError.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class BannerAdErrorCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoBannerAd _ad;

    BannerAdErrorCallback(LetoBannerAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        if (_ad._listener != null) {
            // optString gives a default instead of throwing when the errMsg key is absent.
            _ad._listener.onBannerAdError(new LetoAdError(data.optString("errMsg")));
        }
    }
}
