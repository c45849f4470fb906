package com.pelnefen.game.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Play time kept on the device: the guest trial's total, and today's play of a signed-in user.
 * FcmManager.init opens the store before any timer runs.
 */
public class FcmSpUtil {
    private static SharedPreferences _sp;

    public static void init(Context context) {
        _sp = context.getApplicationContext().getSharedPreferences("leto_fcm", Context.MODE_PRIVATE);
    }

    public static long tryPlayTime() {
        return _sp.getLong("try_play_time", 0);
    }

    public static void tryPlayFor(long millis) {
        _sp.edit().putLong("try_play_time", tryPlayTime() + millis).apply();
    }

    public static long todayPlayTime() {
        return today().equals(_sp.getString("play_day", "")) ? _sp.getLong("today_play_time", 0) : 0;
    }

    public static void todayPlayFor(long millis) {
        _sp.edit().putString("play_day", today()).putLong("today_play_time", todayPlayTime() + millis).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
