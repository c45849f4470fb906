/*
 * Runs SplashAd.doClose, so the close can be posted to the splash's handler.
 */
package com.galrenex.leto.game.base.api.be;

class CloseRunnable implements Runnable {
    private SplashAd _ad;

    CloseRunnable(SplashAd ad) {
        _ad = ad;
    }

    @Override
    public void run() {
        _ad.doClose();
    }
}
