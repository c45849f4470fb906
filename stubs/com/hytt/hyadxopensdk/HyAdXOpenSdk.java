// Stand-in for the hytt (Hongyi) ad SDK's entry point (com.hytt.hyadxopensdk.HyAdXOpenSdk): no ad service to
// set up.
package com.hytt.hyadxopensdk;

import android.content.Context;

public class HyAdXOpenSdk {
    private static HyAdXOpenSdk sInstance;

    public static synchronized HyAdXOpenSdk getInstance() {
        if (sInstance == null) {
            sInstance = new HyAdXOpenSdk();
        }
        return sInstance;
    }

    public void init(Context context, String appId) {
    }
}
