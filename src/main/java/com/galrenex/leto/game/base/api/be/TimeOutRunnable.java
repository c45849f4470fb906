package com.galrenex.leto.game.base.api.be;

import com.galrenex.leto.game.base.trace.LetoTrace;

/**
 * The splash did not load in time: it is given up and reported as failed.
 */
class TimeOutRunnable implements Runnable {
    private SplashAd _ad;

    TimeOutRunnable(SplashAd ad) {
        _ad = ad;
    }

    @Override
    public void run() {
        if (_ad._loaded) {
            return;
        }
        LetoTrace.d(SplashAd.TAG, "load time out");
        if (_ad._splashAd != null) {
            _ad._splashAd.destroy();
            _ad._splashAd = null;
        }
        _ad.resetStatus();
        _ad.notifyAdError("load time out");
        if (_ad._splashAdListener != null) {
            _ad._splashAdListener.onFailed("", "load time out");
        }
    }
}
