/*
 * Tracks one game session for statistics reporting. A start log saves the app id, scene type and
 * start time, then begins a ten-second heartbeat driven by an Android Handler. An end log stops
 * the heartbeat and reports the elapsed seconds. Every report goes through
 * GameStatisticManager.statisticGameLog and carries the client key, service key, package type and
 * compact value, so those setters must run before the logs they should affect. sendEvent reuses
 * the app id, scene type and gcid saved by the last start log, so it depends on a start log having
 * run first.
 */
package com.galrenex.leto.game.base.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.trace.LetoTrace;

@Keep
public class ReportTaskManager {
    private static final String TAG = ReportTaskManager.class.getSimpleName();

    private long duration;
    /**
     * Heartbeat period in milliseconds; each beat also reports it divided by 1000, which is 10
     * seconds, as its elapsed value.
     */
    private static final long interval = 10000L;
    private String mAppId;
    private String mClientKey;
    private String mServiceKey;

    /**
     * Guards the heartbeat loop: the handler sends and reschedules a beat only while this is true.
     */
    private boolean isPolling = false;
    /**
     * Start time in epoch milliseconds; each start log sets it and each end log resets it to 0.
     */
    private long lastReportTime;
    private int mCompact;
    private int mPackageType;
    private int mGcid;
    private Context mContext;
    private int mSceneType;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs this
     * manager; only message code 0 is used.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Checking the flag here stops the loop even when a message was already being handled
            // as endPolling ran.
            if (isPolling) {
                // 发送心跳包
                GameStatisticManager.statisticGameLog(mContext, mAppId, StatisticEvent.LETO_GAME_HEART.ordinal(), 0,
                        mSceneType, mClientKey, mServiceKey, interval / 1000L, mPackageType, mCompact, null);
                // Each beat queues the next one, so beats repeat every 10 s until endPolling
                // clears the flag.
                mHandler.sendEmptyMessageDelayed(0, interval);
            }
        }
    };

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public ReportTaskManager(Context context) {
        mContext = context;
    }

    public void startPolling() {
        isPolling = true;
        // The first beat comes one interval later, not immediately.
        mHandler.sendEmptyMessageDelayed(0, interval);
    }

    public void endPolling() {
        isPolling = false;
        // Dropping pending code-0 messages ends the chain without waiting for the next beat.
        mHandler.removeMessages(0);
    }

    public void setServiceKey(String serviceKey) {
        mServiceKey = serviceKey;
    }
    private String getServiceKey() {
        return  mServiceKey;
    }

    public void setClientKey(String clientKey) {
        mClientKey = clientKey;
    }
    private String getClientKey() {
        return mClientKey;
    }

    public void setPackageType(int packageType) {
        mPackageType = packageType;
    }

    public int getPackageType() {
        return mPackageType;
    }

    public void setCompact(int compact) {
        mCompact = compact;
    }

    public void sendStartLog(Context context, String appId, int event, int sceneType, GameStatisticManager.StatisticCallBack callBack) {
        mContext = context;
        mAppId = appId;
        mSceneType = sceneType;
        lastReportTime = System.currentTimeMillis();
        LetoTrace.i(TAG, "start:" + lastReportTime);
        // Passes 0 in the slot where heartbeats put seconds and end logs put the duration; polling
        // then always starts.
        GameStatisticManager.statisticGameLog(context, appId, event, 0, sceneType, mClientKey, mServiceKey, 0, mPackageType, mCompact, callBack);
        startPolling();
    }

    public void sendStartLog(Context context, String appId, int event, int value, int sceneType, long version, GameStatisticManager.StatisticCallBack callBack) {
        mContext = context;
        mAppId = appId;
        mSceneType = sceneType;
        lastReportTime = System.currentTimeMillis();

        LetoTrace.i(TAG, "start:" + lastReportTime);
        // Like the simpler start log, but forwards the caller's value and version instead of
        // zeros.
        GameStatisticManager.statisticGameLog(context, appId, event, value, sceneType, mClientKey, mServiceKey, version, mPackageType, mCompact, callBack);
        startPolling();
    }

    public void sendStartLog(Context context, String appId, int event, int sceneType,boolean isVertical, int gcid, GameStatisticManager.StatisticCallBack callBack) {
        mContext = context;
        mAppId = appId;
        mSceneType = sceneType;
        lastReportTime = System.currentTimeMillis();
        // Saved so that later sendEvent calls report the same gcid.
        mGcid = gcid;
        LetoTrace.i(TAG, "start: " + appId + "----report start timestamp: " + lastReportTime);
        GameStatisticManager.statisticGameLog(context, appId, event, 0, sceneType, mClientKey,mServiceKey, 0, mPackageType,mCompact, gcid, callBack);
        // The heartbeat runs only when isVertical is true; otherwise only the start event is sent.
        if (isVertical) {
            isPolling = true;
            startPolling();
        }
    }

    public void sendEndLog(Context context, String appId, int event, int sceneType) {
        LetoTrace.i(TAG, "stop: " + appId + "----report end duration: " + duration);
        endPolling();
        // Integer division truncates to whole seconds: a start at 1,000,000 ms and an end at
        // 1,095,500 ms give 95.
        duration = Math.round((System.currentTimeMillis() - lastReportTime) / 1000L);
        GameStatisticManager.statisticGameLog(context, appId, event, 0,  sceneType,mClientKey,mServiceKey, duration, mPackageType,mCompact, null);
        // Clears the start time until the next start log sets it again.
        lastReportTime = 0;
    }

    public void sendEndLog(Context context, String appId, int event, int sceneType, int gcid) {
        // Saved so that later sendEvent calls report this gcid; it is also forwarded with the end
        // event.
        mGcid = gcid;
        LetoTrace.i(TAG, "stop: " + appId + "----report end duration: " + duration);
        endPolling();
        duration = Math.round((System.currentTimeMillis() - lastReportTime) / 1000L);
        GameStatisticManager.statisticGameLog(context, appId, event, 0, sceneType, mClientKey,mServiceKey, duration, mPackageType,mCompact,gcid, null);
        lastReportTime = 0;
    }

    public void sendEvent(Context context, int event, int value, GameStatisticManager.StatisticCallBack callBack) {
        mContext = context;
        LetoTrace.i(TAG, "start: " + mAppId + "----login_type: " + event);
        // Passes a fixed 2 where the other overload passes recommendType; every other field comes
        // from state saved earlier.
        GameStatisticManager.statisticGameLog(context, mAppId, event, value, mSceneType, mClientKey,mServiceKey, 0, 2, mPackageType,mCompact, mGcid, callBack);
    }

    public void sendEvent(Context context, int event, int value, int recommendType, GameStatisticManager.StatisticCallBack callBack) {
        mContext = context;
        LetoTrace.i(TAG, "start: " + mAppId + "----login_type: " + event);
        GameStatisticManager.statisticGameLog(context, mAppId, event, value, mSceneType, mClientKey,mServiceKey, 0, recommendType, mPackageType,mCompact, mGcid, callBack);
    }

}
