// Stand-in for the Umeng SDK setup (com.umeng.commonsdk.UMConfigure): only records that it was
// initialised.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sInited;

    public static boolean getInitStatus() {
        return sInited;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        sInited = true;
    }
}
