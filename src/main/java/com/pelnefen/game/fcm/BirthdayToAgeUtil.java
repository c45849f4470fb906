package com.pelnefen.game.fcm;

import java.util.Calendar;

public class BirthdayToAgeUtil {
    /**
     * Full years from a yyyyMMdd birthday to today; 0 for a text that is no such date.
     */
    public static int ageOf(String birthday) {
        int date = Util.toInt(birthday);
        if (date <= 0) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - date / 10000;
        int monthDay = (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
        if (monthDay < date % 10000) {
            age--;
        }
        return Math.max(age, 0);
    }
}
