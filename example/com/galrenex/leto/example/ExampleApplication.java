package com.galrenex.leto.example;

import android.app.Application;

import com.galrenex.leto.game.base.sdk.LetoAdSdk;

/**
 * Example host: the host's part of the SDK start, as a host app's Application does it.
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LetoAdSdk.init(this);
    }
}
