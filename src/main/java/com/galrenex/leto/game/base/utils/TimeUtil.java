package com.galrenex.leto.game.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * The current hour of the day, "0" to "23".
     */
    public static String getHour() {
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Whether two millisecond time stamps (as text) fall on the same local day; false when either
     * doesn't parse.
     */
    public static boolean isSameDay(String time1, String time2) {
        try {
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(Long.parseLong(time1));
            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(Long.parseLong(time2));
            return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                    && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String stampToDate(String millis, SimpleDateFormat format) {
        try {
            return format.format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The time left from now until the given millisecond time, e.g. "2天3小时15分"; "0分" once past.
     */
    public static String fromToday(long millis) {
        long minutes = Math.max(0, millis - System.currentTimeMillis()) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes % 60).append("分");
        return sb.toString();
    }
}
