/*
 * Reports promoted-app download, install and open events with the same IntegralTaskLog record and
 * statistics endpoint as IntegralTaskReportManager. Event codes come from
 * StatisticEvent.getValue() instead of ordinals. Each helper calls sendIntegralTask with ad_from 4
 * and with integralwall_from and fail both 0. sendIntegralTask also records the info's app ID as
 * benefits_task. It then passes a null listener to sendReportLog, which turns the record into JSON
 * with Gson and sends it with RxVolley.get.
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
 * 推广应用事件上报
 */

@Keep
public class PushAppReportManager {
    private static final String TAG = PushAppReportManager.class.getSimpleName();
    /**
     * @param appLogBean  上报的内容
     */
    public static void sendReportLog(Context context, IntegralTaskLog appLogBean, StatisticCallBack listener) {
        // A null bean returns without calling the listener.
        if (appLogBean == null) {
            return;
        }

        try {
            // The bean is serialized once for this debug trace and again for the request.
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
                    // The server's errCode is replaced by "-1"; only errMsg is passed on.
                    super.onFailure(errCode, errMsg);
                    if (listener != null) {
                        listener.onFail("-1", errMsg);
                    }
                }
            };
            // A throw while building or sending is swallowed by the empty catch below, and the
            // listener is not told.
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(appLogBean), false);
            RxVolley.get(SdkApi.sendStatisticLog(), httpParamsBuild.getHttpParams(), callback);
        } catch (Throwable e) {

        }
    }

    /**
     * 获取广告事件上报
     */
    public static void sendIntegralTask(Context context, int loginType, String ckey, String appId, int adFrom, int wallType, IntegralWallInfo info, int taskFrom, int fail) {
        IntegralTaskLog appLogBean = new IntegralTaskLog();
        appLogBean.setApp_id(BaseAppUtil.getChannelID(context));
        appLogBean.setMobile(LoginManager.getUserId(context));
        appLogBean.setCkey(ckey);
        appLogBean.setGame_id(appId);
        appLogBean.setLogin_type(loginType);
        appLogBean.setIntegralwall_type(wallType);
        appLogBean.setIntegralwall_from(taskFrom);
        // ad_from, integralwall_from and fail come straight from the arguments; the helpers below
        // always pass 4, 0 and 0.
        appLogBean.setAd_from(adFrom);
        if (info != null) {
            appLogBean.setIntegralwall_info(info);
        }
        appLogBean.setFail(fail);
        // benefits_task holds the app ID read from info; without info it keeps the bean's default.
        if (info != null) {
            appLogBean.setBenefits_task(info.getAppId());
        }
        sendReportLog(context, appLogBean, null);
    }

    public static void sendDownloadStart(Context context, String ckey, String appId, int wallType, IntegralWallInfo info) {
        // The four helpers differ only in which StatisticEvent value becomes login_type; the wall
        // type and info are passed through as given.
        sendIntegralTask(context, StatisticEvent.LETO_PUSH_APP_DOWNLOAD_START.getValue(),
                ckey, appId, 4, wallType, info, 0, 0);
    }

    public static void sendDownloadSucceed(Context context, String ckey, String appId, int wallType, IntegralWallInfo info) {
        sendIntegralTask(context, StatisticEvent.LETO_PUSH_APP_DOWNLOAD_SUCCESS.getValue(),
                ckey, appId, 4, wallType, info, 0, 0);
    }

    public static void sendInstallSucceed(Context context, String ckey, String appId, int wallType, IntegralWallInfo info) {
        sendIntegralTask(context, StatisticEvent.LETO_PUSH_APP_INSTALL_SUCCESS.getValue(),
                ckey, appId, 4, wallType, info, 0, 0);
    }

    public static void sendOpenApp(Context context, String ckey, String appId, int wallType, IntegralWallInfo info) {
        sendIntegralTask(context, StatisticEvent.LETO_PUSH_APP_OPEN_APP.getValue(),
                ckey, appId, 4, wallType, info, 0, 0);
    }

    /**
     * Separate from the same-named interfaces of the other managers. onSuccess receives an empty
     * string and onFail always receives code "-1".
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
