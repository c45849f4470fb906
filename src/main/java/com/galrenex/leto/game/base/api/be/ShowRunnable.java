/*
 * Shows the platform splash when run, skipping it if the activity is finishing or the splash was
 * nulled, as happens on load timeout.
 */
package com.galrenex.leto.game.base.api.be;

import android.app.Activity;

class ShowRunnable implements Runnable {
    private SplashAd _ad;
    private Activity _activity;

    ShowRunnable(SplashAd ad, Activity activity) {
        _ad = ad;
        _activity = activity;
    }

    @Override
    public void run() {
        if (!_activity.isFinishing() && _ad._splashAd != null) {
            _ad._splashAd.show();
        }
    }
}
