/*
 * Counts down a trial play period. Each tick passes the interval to FcmSpUtil.tryPlayFor. On
 * finish it passes one more interval and, if the activity is still reachable, shows the
 * AntiAddictionDialog phone dialog with false. The activity is held through a WeakReference, so
 * this timer does not keep it from being collected, and get() may return null.
 */
package com.pelnefen.game.fcm.timer;

import android.app.Activity;

import com.pelnefen.game.fcm.AntiAddictionDialog;
import com.pelnefen.game.fcm.FcmSpUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.ref.WeakReference;

public class FcmTryPlayCountRunnable extends BaseCountRunnable {
    public static final String TAG = "FcmTryPlayCountRunnable";
    /**
     * These shadow the base class fields of the same names with the same values, so the methods
     * here read their own copies.
     */
    long millisInFuture, countDownInterval;
    boolean isHoliday = false;
    public WeakReference wrActivity;

    public FcmTryPlayCountRunnable(Activity activity, long millisInFuture, long countDownInterval, boolean isHoliday) {
        super(millisInFuture, countDownInterval);
        wrActivity = new WeakReference(activity);
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.isHoliday = isHoliday;
        _listener = new CountDownListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                doTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                doFinish();
            }
        };
    }

    /**
     * The base class passes its interval here, not a remaining time.
     */
    public void doTick(long millisUntilFinished) {
        FcmSpUtil.tryPlayFor(countDownInterval);
    }

    public void doFinish() {
        LetoTrace.d(TAG, "onFinish");
        FcmSpUtil.tryPlayFor(countDownInterval);
        // The weak reference is checked before use because the activity may already be collected,
        // and the dialog is then skipped.
        if (wrActivity.get() != null){
            AntiAddictionDialog.showPhone(((Activity) wrActivity.get()).getFragmentManager(), false);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onCancel() {
        super.onCancel();
    }
}
