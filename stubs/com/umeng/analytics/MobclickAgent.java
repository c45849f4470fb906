// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): keeps the events it is
// given in memory; nothing leaves the machine.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> sEvents = new ArrayList<>();

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(sEvents);
    }

    private static synchronized void keep(String event) {
        sEvents.add(event);
    }

    public static void onResume(Context context) {
        keep("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        keep("pause:" + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        // The id and the map's toString run together with no separator, e.g.
        // "event:share{from=menu}".
        keep("event:" + eventId + params);
    }

    public static void onPageStart(String page) {
        keep("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        keep("pageEnd:" + page);
    }
}
