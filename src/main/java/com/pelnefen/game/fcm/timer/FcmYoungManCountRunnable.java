/*
 * Limits play to a daily time window and a total countdown. Each tick passes the interval to
 * FcmSpUtil.todayPlayFor. While the activity is reachable, the tick also compares the current
 * HHmmss time with the window from FcmConfig and shows a dialog when the time falls outside it.
 * When the countdown finishes, a dialog is shown whose text depends on the holiday flag. In both
 * cases, players without a bound ID card get the phone dialog instead of a message.
 */
package com.pelnefen.game.fcm.timer;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnefen.game.fcm.AntiAddictionDialog;
import com.pelnefen.game.fcm.FcmSpUtil;
import com.pelnefen.game.fcm.R;
import com.pelnefen.game.fcm.Util;
import com.pelnefen.game.fcm.model.FcmConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FcmYoungManCountRunnable extends BaseCountRunnable {
    public static final String TAG = "FcmYoungManCountRunnable";

    AntiAddictionDialog mDialog = null;
    long millisInFuture, countDownInterval;
    int startTime, endTime;
    boolean bindIdCard, isHoliday = false;
    FcmConfig _fcmConfig;
    /**
     * Uses the default time zone and yields only digits, so the clock time can be compared as an
     * integer.
     */
    SimpleDateFormat timeFormatter = new SimpleDateFormat("HHmmss");
    public WeakReference wrActivity;

    public FcmYoungManCountRunnable(Activity activity, boolean bindIdCard, long millisInFuture, long countDownInterval, FcmConfig fcmConfig) {
        super(millisInFuture, countDownInterval);
        wrActivity = new WeakReference(activity);
        this.bindIdCard = bindIdCard;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this._fcmConfig = fcmConfig;
        // Both bounds are HHmmss integers, and a time equal to either bound counts as inside the
        // window.
        startTime = fcmConfig.obtainStartTime();
        endTime = fcmConfig.obtainEndTime();
        isHoliday = fcmConfig.is_holiday == 1;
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

    public void doTick(long millisUntilFinished) {
        LetoTrace.d(TAG, "onTick: countdown " + millisInFuture + "  ----- onTick " + millisUntilFinished);
        Activity activity = (Activity) wrActivity.get();
        // Play time is recorded before the activity check, so it keeps counting after the activity
        // is collected.
        FcmSpUtil.todayPlayFor(countDownInterval);
        if (activity == null) {
            return;
        }
        // Take startTime 80000 and endTime 220000, and assume Util.toInt parses the digits. Then
        // 22:15:00 gives 221500, which is greater than endTime, so a dialog opens. The check runs
        // on every tick, so the dialog is shown again at each interval while outside the window.
        int currentTimeInt = currentTime();
        // outside the allowed play window (HHmmss)
        if (currentTimeInt > endTime || currentTimeInt < startTime) {
            if (!bindIdCard) {
                mDialog = AntiAddictionDialog.showPhone(activity.getFragmentManager(), true);
            } else {
                String msg = "";
                if (_fcmConfig != null) {
                    // A non-empty config message of type play_time is used; otherwise the string
                    // resource is the fallback.
                    msg = _fcmConfig.obtainMessageByType("play_time");
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.leto_fcm_content_time);
                }
                mDialog = AntiAddictionDialog.showContent(activity.getFragmentManager(), getString(R.string.leto_warm_tip), msg,  getString(R.string.leto_ok_to_exit));
            }
        }
    }

    public void doFinish() {
        LetoTrace.d(TAG, "onFinish");
        if (wrActivity.get() == null){
            return;
        }
        Activity activity = (Activity) wrActivity.get();
        if (!bindIdCard) {
            AntiAddictionDialog.showPhone(activity.getFragmentManager(), true);
        } else {
            String msg = "";
            // The flag starts from is_holiday at construction, but setHoliday can change it before
            // the finish.
            if (isHoliday()) {
                if (_fcmConfig != null) {
                    msg = _fcmConfig.obtainMessageByType("holiday_time");
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.leto_fcm_content_holiday);
                }
            } else {
                if (_fcmConfig != null) {
                    msg = _fcmConfig.obtainMessageByType("normal_time");
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.leto_fcm_content_workday);
                }
            }
            // getString returns an empty string once the activity is collected, so this last
            // fallback can still leave msg empty.
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.leto_fcm_content_holiday);
            }
            AntiAddictionDialog.showContent(activity.getFragmentManager(), getString(R.string.leto_warm_tip), msg, getString(R.string.leto_ok_to_exit));
        }
    }

    private int currentTime() {
        final int timeInt = Util.toInt(timeFormatter.format(new Date()));
        return timeInt;
    }

    /**
     * Returns an empty string instead of failing once the weakly held activity is gone.
     */
    private String getString(int id) {
        if (wrActivity.get() != null) {
            return ((Activity) wrActivity.get()).getString(id);
        }
        return "";
    }

    private boolean isHoliday() {
        return isHoliday;
    }

    public void setHoliday(boolean holiday) {
        isHoliday = holiday;
    }


}
