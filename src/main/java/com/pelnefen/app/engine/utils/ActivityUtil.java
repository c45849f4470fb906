/*
 * Small helpers for finishing an activity and labelling its task in the recent-apps list.
 */
package com.pelnefen.app.engine.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;

public class ActivityUtil {
    public static void finish(Activity activity) {
        // Does nothing for a null activity or one that is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Names the task in the recent-apps list after the mini-program.
     */
    public static void setTaskDescription(Activity activity, String iconUrl, String title, int engineType) {
        // TaskDescription exists only from API 21, and a null title leaves the task's label
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21 && title != null) {
            activity.setTaskDescription(new ActivityManager.TaskDescription(title));
        }
    }
}
