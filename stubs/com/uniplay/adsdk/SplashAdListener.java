// Stand-in for the uniplay ad SDK's splash listener (com.uniplay.adsdk.SplashAdListener).
package com.uniplay.adsdk;

public interface SplashAdListener {
    void onSplashAdShow();

    void onSplashAdClick();

    void onSplashAdFailed(String error);

    void onSplashAdDismiss();
}
