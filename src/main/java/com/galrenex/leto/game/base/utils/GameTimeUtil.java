package com.galrenex.leto.game.base.utils;

import java.text.SimpleDateFormat;

/**
 * Today's total game play time, counted by the running game containers.
 */
public class GameTimeUtil {

    private static String _day = "";
    private static long _todayPlayTime;

    /**
     * @return milliseconds played today
     */
    public static synchronized long getTodayPlayTime() {
        checkDay();
        return _todayPlayTime;
    }

    /**
     * Adds time played by a game; a new day starts again from 0.
     */
    public static synchronized void addPlayTime(long millis) {
        checkDay();
        _todayPlayTime += millis;
    }

    private static void checkDay() {
        String today = TimeUtil.stampToDate(String.valueOf(System.currentTimeMillis()), new SimpleDateFormat("yyyyMMdd"));
        if (!today.equals(_day)) {
            _day = today;
            _todayPlayTime = 0;
        }
    }
}
