/*
 * Static wrappers over UMeng: init starts the SDK once, and the other methods pass custom events
 * and activity resumes and pauses on to MobclickAgent.
 */
package com.pelnefen.game.statistics.umeng;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * The UMeng analytics bridge ThirdDotManager reaches by class name.
 */
@Keep
public class UMengManager {

    public static void init(Context context) {
        // UMConfigure.init runs only while the SDK reports it is not initialised, so repeated init
        // calls leave it as it is.
        if (!UMConfigure.getInitStatus()) {
            UMConfigure.init(context.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    public static void sentEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
