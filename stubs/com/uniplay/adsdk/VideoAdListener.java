// Stand-in for the uniplay ad SDK's video listener (com.uniplay.adsdk.VideoAdListener).
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdReady();

    void onVideoAdStart();

    void onVideoAdFailed(String error);

    void onVideoAdComplete();

    void onVideoAdProgress(int current, int total);

    void onVideoAdClose();
}
