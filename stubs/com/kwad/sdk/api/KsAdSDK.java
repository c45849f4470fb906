// Stand-in for the Kuaishou ad SDK's entry point (com.kwad.sdk.api.KsAdSDK): no ad service; it hands out the
// stand-in loader.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static KsLoadManager sLoadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
