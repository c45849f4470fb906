package com.pelnefen.game.fcm.model;

import com.pelnefen.game.fcm.Util;

import java.util.Map;

/**
 * The anti-addiction rule of fcm/rule: the hours a minor may play ("HH:mm:ss"), today's allowance
 * in minutes on workdays and holidays, and the messages to show by type ("play_time",
 * "normal_time", "holiday_time").
 */
public class FcmConfig {
    public int is_holiday;
    public String start_time;
    public String end_time;
    public int normal_time;
    public int holiday_time;
    public Map<String, String> messages;

    public long obtainTodayMaxTime() {
        return 60 * 1000L * (is_holiday == 1 ? holiday_time : normal_time);
    }

    public int obtainStartTime() {
        return Util.toInt(start_time == null ? null : start_time.replace(":", ""));
    }

    public int obtainEndTime() {
        return Util.toInt(end_time == null ? null : end_time.replace(":", ""));
    }

    public String obtainMessageByType(String type) {
        return messages == null ? null : messages.get(type);
    }
}
