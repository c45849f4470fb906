package com.pelnefen.app.hull;

/**
 * The screen an APK float sits on; it installs the game's APK.
 */
public interface ApkFloatHost {
    void onInstall();
}
