/*
 * Asks the splash's ad container to lay itself out again; nothing happens without a container.
 */
package com.galrenex.leto.game.base.api.be;

class ReRenderRunnable implements Runnable {
    private SplashAd _ad;

    ReRenderRunnable(SplashAd ad) {
        _ad = ad;
    }

    @Override
    public void run() {
        if (_ad._adContainer != null) {
            _ad._adContainer.requestLayout();
        }
    }
}
