package com.galrenex.leto.game.base.api.be;

import com.galrenex.leto.game.base.be.AdManager;

/**
 * Tries the next splash config, or the default one after the last.
 */
class LoadFailRunnable implements Runnable {
    private SplashAd _ad;

    LoadFailRunnable(SplashAd ad) {
        _ad = ad;
    }

    @Override
    public void run() {
        _ad._loading = false;
        if (!AdManager.getInstance().nextSplashAdConfig()) {
            _ad.doLoad();
        } else {
            _ad.loadDefaultSplashAd();
        }
    }
}
