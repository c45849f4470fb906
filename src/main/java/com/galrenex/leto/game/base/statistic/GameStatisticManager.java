/*
 * Builds game analytics records and sends them to the statistics endpoint from SdkApi: the record
 * is turned into JSON by Gson, wrapped by HttpParamsBuild and sent with RxVolley.get. Most public
 * methods are thin overloads that fill defaults (zeros, empty strings, false, a null listener) and
 * pass the call down a chain. That chain ends at the 25-parameter statisticGameLog, the only
 * method that fills a GameLog; it combines the arguments with channel, login and device data read
 * from the Context. Several callers send enum ordinals as the event code, so the declaration order
 * of StatisticEvent and LetoScene becomes part of the reported values. Results arrive later
 * through StatisticCallBack, or at once with code "-1" when building or sending throws. jumpToGame
 * stands apart: it reports to ThirdDotManager and to a separate jump endpoint.
 */
package com.galrenex.leto.game.base.statistic;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameLog;
import com.galrenex.leto.game.base.bean.JumpGameRequestBean;
import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.dot.ThirdDotManager;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MacUtil;
import com.galrenex.leto.game.base.utils.NetUtil;

import java.util.HashMap;

/**
 * 通用游戏上报
 */

@Keep
public class GameStatisticManager {
    /**
     * 游戏界面的第三方上报事件
     */
    @Deprecated
    public static void jumpToGame(Context context, String srcAppId, String appId, String memId, String mobile, int clickType) {
        // Precondition: context must be non-null, because getPackageName runs here, before the try
        // block, so a null context throws to the caller instead of being caught below. The map
        // passes the source app, the target app and the host package name to ThirdDotManager.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("SRC_APP_ID", srcAppId);
        hashMap.put("APP_ID", appId);
        hashMap.put("PACKAGE_NAME", context.getPackageName());
        ThirdDotManager.sendGameSwitchEvent(context, hashMap);

        try {
            // A second, independent report of the same jump: the bean goes to the endpoint from
            // SdkApi.getJumpDot, not to the statistics endpoint used by every other method in this
            // class.
            JumpGameRequestBean bean = new JumpGameRequestBean();
            bean.setApp_from(srcAppId);     // 入口位点
            bean.setApp_to(appId);          // 目标appid
            bean.setMem_id(memId);
            bean.setMobile(mobile);         // 手机号
            bean.setClick_type(clickType);  // 点击类型

            // The caller supplies no listener here, so success is ignored and failure is left to
            // the base HttpCallbackDecode handling.
            HttpCallbackDecode<Object> callback = new HttpCallbackDecode<Object>(context, null) {
                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                }

                @Override
                public void onDataSuccess(Object data) {

                }
            };
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(bean), false);
            RxVolley.get(SdkApi.getJumpDot(), httpParamsBuild.getHttpParams(), callback);
        } catch (Throwable e) {
            // Errors while building or sending are passed to ThrowableExtension.printStackTrace and not rethrown.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 统计退出游戏事件
     */
    public static void statisticExitGameLog(Context context, AppConfig appConfig, int gameCoins, int compact) {
        // Exit report whose event code is the ordinal of LETO_GAME_QUIT, so reordering
        // StatisticEvent changes the sent value. Scene, client key, package type and version come
        // from appConfig. timer_status follows MGCSharedModel.shouldShowCoinFloat, and gameCoins
        // is sent as coins. It resolves to the 22-argument overload with a null listener, so no
        // result comes back.
        statisticGameLog(context, appConfig.getAppId(), StatisticEvent.LETO_GAME_QUIT.ordinal(), 0, appConfig.getScene(), appConfig.getClientKey(), 0L
                , 0, "", appConfig.getPackageType(), appConfig.getMgcGameVersion(), "", MGCSharedModel.shouldShowCoinFloat(context), gameCoins, 0, 0, compact, 0, 0, 0, "", null);

    }

    /***** 以下上报带有异步结果 *****/
    /**
     * 统计游戏事件
     *
     * @param letoScene 游戏上报节点
     */
    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int letoScene,
                                        String arrayd, String desc, long timeSec, int fail, int packageType,
                                        int compact, int position, int compactId, int gc_id, String gc_source, StatisticCallBack listener) {
        // Delegates to the 22-argument overload with step 0, an empty report description, empty
        // version and ad info, the timer off and all coin fields 0. The desc argument of this
        // overload is not among the values it forwards.
        statisticGameLog(context, appId, loginType, 0, letoScene,
                arrayd, timeSec, fail, "", packageType, "", "", false, 0, 0, 0, compact, position, compactId, gc_id, gc_source, listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int letoScene,
                                        String arrayd, String desc, long timeSec, int fail, int packageType,
                                        int compact, int position, StatisticCallBack listener) {
        // Resolves to the 14-argument overload that takes both desc and reportDesc, passing an
        // empty reportDesc and an empty mgcVersion.
        statisticGameLog(context, appId, loginType, letoScene, arrayd, desc, timeSec, fail, "", packageType, "", compact, position, listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int letoScene,
                                        String arrayd, String desc, long timeSec, int fail, int packageType,
                                        String mgcVersion, StatisticCallBack listener) {
        // Same route, with reportDesc empty and compact and position both 0.
        statisticGameLog(context, appId, loginType, letoScene, arrayd, desc, timeSec, fail, "", packageType, mgcVersion, 0, 0, listener);
    }

    @Keep
    public static void statisticGameInfoLog(Context context, String appId, int loginType, int letoScene,
                                            String arrayd, String desc, long timeSec, int fail, String reportDesc,
                                            int packageType, String mgcVersion, int compact, StatisticCallBack listener) {
        // Unlike its neighbours, this one forwards the caller's reportDesc, which becomes the text
        // sent in report_desc; position is 0.
        statisticGameLog(context, appId, loginType, letoScene, arrayd, desc, timeSec, fail, reportDesc, packageType, mgcVersion, compact, 0, listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int letoScene,
                                        String arrayd, String desc, long timeSec, int fail, String reportDesc,
                                        int packageType, int compact, StatisticCallBack listener) {
        // Forwards reportDesc but sends an empty mgcVersion and position 0.
        statisticGameLog(context, appId, loginType, letoScene, arrayd, desc, timeSec, fail, reportDesc, packageType, "", compact, 0, listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int letoScene,
                                        String arrayd, String desc, long timeSec, int fail, String reportDesc,
                                        int packageType, String mgcVersion, int compact, int position, StatisticCallBack listener) {
        // Hands off to the overload that has no separate desc: reportDesc fills that overload's
        // desc slot and adInfo is empty. Of the two description arguments, only reportDesc reaches
        // report_desc.
        statisticGameLog(context, appId, loginType, letoScene, arrayd, timeSec, fail, reportDesc, packageType, mgcVersion, "", compact, position, listener);
    }

    /**
     * 游戏中转页 统计游戏事件
     *
     * @param letoScene 游戏上报节点
     */
    public static void statisticGameLog(Context context, String appId, int loginType, int letoScene,
                                        String arrayd, long timeSec, int fail, String desc, int packageType,
                                        String mgcVersion, String adInfo, int compact, int position, StatisticCallBack listener) {
        // Adds step 0, turns the timer off and zeroes the coin, compactId and gc fields, then
        // continues to the 22-argument overload.
        statisticGameLog(context, appId, loginType, 0, letoScene,
                arrayd, timeSec, fail, desc, packageType, mgcVersion, adInfo, false, 0, 0, 0, compact, position, 0, 0, "", listener);
    }

    /**
     * 统计金币事件
     */
    public static void statisticCoinLog(Context context, String appId, int loginType, String arrayd, int packageType,
                                        String mgcVersion, boolean timerStatus, int coins, int coinsFrom, int gameCoinsPer,
                                        int compact, int position) {
        // Coin report with the LetoScene.DEFAULT ordinal as scene; step, timeSec and fail are 0
        // and the listener is null. Besides the identifiers, only timerStatus and the three coin
        // values carry event data.
        statisticGameLog(context, appId, loginType, 0, LetoScene.DEFAULT.ordinal(),
                arrayd, 0L, 0, "", packageType, mgcVersion, "", timerStatus, coins, coinsFrom, gameCoinsPer, compact, position, 0, 0, "", null);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, long timeSec, int fail, String desc, int packageType,
                                        String mgcVersion, int compact, int position, StatisticCallBack listener) {
        // Adds an empty adInfo and continues to the 15-argument overload that keeps step.
        statisticGameLog(context, appId, loginType, step, letoScene, arrayd, timeSec, fail, desc, packageType, mgcVersion, "", compact, position, listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, long timeSec, int fail, String desc, int packageType,
                                        String mgcVersion, String adInfo, int compact, int position, StatisticCallBack listener) {
        // The timer is off and the coin values are 0, while step, desc, version and ad info are
        // kept as given.
        statisticGameLog(context, appId, loginType, step, letoScene,
                arrayd, timeSec, fail, desc, packageType, mgcVersion, adInfo, false, 0, 0, 0, compact, position, 0, 0, "", listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, String desc, long timeSec, int fail, int packageType,
                                        int compact, int position, int compactId, int gc_id, String gc_source, StatisticCallBack listener) {
        // Like the first overload but keeps step; the report description, version and ad info are
        // still sent empty.
        statisticGameLog(context, appId, loginType, step, letoScene,
                arrayd, timeSec, fail, "", packageType, "", "", false, 0, 0, 0, compact, position, compactId, gc_id, gc_source, listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, long timeSec, int fail, String desc, int packageType,
                                        String mgcGameVersion, String adInfo, boolean timerStatus, int coins, int coinsFrom, int gameCoinsPer,
                                        int compact, int position, int compactId, int gc_id, String gc_source, StatisticCallBack listener) {
        // videoScene defaults to 0.
        statisticGameLog(context, appId, loginType, step, letoScene,
                arrayd, timeSec, fail, desc, packageType, mgcGameVersion, adInfo, timerStatus, coins, coinsFrom, gameCoinsPer,
                compact, position, compactId, gc_id, gc_source, 0, listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, long timeSec, int fail, String desc, int packageType,
                                        String mgcGameVersion, String adInfo, boolean timerStatus, int coins, int coinsFrom, int gameCoinsPer,
                                        int compact, int position, int compactId, int gc_id, String gc_source, int videoScene, StatisticCallBack listener) {
        // benefitsType defaults to empty and benefitsTask to 0; this is the last hop before the
        // overload that builds the record.
        statisticGameLog(context, appId, loginType, step, letoScene,
                arrayd, timeSec, fail, desc, packageType, mgcGameVersion, adInfo, timerStatus, coins, coinsFrom, gameCoinsPer,
                compact, position, compactId, gc_id, gc_source, videoScene, "", 0, listener);
    }

    /**
     * Builds and sends one GameLog; every report method in this class except jumpToGame ends here.
     * The listener hears onSuccess with "report_ok" after a server success, onFail with the
     * server's code after a server failure, or onFail with "-1" when something below throws.
     */
    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, long timeSec, int fail, String desc, int
                                                packageType,
                                        String mgcGameVersion, String adInfo, boolean timerStatus, int coins, int coinsFrom, int gameCoinsPer, int compact, int position, int compactId, int gc_id, String gc_source, int videoScene, String benefitsType, int benefitsTask, StatisticCallBack listener) {
        // A null context returns at once without calling the listener, so a caller waiting on it
        // gets no result.
        if (context == null) {
            return;
        }

        try {
            // Argument values are mixed with values looked up on every call: channel ID and app
            // version from BaseAppUtil, user ID from LoginManager, and the game-center type from a
            // static field of MGCSharedModel.
            GameLog info = new GameLog();
            info.setGame_id(appId); // 游戏ID
            info.setLogin_type(loginType); // 拉起类型
            info.setStep(step);// 步骤
            info.setScene_type(letoScene);// 场景
            info.setCkey(arrayd);// 场景ID
            info.setTime_sec(timeSec); // 停留时长
            info.setApp_id(BaseAppUtil.getChannelID(context)); // 渠道ID
            info.setMobile(LoginManager.getUserId(context));// 用户ID
            info.setGamecenter_type(MGCSharedModel.gameCenterType);//游戏中心类型
            // The boolean is sent as 1 for true and 0 for false.
            info.setTimer_status(timerStatus ? 1 : 0);
            info.setCoins(coins);//此次所获得的金币
            info.setCoins_from(coinsFrom);//此次广告所获得的金币数
            info.setGame_coinsper(gameCoinsPer);//游戏结算比例
            info.setFail(fail); // 失败原因
            info.setReport_desc(desc);
            info.setPackage_type(packageType); // 包类型
            // Device data is read fresh for each report: MAC address, network type, user agent and
            // local IP.
            info.setMac(MacUtil.getMacAddress(context));
            info.setNetwork(NetUtil.getNetworkType(context));
            info.setUserua(DeviceInfo.getUserAgent(context));
            info.setLocal_ip(DeviceInfo.getIPAddress(context));
            // guid is set only when a third-party user exists; otherwise the field keeps whatever
            // default GameLog has.
            ThirdUser thirdUser = GameUtil.getThirdUserInfo(context);
            if (thirdUser != null) {
                info.setGuid(thirdUser.getGuid());
            }
            info.setMgc_version(mgcGameVersion);
            info.setAdinfo(adInfo);
            info.setVideo_scene(videoScene);

            info.setCompact(compact);
            info.setPosition(position);
            info.setCompact_id(compactId);
            info.setGc_id(gc_id);
            info.setGc_source(gc_source);
            info.setApp_version(BaseAppUtil.getAppVersionName(context));
            info.setBenefits_type(benefitsType);
            info.setBenefits_task(benefitsTask);

            // Debug trace of the main identifiers only; the full record is not logged here.
            LetoTrace.d("GameStatisticManager", "appId: " + appId + "----login type: " + loginType + "----fail: " + fail + "----step: " + step + "----compact:" + compact + "----compact_id:" + compactId + "----benefits_type:" + benefitsType + "----benefits_task:" + benefitsTask);
            // Declared as a raw type. It turns the HTTP result into StatisticCallBack calls:
            // onFailure runs the base handling first, then passes the server's code and message
            // through unchanged.
            HttpCallbackDecode callback = new HttpCallbackDecode<Object>(context, null) {
                @Override
                public void onDataSuccess(Object data) {
                    if (listener != null) {
                        listener.onSuccess("report_ok");
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    super.onFailure(errCode, errMsg);
                    if (listener != null) {
                        listener.onFail(errCode, errMsg);
                    }
                }
            };

            // This inner try covers serialization and dispatch. A throw here is printed and
            // reported as "-1" with a fixed message, while throws from building the record above
            // fall to the outer catch clauses.
            try {
                HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(info), false);
                RxVolley.get(SdkApi.sendStatisticLog(), httpParamsBuild.getHttpParams(), callback);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                if (listener != null) {
                    listener.onFail("-1", "requset exception");
                }
            }
        } catch (NoSuchMethodError nsme) {
            // NoSuchMethodError is an Error, so the Exception clause would not catch it. All three
            // outer clauses report "-1" with the throwable's message, which can be null.
            if (listener != null) {
                listener.onFail("-1", nsme.getMessage());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail("-1", e.getMessage());
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onFail("-1", e.getMessage());
            }
        }
    }
    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, String desc, long timeSec, int fail, int packageType,
                                        int compact, int gc_id, StatisticCallBack listener) {
        // Forwards gc_id, sets position and compactId to 0 and gc_source to empty, and continues
        // to the 16-argument overload that keeps step.
        statisticGameLog(context, appId, loginType, step, letoScene, arrayd, desc, timeSec, fail, packageType, compact, 0, 0, gc_id, "", listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, String desc, long timeSec, int packageType,
                                        int compact, int gc_id, StatisticCallBack listener) {
        // Same as the overload above, with fail fixed at 0.
        statisticGameLog(context, appId, loginType, step, letoScene, arrayd, desc, timeSec, 0, packageType, compact, 0, 0, gc_id, "", listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, String desc, long timeSec, int packageType,
                                        int compact, StatisticCallBack listener) {
        // fail and gc_id are 0; packageType and compact come from the caller.
        statisticGameLog(context, appId, loginType, step, letoScene, arrayd, desc, timeSec, 0, packageType, compact, 0, 0, 0, "", listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int step, int letoScene,
                                        String arrayd, String desc, long timeSec, StatisticCallBack listener) {
        // The caller supplies only identifiers, step, scene, key, desc and time; every numeric
        // extra is 0.
        statisticGameLog(context, appId, loginType, step, letoScene, arrayd, desc, timeSec, 0, 0, 0, 0, 0, 0, "", listener);
    }

    @Keep
    public static void statisticGameLog(Context context, String appId, int loginType, int letoScene,
                                        String arrayd, String desc, long timeSec, StatisticCallBack listener) {
        // Resolves to the mgcVersion overload with fail and packageType 0 and an empty version.
        statisticGameLog(context, appId, loginType, letoScene, arrayd, desc, timeSec, 0, 0, "", listener);
    }

    /**
     * Result hook for this class's report methods. After a server success, onSuccess gets the
     * fixed text "report_ok". This is a separate type from the interfaces of the same name in the
     * other report managers.
     */
    @Keep
    public interface StatisticCallBack {
        void onSuccess(String content);

        /**
         * @param code -1：异常
         * @param msg  错误信息
         */
        void onFail(String code, String msg);
    }


    /**
     * 统计点击游戏事件
     *
     * @param letoScene 游戏上报节点
     */
    public static void statisticClickGameLog(Context context, String appId, LetoScene letoScene,
                                             String arrayd, String desc, int compact, int position) {
        // The event code is the ordinal of LETO_GAME_CLICK and the scene is letoScene's ordinal,
        // so letoScene must be non-null. It resolves to the overload that takes compact and
        // position, with a null listener.
        statisticGameLog(context, appId, StatisticEvent.LETO_GAME_CLICK.ordinal(), letoScene.ordinal(),
                arrayd, desc, 0, 0, 0, compact, position, null);
    }

    /**
     * 统计点击游戏事件
     *
     * @param letoScene 游戏上报节点
     */
    public static void statisticClickGameLog(Context context, String appId, LetoScene letoScene,
                                             String arrayd, String desc, int compact, int position, int compact_id, int gc_id, String gc_source) {
        // Resolves to the first 15-argument overload, which sends step 0 and an empty report
        // description; compact_id, gc_id and gc_source are kept.
        statisticGameLog(context, appId, StatisticEvent.LETO_GAME_CLICK.ordinal(), letoScene.ordinal(), arrayd, desc, 0, 0, 0, compact, position, compact_id, gc_id, gc_source, null);
    }

    /**
     * 统计点击游戏事件
     *
     * @param letoScene 游戏上报节点
     */
    public static void statisticClickGameLog(Context context, String appId, int loginType, LetoScene letoScene,
                                             String arrayd, String desc) {
        // The caller chooses the event code; time, fail and package type are 0 and the version is
        // empty.
        statisticGameLog(context, appId, loginType, letoScene.ordinal(),
                arrayd, desc, 0, 0, 0, "", null);
    }

    /**
     * Benefit report: ckey is the current epoch time in milliseconds as decimal text, timer_status
     * is 1 and the scene is DEFAULT. The coin, videoScene and benefit values go straight to the
     * overload that builds the record.
     */
    public static void statisticBenefitLog(Context context, String appId, int loginType, int coins, int coinsFrom, int gameCoinsPer, int videoScene, String benefitsType, int benefitsTask) {
        statisticGameLog(context, appId, loginType, 0, LetoScene.DEFAULT.ordinal(), "" + System.currentTimeMillis(),
                0, 0, "", 0, "", "", true, coins, coinsFrom, gameCoinsPer, 0, 0, 0, 0, "", videoScene, benefitsType, benefitsTask, null);
    }

    /**
     * 客户端事件上报
     *
     * @param step    事件类型
     */
    public static void statisticEventReport(Context context, String appId, int step) {
        // Uses the DEFAULT scene ordinal.
        statisticEventReport(context, appId, step, LetoScene.DEFAULT.ordinal());
    }

    /**
     * 客户端事件上报
     *
     * @param step    事件类型
     * @param scene   事件场景
     */
    public static void statisticEventReport(Context context, String appId, int step, int scene) {
        // The step argument is sent as login_type while the step field itself is 0. ckey is the
        // current epoch milliseconds as text and timer_status is 1.
        statisticGameLog(context, appId, step, 0, scene, "" + System.currentTimeMillis(),
                0, 0, "", 0, "", "", true, 0, 0, 0, 0, 0, 0, 0, "", 0, "", 0, null);
    }
}
