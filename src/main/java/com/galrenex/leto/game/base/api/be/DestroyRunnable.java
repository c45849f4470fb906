/*
 * Clears all views from the splash's ad container, doing nothing when it is null.
 */
package com.galrenex.leto.game.base.api.be;

class DestroyRunnable implements Runnable {
    private SplashAd _ad;

    DestroyRunnable(SplashAd ad) {
        _ad = ad;
    }

    @Override
    public void run() {
        if (_ad._adContainer != null) {
            _ad._adContainer.removeAllViews();
        }
    }
}
