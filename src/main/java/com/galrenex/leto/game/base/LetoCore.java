/*
 * Starts the SDK and holds its process-wide settings in static fields. init brings up the HTTP
 * API, the WebView data directory, native code, event tracking and the coin config. It then starts
 * each optional component (ads, CGC, mini-app, FCM) only when LetoComponent reports it as
 * supported, and finishes with the toast and game-play managers. Flags such as
 * skipWebViewDataDirectorySuffixSetting are read during init, so they must be set before it runs.
 * getProcessName and isMainProcess decide whether the current process needs its own WebView data
 * directory.
 */
package com.galrenex.leto.game.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.WebView;

import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.dot.ThirdDotManager;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.listener.ILetoInitListener;
import com.galrenex.leto.game.base.mgc.GamePlayManager;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.so.SdkNative;
import com.galrenex.leto.game.base.utils.ThirdpartyToastUtil;

import java.util.List;

@Keep
public class LetoCore {
    /**
     * 合作方应险传入正确的库版本号用于问题诊断
     */
    public final static  String DEFAULT_FRAMEWORK_VERSION = "3.3.0";
    /**
     * Only stored here; getInitialAppId returns whatever setInitialAppId last wrote, or null if it
     * was never called.
     */
    private static String _initialAppId;
    /**
     * Starts as UNKNOW until setServerConfig replaces it; getServerConfig returns whatever was
     * last set, including null.
     */
    private static ServerConfig mServerConfig = ServerConfig.UNKNOW;// 服务器配置

    /**
     * Copied into ThirdpartyToastUtil at the end of the single-argument init, and kept in step by
     * setThirdpartyToast.
     */
    public static boolean showToastOnThirdparty = true;
    //默认锁屏不显示
    public static boolean isLockSceenShow = false;
    //默认解锁 不弹出自带的滑动解锁界面
    public static boolean dismissKeyGuard = true;
    /**
     * Read only inside initWebViewDataDirectory during init, so changing it after init does not
     * change the directory already chosen.
     */
    public static boolean skipWebViewDataDirectorySuffixSetting = false;

    public static void init(Context context) {
        SdkApi.init(context);
        // Runs before the component inits because WebView.setDataDirectorySuffix only takes effect
        // if it is called before the process creates its first WebView.
        initWebViewDataDirectory(context);
        SdkNative.soInit(context);
        ThirdDotManager.init(context);
        MGCApiUtil.getCoinConfig(context, null);
        // Each optional component is started only when its support check passes; an unsupported
        // one is skipped.
        if (LetoComponent.supportAd()){
            LetoComponent.initLetoAd(context);
        }
        if (LetoComponent.supportCGC()){
            LetoComponent.initLetoCGC(context);
        }
        if (LetoComponent.supportMiniApp()){
            LetoComponent.initLetoApp(context);
        }
        if (LetoComponent.supportFcm()){
            LetoComponent.initFcm(context);
        }

        // The toast utility is set up here, and after GamePlayManager it receives the current
        // showToastOnThirdparty value.
        ThirdpartyToastUtil.init(context);
        GamePlayManager.init(context);

        //外部跳转提示框控制
        ThirdpartyToastUtil.setShowToast(showToastOnThirdparty);
    }

    /**
     * Runs the same startup sequence as init(Context) with three differences: the ad component
     * gets the listener when one is given, FCM starts before the mini-app component, and
     * showToastOnThirdparty is not pushed into ThirdpartyToastUtil.
     */
    public static void init(Context context, ILetoInitListener listener) {
        SdkApi.init(context);
        initWebViewDataDirectory(context);
        SdkNative.soInit(context);
        ThirdDotManager.init(context);
        MGCApiUtil.getCoinConfig(context, null);
        if (LetoComponent.supportAd()){
            // A null listener falls back to the listener-less ad init.
            if (listener != null){
                LetoComponent.initLetoAd(context, listener);
            }else {
                LetoComponent.initLetoAd(context);
            }
        }
        if (LetoComponent.supportCGC()){
            LetoComponent.initLetoCGC(context);
        }
        if (LetoComponent.supportFcm()){
            LetoComponent.initFcm(context);
        }
        if (LetoComponent.supportMiniApp()){
            LetoComponent.initLetoApp(context);
        }

        ThirdpartyToastUtil.init(context);
        GamePlayManager.init(context);
    }

    @Keep
    public static void setSkipWebViewDataDirectorySuffixSetting(boolean skipWebViewDataDirectorySuffixSetting) {
        LetoCore.skipWebViewDataDirectorySuffixSetting = skipWebViewDataDirectorySuffixSetting;
    }
    @Keep
    public static void setLockSceenShow(boolean lockSceenShow) {
        isLockSceenShow = lockSceenShow;
    }

    @Keep
    public static void setDismissKeyGuardOnLockScreen(boolean dismissKeyGuard) {
        LetoCore.dismissKeyGuard = dismissKeyGuard;
    }

    /**
     * Finds the current process name by matching android.os.Process.myPid() against
     * ActivityManager's list of running processes. It returns an empty string for a null context,
     * a null ActivityManager or list, no matching pid, or any exception. If several entries share
     * the pid, the last one wins.
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        String processName = "";
        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                int pid = android.os.Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                if (processInfoList != null && processInfoList.size() > 0) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                        if (appProcess != null && appProcess.pid == pid) {
                            processName = appProcess.processName;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return processName;
    }

    /**
     * An unknown process name counts as the main process, so an empty result from getProcessName
     * yields true. Otherwise the name must equal the package name exactly; in package "pkg", a
     * process named "pkg:remote" returns false.
     */
    public static boolean isMainProcess(Context context) {
        String pName = getProcessName(context);
        if (!TextUtils.isEmpty(pName)) {
            return pName.equals(context.getPackageName());
        }
        return true;
    }

    /**
     * On Android P (API 28) and later, each non-main process gets its own WebView data directory,
     * using its process name as the suffix; "pkg:remote" gets the suffix "pkg:remote", and the
     * main process keeps the default directory. From P onward several processes may not share one
     * WebView data directory. The suffix can only be set before the process creates a WebView, so
     * any Throwable from that call is swallowed.
     */
    private static void initWebViewDataDirectory(Context context) {
        if (skipWebViewDataDirectorySuffixSetting) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processname = getProcessName(context);
                if (!isMainProcess(context)){
                    WebView.setDataDirectorySuffix(processname);
                }
            }
        } catch (Throwable ex) {
        }
    }

    public static String getInitialAppId() {
        return _initialAppId;
    }

    public static void setInitialAppId(String appId) {
        _initialAppId = appId;
    }

    /**
     * 获取库版本号
     *
     * @return Version code
     */
    @Keep
    public static String getFrameworkVersion() {
        return DEFAULT_FRAMEWORK_VERSION;
    }

    /**
     * 获取SDK版本号
     *
     * @return Version code
     */
    @Keep
    public static String getVersion() {
        return "3.9.6";
    }

    /**
     * 设置当前访问的服务器
     * @param serverConfig
     */
    @Keep
    public static void setServerConfig(ServerConfig serverConfig) {
        LetoCore.mServerConfig = serverConfig;
    }

    /**
     * 获取服务器配置
     * @return 当前访问服务器配置标识
     */
    @Keep
    public static ServerConfig getServerConfig(){
        return mServerConfig;
    }

    /**
     * 设置广告预加载模式
     *
     * @param check true:自动预加载广告 false:由用户自主设置
     */
    @Keep
    public static void setAutoPreloadAd(boolean check) {
        // Forwarded only when the ad component is supported; otherwise the call does nothing, as
        // with setAdInit and setSupportMultiProcess below.
        if (LetoComponent.supportAd()) {
            LetoComponent.setAdPreloadMode(check);
        }
    }

    @Keep
    public static void setAdInit(boolean check) {
        if (LetoComponent.supportAd()) {
            LetoComponent.setAdInit(check);
        }
    }

    @Keep
    public static void setSupportMultiProcess(boolean check) {
        if (LetoComponent.supportAd()) {
            LetoComponent.setSupportMultiProcess(check);
        }
    }

    /**
     * Updates the static flag, which the next single-argument init reapplies, and also updates
     * ThirdpartyToastUtil right away.
     */
    @Keep
    public static void setThirdpartyToast(boolean show) {
        showToastOnThirdparty = show;
        ThirdpartyToastUtil.setShowToast(show);
    }

    /**
     * Reads the utility's state rather than showToastOnThirdparty, so the two can differ if the
     * public field is assigned directly.
     */
    @Keep
    public static boolean isThirdpartyToast() {
        return ThirdpartyToastUtil.isShowToast();
    }
}
