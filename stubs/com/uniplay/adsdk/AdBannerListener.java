// Stand-in for the uniplay ad SDK's banner listener (com.uniplay.adsdk.AdBannerListener).
package com.uniplay.adsdk;

public interface AdBannerListener {
    void onAdShow(Object ad);

    void onAdClick();

    void onAdError(String error);
}
