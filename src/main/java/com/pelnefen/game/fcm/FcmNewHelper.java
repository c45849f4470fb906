/*
 * Starts at most one play-time countdown per helper: signed-out users get a trial countdown from a
 * one-hour allowance less recorded trial time, or the phone dialog once it is spent; signed-in
 * users under 18 get a countdown of today's allowed time less today's play time. Each start
 * cancels the previous timer first.
 */
package com.pelnefen.game.fcm;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnefen.game.fcm.model.FcmConfig;
import com.pelnefen.game.fcm.timer.BaseCountRunnable;
import com.pelnefen.game.fcm.timer.FcmTryPlayCountRunnable;
import com.pelnefen.game.fcm.timer.FcmYoungManCountRunnable;
import com.galrenex.leto.game.base.login.LoginManager;

public class FcmNewHelper {

    private static final long countDownInterval = 1000L;
    BaseCountRunnable playCountDownTimer;

    public void cancelPlayCountDownTimer() {
        if (playCountDownTimer != null) {
            playCountDownTimer.onCancel();
        }
        playCountDownTimer = null;
    }

    public void startFcmFunction(FcmConfig config, String idNumber, Activity context) {
        if (config == null) {
            return;
        }
        // Clears any running timer so two countdowns never overlap; users 18 or older end with no
        // timer.
        this.cancelPlayCountDownTimer();
        boolean isLogin = LoginManager.isSignedIn(context);
        if (!isLogin) {
            // guests get one hour of trial play
            long max = 1000L * 60 * 60;
            // With 20 minutes recorded, 3,600,000 − 1,200,000 leaves 2,400,000 ms.
            long leftTime = max - FcmSpUtil.tryPlayTime();
            if (leftTime <= 0) {
                AntiAddictionDialog.showPhone(context.getFragmentManager(), false);
            } else {
                playCountDownTimer = new FcmTryPlayCountRunnable(context, leftTime, countDownInterval, config.is_holiday == 1);
                if (playCountDownTimer != null) {
                    playCountDownTimer.onStart();
                }
            }
            return;
        }
        // An empty or short id gives age 0, so such signed-in users are treated as under 18.
        int age = ageOf(idNumber);
        if (age < 18) {
            long total = config.obtainTodayMaxTime() - FcmSpUtil.todayPlayTime();
            playCountDownTimer = new FcmYoungManCountRunnable(context, !TextUtils.isEmpty(idNumber), total,
                    countDownInterval, config);
            if (playCountDownTimer != null) {
                playCountDownTimer.onStart();
            }
        }
    }

    private int ageOf(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return 0;
        } else {
            if (idNumber.length() < 14) {
                return 0;
            }
            // Characters 6 to 13, eight in all, are read as the birthday.
            String birthday = idNumber.substring(6, 14);
            return BirthdayToAgeUtil.ageOf(birthday);
        }
    }
}
