/*
 * Gives the container short and long vibration calls. Each vibrates once for a fixed time when the
 * VIBRATE permission is granted. Without permission, the call is handed to the container's
 * permission request as a pending invocation.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

/***
 * 手机震动
 */
@LetoApi(names = {
        "vibrateShort",
        "vibrateLong"
})
public class VibrateModule extends AbsModule {
    // Durations in milliseconds passed to Vibrator.vibrate: 15 ms for a short tap, 400 ms for a
    // long buzz.
    private static final int VIBRATE_SHORT = 15;
    private static final int VIBRATE_LONG = 400;

    public VibrateModule(Context context) {
        super(context);
    }

    // Reports 0 right after starting the vibration, without waiting for it to end. Without
    // permission, the callback goes into the pending invocation and is not called here.
    public void vibrateShort(String event, String params, IApiCallback callback) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_SHORT);
            callback.onResult(packageResultData(event, 0, null));
        } else {
            PendingApiInvocation pendingInvocation = new PendingApiInvocation();
            pendingInvocation.event = event;
            pendingInvocation.params = params;
            pendingInvocation.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.VIBRATE}, pendingInvocation);
        }
    }

    // Same flow as vibrateShort, using VIBRATE_LONG.
    public void vibrateLong(String event, String params, IApiCallback callback) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_LONG);
            callback.onResult(packageResultData(event, 0, null));
        } else {
            PendingApiInvocation pendingInvocation = new PendingApiInvocation();
            pendingInvocation.event = event;
            pendingInvocation.params = params;
            pendingInvocation.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.VIBRATE}, pendingInvocation);
        }
    }
}
