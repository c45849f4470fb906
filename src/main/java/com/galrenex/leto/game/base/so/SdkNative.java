package com.galrenex.leto.game.base.so;

import android.content.Context;
import android.os.Build;

import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

/**
 * Fills the SDK's ids in SdkConstant at start (there is no native library).
 */
public class SdkNative {
    public static void soInit(Context context) {
        SdkConstant.MGC_APPID = BaseAppUtil.getChannelID(context);
        SdkConstant.packageName = context.getPackageName();
        // Only checked for null: it marks this init as done.
        SdkConstant.deviceBean = Build.MODEL;
    }
}
