/*
 * Sends analytics events to an optional statistics helper class that is loaded by name through
 * reflection, so the SDK works whether or not that class is bundled. Each public send method
 * builds a fresh string map with uppercase keys and tags it with an event id, mostly a ThirdEvent
 * constant. It passes both through sentEvent to sendUMengLog, which checks supportUMeng and then
 * invokes the helper's sentEvent. init starts the helper when it is present and then reports an
 * INIT event with the package name. Activity resume and pause are forwarded along the same
 * reflective path.
 */
package com.galrenex.leto.game.base.dot;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.statistic.ThirdEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ThirdDotManager {
    private final static String TAG = ThirdDotManager.class.getSimpleName();
    /**
     * Fully qualified name of the helper class; every reflective method here resolves it again
     * with Class.forName, and nothing is cached.
     */
    private static String UMENGMangerClass = "com.pelnefen.game.statistics.umeng.UMengManager";

    /**
     * The helper's init runs only when the class resolves, but the INIT event is always
     * dispatched; without the class that event is dropped inside sendUMengLog.
     */
    public static void init(Context context) {
        if (supportUMeng()) {
            initUMengManager(context);
        }
        Map<String, String> map = new HashMap<>();
        map.put("PACKAGE_NAME", context.getPackageName());
        sentEvent(context, "INIT", map);
    }


    /**
     * Single routing point for every event in this class; the map is handed on unchanged.
     */
    public static void sentEvent(Context context, String eventId, Map<String, String> map) {
        sendUMengLog(context, eventId, map);
    }


    public static void sendGameSwitchEvent(Context context, Map<String, String> map) {
        sentEvent(context, "LETO_GAME_SWITCH", map);
    }

    public static void sendMoreGameEvent(Context context, Map<String, String> map) {
        sentEvent(context, "LETO_MORE_GAME", map);
    }

    public static void sendGameDownloadEvent(Context context, Map<String, String> map) {
        sentEvent(context, "LETO_GAME_DOWNLOAD", map);
    }

    /**
     * HashMap accepts null values, so a null gameId or closeType is sent as a null entry rather
     * than rejected.
     */
    public static void sendGameExitEvent(Context context, String gameId, String closeType) {
        Map<String, String> map = new HashMap<>();
        map.put("GAME_ID", gameId);
        map.put("CLOSE_TYPE", closeType);
        sentEvent(context, ThirdEvent.EVENT_GAME_EXIT, map);
    }

    /**
     * The ints become decimal strings, so compactId 3 is sent as "3".
     */
    public static void sendGameCenterClick(Context context, int compactId, int compact, String gameId) {
        Map<String, String> map = new HashMap<>();
        map.put("COMPACT_ID", String.valueOf(compactId));
        map.put("COMPACT", String.valueOf(compact));
        map.put("GAME_ID", gameId);
        sentEvent(context, ThirdEvent.EVENT_GAME_CENTER_GAME_CLICK, map);
    }

    public static void sendClassifyTabClick(Context context, String position, String tabName) {
        Map<String, String> map = new HashMap<>();
        map.put("POSITION", position);
        map.put("TAB_NAME", tabName);
        sentEvent(context, ThirdEvent.EVENT_CLASSIFY_TAB_SELECT, map);
    }

    /**
     * The event is sent with an empty map because there are no parameters to report.
     */
    public static void sendRankScrollDown(Context context) {
        HashMap<String, String> map = new HashMap<>();
        sentEvent(context, ThirdEvent.EVENT_RANK_SCROLL_DOWN, map);
    }

    /**
     * String.valueOf on a String changes only null, which becomes the text "null"; the click and
     * hide variants below do the same.
     */
    public static void sendCoinFloatShow(Context context, String coineType) {
        Map<String, String> map = new HashMap<>();
        map.put("COIN_TYPE", String.valueOf(coineType));
        sentEvent(context, ThirdEvent.EVENT_COIN_FLOAT_SHOW, map);
    }

    public static void sendCoinFloatClick(Context context, String coineType) {
        Map<String, String> map = new HashMap<>();
        map.put("COIN_TYPE", String.valueOf(coineType));
        sentEvent(context, ThirdEvent.EVENT_COIN_FLOAT_CLICK, map);
    }

    public static void sendCoinFloatHide(Context context, String coineType) {
        Map<String, String> map = new HashMap<>();
        map.put("COIN_TYPE", String.valueOf(coineType));
        sentEvent(context, ThirdEvent.EVENT_COIN_FLOAT_HIDE, map);
    }

    public static void sendCoinDialogShow(Context context, String scene) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        sentEvent(context, ThirdEvent.EVENT_COIN_DIALOG_SHOW, map);
    }

    public static void sendCoinDialogClose(Context context, String scene) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        sentEvent(context, ThirdEvent.EVENT_COIN_DIALOG_CLOSE, map);
    }

    public static void sendCoinDialogCommonButtonClick(Context context, String scene) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        sentEvent(context, ThirdEvent.EVENT_COIN_DIALOG_COMMON_GET_COIN, map);
    }

    public static void sendCoinDialogVideoButtonClick(Context context, String scene) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        sentEvent(context, ThirdEvent.EVENT_COIN_DIALOG_VIDEO_GET_COIN, map);
    }


    /**
     * funType is reported under the EXTEND_ID key, the same key the reward video events use for
     * extendId.
     */
    public static void sendRedPackDialogShow(Context context, String scene, int funType) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        map.put("EXTEND_ID", String.valueOf(funType));
        sentEvent(context, ThirdEvent.EVENT_REDPACK_DIALOG_SHOW, map);
    }

    public static void sendRedPackDialogClose(Context context, String scene, int funType) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        map.put("EXTEND_ID", String.valueOf(funType));
        sentEvent(context, ThirdEvent.EVENT_REDPACK_DIALOG_CLOSE, map);
    }


    public static void sendRedPackDialogOpen(Context context, String scene, int funType) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        map.put("EXTEND_ID", String.valueOf(funType));
        sentEvent(context, ThirdEvent.EVENT_REDPACK_DIALOG_GET_COIN, map);
    }


    public static void sendRewardVideoShow(Context context, String scene, int extendId) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        map.put("EXTEND_ID", String.valueOf(extendId));
        sentEvent(context, ThirdEvent.EVENT_REWARDED_VIDEO_SHOW, map);
    }

    public static void sendRewardVideoPlayComplete(Context context, String scene, int extendId) {
        Map<String, String> map = new HashMap<>();
        map.put("SCENE", scene);
        map.put("EXTEND_ID", String.valueOf(extendId));
        sentEvent(context, ThirdEvent.EVENT_REWARDED_VIDEO_COMPLETE, map);
    }

    /**
     * Returns false when the class cannot be found, logging a warning each time, or when
     * Class.forName throws NullPointerException for a null name. Every send calls this, so the
     * lookup and the warning repeat for each event.
     */
    public static boolean supportUMeng() {
        try {
            Class.forName(UMENGMangerClass);
        } catch (ClassNotFoundException e) {
            LetoTrace.w("Leto", "unsupport umeng statistic");
            return false;
        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }


    /**
     * 初始化
     */
    public static void initUMengManager(Context context) {
        // Expects a public init(Context) on the helper. The class object is passed as the
        // receiver, which invoke ignores only for static methods. Any failure, including a missing
        // method, is caught and its stack trace printed.
        try {
            Class<?> cls = Class.forName(UMENGMangerClass);
            Method method = cls.getMethod("init", Context.class);
            method.invoke(cls, context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * 发送统计
     */
    public static void sendUMengLog(Context context, String eventId, Map<String, String> params) {
        // This check comes before the reflective lookup, so when the class is missing the method
        // only logs and returns.
        if (!supportUMeng()) {
            LetoTrace.d(TAG, "the sdk version isnot support umeng!");
            return;
        }
        // Expects a public sentEvent(Context, String, Map). Every Throwable, including one thrown
        // inside the helper, is swallowed without a log, so a signature mismatch goes unnoticed.
        try {
            Class<?> cls = Class.forName(UMENGMangerClass);
            Method method = cls.getMethod("sentEvent", Context.class, String.class, Map.class);
            method.invoke(cls, context, eventId, params);
        } catch (Throwable t) {
        }
    }


    /**
     * onResume
     */
    public static void sendUMengOnResume(Activity activity) {
        // Forwards the Activity to the helper's onResume(Activity). It returns at once when the
        // class is missing, and any reflective or helper failure is swallowed.
        if (!supportUMeng()) {
            return;
        }
        try {
            Class<?> cls = Class.forName(UMENGMangerClass);
            Method method = cls.getMethod("onResume", Activity.class);
            method.invoke(cls, activity);
        } catch (Throwable t) {
        }
    }

    /**
     * onPause
     */
    public static void sendUMengOnPause(Activity activity) {
        // Mirror of sendUMengOnResume for the helper's onPause(Activity), with the same silent
        // handling of failures.
        if (!supportUMeng()) {
            return;
        }
        try {
            Class<?> cls = Class.forName(UMENGMangerClass);
            Method method = cls.getMethod("onPause", Activity.class);
            method.invoke(cls, activity);
        } catch (Throwable t) {
        }
    }
}
