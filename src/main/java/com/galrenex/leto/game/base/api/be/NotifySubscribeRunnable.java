/*
 * Sends an event and its JSON data, as a string, to the game's container when run; if the
 * container is already null the event is dropped.
 */
package com.galrenex.leto.game.base.api.be;

import org.json.JSONObject;

class NotifySubscribeRunnable implements Runnable {
    private SplashAd _ad;
    private String _event;
    private JSONObject _data;

    NotifySubscribeRunnable(SplashAd ad, String event, JSONObject data) {
        _ad = ad;
        _event = event;
        _data = data;
    }

    @Override
    public void run() {
        if (_ad._letoContainer != null) {
            _ad._letoContainer.notifyServiceSubscribeHandler(_event, _data.toString(), 0);
        }
    }
}
