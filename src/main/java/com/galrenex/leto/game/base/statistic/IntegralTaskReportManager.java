/*
 * Sends integral-wall task events. Each helper fills an IntegralTaskLog with channel ID, user ID,
 * ckey, game ID, an event code in login_type and optional wall info. sendReportLog then turns the
 * record into JSON with Gson and sends it with RxVolley.get to the same statistics endpoint that
 * GameStatisticManager uses. The helpers differ only in the fixed code they send, 46 to 52. Every
 * helper passes a null listener, so only direct callers of sendReportLog get a result.
 */
package com.galrenex.leto.game.base.statistic;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.bean.IntegralTaskLog;
import com.galrenex.leto.game.base.bean.IntegralWallInfo;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

/**
 *  积分墙广告任务
 */

@Keep
public class IntegralTaskReportManager {
    private static final String TAG = IntegralTaskReportManager.class.getSimpleName();
    /**
     * @param appLogBean  上报的内容
     */
    public static void sendReportLog(Context context, IntegralTaskLog appLogBean, StatisticCallBack listener) {
        // A null bean returns without calling the listener.
        if (appLogBean == null) {
            return;
        }

        try {
            // The bean is serialized twice, once for this debug trace and once for the request.
            LetoTrace.d(TAG, "report: " + new Gson().toJson(appLogBean));
            HttpCallbackDecode<Object> callback = new HttpCallbackDecode<Object>(context, null) {
                @Override
                public void onDataSuccess(Object data) {
                    if (listener != null) {
                        listener.onSuccess("");
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    // The server's errCode is replaced by "-1"; only errMsg reaches the listener.
                    super.onFailure(errCode, errMsg);
                    if (listener != null) {
                        listener.onFail("-1", errMsg);
                    }
                }
            };
            // A throw while building or sending is caught below and discarded, with no trace and
            // no listener call.
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(appLogBean), false);
            RxVolley.get(SdkApi.sendStatisticLog(), httpParamsBuild.getHttpParams(), callback);
        } catch (Throwable e) {

        }
    }

    /**
     * 获取广告事件上报
     */
    public static void sendIntegralTask(Context context, int loginType, String ckey, String appId, int adFrom, int wallType, IntegralWallInfo info, int taskFrom, int fail) {
        // adFrom, taskFrom and fail are passed through as given. integralwall_info is set only
        // when info is non-null; otherwise the bean's default stays.
        IntegralTaskLog appLogBean = new IntegralTaskLog();
        appLogBean.setApp_id(BaseAppUtil.getChannelID(context));
        appLogBean.setMobile(LoginManager.getUserId(context));
        appLogBean.setCkey(ckey);
        appLogBean.setGame_id(appId);
        appLogBean.setLogin_type(loginType);
        appLogBean.setIntegralwall_type(wallType);
        appLogBean.setIntegralwall_from(taskFrom);
        appLogBean.setAd_from(adFrom);
        if (info != null) {
            appLogBean.setIntegralwall_info(info);
        }
        appLogBean.setFail(fail);
        sendReportLog(context, appLogBean, null);
    }

    /**
     * 积分墙加载成功上报
     * @param taskFrom 任务来源
     */
    public static void sendLoadedIntegralTask(Context context, String ckey, String appId, int wallType, IntegralWallInfo info, int taskFrom, int fail) {
        // login_type 46 and ad_from 4; this is the only fixed-code helper here that forwards a
        // fail value from its caller.
        sendIntegralTask(context, 46, ckey, appId, 4, wallType, info, taskFrom, fail);
    }

    /**
     * 开始下载上报
     */
    public static void sendDownloadStart(Context context, String ckey, String appId, int wallType, IntegralWallInfo info, int taskFrom) {
        // login_type 47, ad_from 4 and fail 0; the helpers for 48, 49, 50 and 51 below follow the
        // same pattern.
        sendIntegralTask(context, 47, ckey, appId, 4, wallType, info, taskFrom, 0);
    }

    /**
     * 下载成功上报
     */
    public static void sendDownloadSucceed(Context context, String ckey, String appId, int wallType, IntegralWallInfo info, int taskFrom) {
        sendIntegralTask(context, 48, ckey, appId, 4, wallType, info, taskFrom, 0);
    }

    /**
     * 安装成功上报
     */
    public static void sendInstallSucceed(Context context, String ckey, String appId, int wallType, IntegralWallInfo info, int taskFrom) {
        sendIntegralTask(context, 49, ckey, appId, 4, wallType, info, taskFrom, 0);
    }

    /**
     * 打开上报
     */
    public static void sendOpenApp(Context context, String ckey, String appId, int wallType, IntegralWallInfo info, int taskFrom) {
        sendIntegralTask(context, 50, ckey, appId, 4, wallType, info, taskFrom, 0);
    }

    /**
     * 领取奖励上报
     */
    public static void sendGetReward(Context context, String ckey, String appId, int wallType, IntegralWallInfo info, int taskFrom) {
        sendIntegralTask(context, 51, ckey, appId, 4, wallType, info, taskFrom, 0);
    }

    /**
     * 视频点击数上报
     */
    public static void sendVideoClick(Context context, String ckey, String appId, int wallType) {
        // A lighter record with login_type 52 and the wall type. ad_from, integralwall_from, info
        // and fail are not set, so they keep the IntegralTaskLog defaults.
        IntegralTaskLog appLogBean = new IntegralTaskLog();
        appLogBean.setApp_id(BaseAppUtil.getChannelID(context));
        appLogBean.setMobile(LoginManager.getUserId(context));
        appLogBean.setCkey(ckey);
        appLogBean.setGame_id(appId);
        appLogBean.setLogin_type(52);
        appLogBean.setIntegralwall_type(wallType);
        sendReportLog(context, appLogBean, null);
    }

    /**
     * This class's own result hook, separate from GameStatisticManager.StatisticCallBack.
     * onSuccess receives an empty string, and onFail always receives code "-1".
     */
    @Keep
    public interface StatisticCallBack {
        void onSuccess(String content);

        /**
         *
         * @param code -1：请求失败
         * @param msg 错误信息
         */
        void onFail(String code, String msg);
    }
}
