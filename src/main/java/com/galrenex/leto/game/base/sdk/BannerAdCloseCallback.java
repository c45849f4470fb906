/*
 * Turns the ad API's banner close event into onBannerAdClose on the LetoBannerAd's current
 * listener.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

class BannerAdCloseCallback implements LetoAdApi.ILetoAdApiCallback {
    private LetoBannerAd _ad;

    BannerAdCloseCallback(LetoBannerAd ad) {
        _ad = ad;
    }

    @Override
    public void onApiEvent(JSONObject data) {
        // Event data is ignored; a fresh empty LetoAdInfo is passed every time.
        if (_ad._listener != null) {
            _ad._listener.onBannerAdClose(new LetoAdInfo());
        }
    }
}
