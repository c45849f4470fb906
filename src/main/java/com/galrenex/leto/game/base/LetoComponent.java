/*
 * Connects the base library to optional modules that may or may not be packaged with the app,
 * reaching each one only by reflection so the base runs without them. Each module has a probe
 * (supportXxx) that tries Class.forName on a fixed class name and, for most modules, caches the
 * Class in a static field. The start, init and query methods then look up a method by name and
 * exact parameter types and invoke it: on the class for static methods, or on a getInstance()
 * result. Missing classes and failed calls are swallowed, so callers get false, null, a fallback
 * code or no effect instead of an exception. Several init methods read a cached field directly, so
 * the matching probe must have run first.
 */
package com.galrenex.leto.game.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.galrenex.leto.game.base.api.bean.PayResultBean;
import com.galrenex.leto.game.base.api.payment.IPayListener;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.bean.SHARE_PLATFORM;
import com.galrenex.leto.game.base.bean.SHARE_SUPPORT;
import com.galrenex.leto.game.base.listener.ILetoInitListener;
import com.galrenex.leto.game.base.listener.ILetoShareListener;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Method;

@Keep
public class LetoComponent {

    private static final String TAG = LetoComponent.class.getName();
    /**
     * Fully qualified names passed to Class.forName; each must match the optional module's class
     * exactly, because a mismatch makes the probe fail silently and the feature simply reads as
     * unsupported.
     */
    private static final String LieBaoGameClass = "com.pelnefen.game.ad.toutiao.CmGameSdkManager";
    private static final String LetoCGCClass = "com.pelnefen.game.cgc.LetoCGC";
    private static final String CompetitiveGameCenterH5ActivityClass = "com.pelnefen.game.cgc.CompetitiveGameCenterH5Activity";
    private static final String CompetitiveGameCenterActivityClass = "com.pelnefen.game.cgc.CompetitiveGameCenterActivity";

    private static final String PayMangerClass = "com.vallavan.lib.pay.PayManager";
    private static final String GameCenterActivityClass = "com.vallavan.lib.minigame.GameCenterActivity";
    private static final String OldGameCenterManagerClass = "com.vallavan.lib.minigame.MiniGameManager";
    private static final String GameCenterH5ActivityClass = "com.vallavan.lib.minigame.GameCenterH5Activity";
    private static final String FeedManagerClass = "com.pelnefen.game.feed.FeedManager";

    private static final String ShareManagerClass = "com.pelnefen.game.share.ShareManager";
    private static final String GameCenterTabActivityClass = "com.vallavan.lib.minigame.GameCenterTabActivity";
    private static final String LetoAppClass = "com.pelnefen.app.LetoApp";
    private static final String LetoAdClass = "com.galrenex.leto.game.base.be.LetoAd";
    private static final String LetoFcmManagerClass = "com.pelnefen.game.fcm.FcmManager";

    /**
     * Cached Class objects, null until the matching probe loads them; a failed probe leaves the
     * field null, so the lookup is retried on the next call.
     */
    private static Class _letoCgcClass;
    private static Class _competitiveGameCenterH5Class;
    private static Class _competitiveGameCenterClass;
    private static Class _liebaoGameClass;
    private static Class _gameCenterClass;
    private static Class _oldGameCenterClass;
    private static Class _feedClass;
    private static Class _tabGameCenterClass;
    private static Class _letoAppClass;
    private static Class _letoAdClass;
    private static Class _shareClass;
    private static Class _letoFcmClass;

    /**
     * Returns false for an empty id or a missing module; once the module class is present it
     * returns true even if the method lookup or invocation throws, since those errors are
     * swallowed.
     */
    public static boolean startLiebaoH5Game(Context context, String id) {
        LetoTrace.d(TAG, "start h5:" + id);
        if (TextUtils.isEmpty(id)) {
            LetoTrace.d(TAG, "start h5 game id is null");
            return false;
        }
        if (!supportLieBaoGame()) {
            return false;
        }
        try {
            // Passing the Class as the receiver works for a static method because Method.invoke
            // ignores the receiver in that case; the same pattern is used throughout.
            Method method = _liebaoGameClass.getMethod("startH5Game", Context.class, String.class);
            method.invoke(_liebaoGameClass, context, id);
        } catch (Throwable e) { }
        return true;
    }

    /**
     * After the first successful load, later calls reuse _liebaoGameClass; every Liebao method
     * calls this first, so they need no separate setup call.
     */
    public static boolean supportLieBaoGame() {
        if (_liebaoGameClass == null) {
            try {
                _liebaoGameClass = Class.forName(LieBaoGameClass);
            } catch (Throwable e) { }
        }
        return _liebaoGameClass != null;
    }

    /**
     * Does nothing when the module is absent; a failing initCallback(Context) is swallowed without
     * logging.
     */
    public static void initLiebaoCallback(Context context) {
        LetoTrace.d(TAG, "initLiebaoCallback");
        if (!supportLieBaoGame()) {
            return;
        }
        try {
            Method method = _liebaoGameClass.getMethod("initCallback", Context.class);
            method.invoke(_liebaoGameClass, context);
        } catch (Throwable e) { }
        return;
    }

    /**
     * The id is forwarded unchecked, unlike startLiebaoH5Game, which rejects an empty id.
     */
    public static void restoreLiebaoAccount(Context context, String id) {
        LetoTrace.d(TAG, "restoreLiebaoAccount");
        if (!supportLieBaoGame()) {
            return;
        }
        try {
            Method method = _liebaoGameClass.getMethod("restoreGameAccount", Context.class, String.class);
            method.invoke(_liebaoGameClass, context, id);
        } catch (Throwable e) { }
        return;
    }

    /**
     * Returns true whenever the module class is present, whether or not removeAllCallBack actually
     * ran.
     */
    public static boolean removeLibaoAllCallBack() {
        LetoTrace.d(TAG, "removeLibaoAllCallback");
        if(!supportLieBaoGame()) {
            return false;
        }
        try {
            Method method = _liebaoGameClass.getMethod("removeAllCallBack");
            method.invoke(_liebaoGameClass);
        } catch (Throwable e) { }
        return true;
    }

    /**
     * startMulTabGameCenter relies on this probe to fill _tabGameCenterClass before it starts the
     * activity.
     */
    public static boolean supportMulTabGameCenter() {
        if (_tabGameCenterClass == null) {
            try {
                _tabGameCenterClass = Class.forName(GameCenterTabActivityClass);
            } catch (Throwable e) { }
        }
        return _tabGameCenterClass != null;
    }

    public static boolean supportMiniApp() {
        if (_letoAppClass == null) {
            try {
                _letoAppClass = Class.forName(LetoAppClass);
            } catch (Throwable e) { }
        }
        return _letoAppClass != null;
    }

    /**
     * Reads _letoAppClass without probing, so supportMiniApp() must have been called earlier;
     * otherwise the field is null and the resulting NullPointerException is caught and only
     * printed.
     */
    public static void initLetoApp(Context context) {
        try {
            Method method = _letoAppClass.getMethod("init", Context.class);
            method.invoke(_letoAppClass, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same precondition as initLetoApp; the four parameter types must match the target method
     * exactly for getMethod to find it.
     */
    public static void startMiniApp(Context context, GameModel gameInfo,String appId, String params) {
        try {
            Method method = _letoAppClass.getMethod("startMiniApp", Context.class, GameModel.class,String.class, String.class);
            method.invoke(_letoAppClass, context, gameInfo,appId, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean supportAd() {
        if (_letoAdClass == null) {
            try {
                _letoAdClass = Class.forName(LetoAdClass);
            } catch (Throwable e) { }
        }
        return _letoAdClass != null;
    }

    /**
     * Requires supportAd() to have loaded _letoAdClass; this overload and the listener overload
     * reach different init methods by their parameter lists.
     */
    public static void initLetoAd(Context context) {
        try {
            Method method = _letoAdClass.getMethod("init", Context.class);
            method.invoke(_letoAdClass, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void initLetoAd(Context context,ILetoInitListener listener) {
        try {
            Method method = _letoAdClass.getMethod("init", Context.class,ILetoInitListener.class);
            method.invoke(_letoAdClass, context,listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This setter, setAdInit and setSupportMultiProcess all depend on a prior supportAd() call;
     * invoke boxes the boolean and unboxes it into the primitive parameter found with
     * boolean.class.
     */
    public static void setAdPreloadMode(boolean isPreload) {
        try {
            Method method = _letoAdClass.getMethod("setAutoPreload", boolean.class);
            method.invoke(_letoAdClass, isPreload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setAdInit(boolean isInit) {
        try {
            Method method = _letoAdClass.getMethod("setAdInit", boolean.class);
            method.invoke(_letoAdClass, isInit);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setSupportMultiProcess(boolean supportMultiProcess) {
        try {
            Method method = _letoAdClass.getMethod("setSupportMultiProcess", boolean.class);
            method.invoke(_letoAdClass, supportMultiProcess);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Checks only the new game-center activity, while supportGameCenter also accepts the old
     * manager class; both share the cached _gameCenterClass.
     */
    public static boolean supportNewGameCenter(){
        if (_gameCenterClass == null) {
            try {
                _gameCenterClass = Class.forName(GameCenterActivityClass);
            } catch (Throwable e) { }
        }
        return _gameCenterClass != null;
    }
    /**
     * True if either the new activity or the old manager class exists. Each still-null probe is
     * retried on every call, so with only the old class present, the new class lookup repeats each
     * time.
     */
    public static boolean supportGameCenter() {
        if (_gameCenterClass == null) {
            try {
                _gameCenterClass = Class.forName(GameCenterActivityClass);
            } catch (Throwable e) { }
        }

        if (_oldGameCenterClass == null) {
            try {
                _oldGameCenterClass = Class.forName(OldGameCenterManagerClass);
            } catch (Throwable e) { }
        }
        return _gameCenterClass != null || _oldGameCenterClass != null;
    }

    public static boolean supportCGC() {
        if (_letoCgcClass == null) {
            try {
                _letoCgcClass = Class.forName(LetoCGCClass);
            } catch (Throwable e) { }
        }
        return _letoCgcClass != null;
    }

    /**
     * Requires both competitive game-center activities; if only one loads, the result is false and
     * both start methods below return early, though the loaded class stays cached.
     */
    public static boolean supportCGCUI() {
        if (_competitiveGameCenterH5Class == null) {
            try {
                _competitiveGameCenterH5Class = Class.forName(CompetitiveGameCenterH5ActivityClass);
            } catch (Throwable e) { }
        }
        if (_competitiveGameCenterClass == null) {
            try {
                _competitiveGameCenterClass = Class.forName(CompetitiveGameCenterActivityClass);
            } catch (Throwable e) { }
        }
        return _competitiveGameCenterH5Class != null && _competitiveGameCenterClass != null;
    }

    /**
     * Loads the class on each call and keeps no reference; only ClassNotFoundException and
     * NullPointerException are caught, so other errors from loading reach the caller.
     */
    public static boolean supportPay() {
        try {
            Class.forName(PayMangerClass);
            return true;
        } catch (ClassNotFoundException e) {
            LetoTrace.i(TAG, "unsupport pay");
            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same uncached pattern as supportPay, applied to the share module.
     */
    public static boolean supportShare() {
        try {
            Class.forName(ShareManagerClass);
            return true;
        } catch (ClassNotFoundException e) {
            LetoTrace.i(TAG, "unsupport share");
            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean supportFeed() {
        if (_feedClass == null) {
            try {
                _feedClass = Class.forName(FeedManagerClass);
            } catch (Throwable e) { }
        }
        return _feedClass != null;
    }

    /**
     * Shows a toast and returns false when the OS version is too low, then requires either
     * game-center class. The new activity is used when present; the old manager path runs only
     * when _gameCenterClass is null. Returns true once dispatch was attempted, even if the
     * reflective call threw.
     */
    public static boolean startGameCenter(Context context, String user, String channelId, String gameID, String token) {
        if (!BaseAppUtil.supportSystem()) {
            ToastUtil.s(context, context.getResources().getString(MResource.getIdByName(context, "R.string.leto_toast_the_system_version_low")));
            return false;
        }
        if (!supportGameCenter()) {
            LetoTrace.d(TAG, "the sdk version is not support!");
            return false;
        }

        if (_gameCenterClass != null) {
            try {
                Method method = _gameCenterClass.getMethod("start", Context.class, String.class, String.class,String.class);
                method.invoke(_gameCenterClass, context, user, channelId, gameID);
            } catch (Throwable e) {
            }
        } else if (_oldGameCenterClass != null) {
            // The old manager needs three steps in order: static init(Context), then static
            // getInstance(), then startGameCenter on that instance; a null instance returns false.
            try {
                Method method = _oldGameCenterClass.getMethod("init", Context.class);
                method.invoke(_oldGameCenterClass, context);
                method = _oldGameCenterClass.getMethod("getInstance");
                Object manager = method.invoke(_oldGameCenterClass);
                if (manager == null) {
                    return false;
                }
                method = _oldGameCenterClass.getMethod("startGameCenter", Context.class, String.class, String.class,String.class);
                method.invoke(manager, context, user, channelId, gameID);
            } catch (Throwable e) {
            }
        }
        return true;
    }

    public static boolean startMulTabGameCenter(Context context, String user, String channelId,String gameID, String token) {
        if (!BaseAppUtil.supportSystem()) {
            ToastUtil.s(context, context.getResources().getString(MResource.getIdByName(context, "R.string.leto_toast_the_system_version_low")));
            return false;
        }
        if (!supportMulTabGameCenter()) {
            LetoTrace.d(TAG, "the sdk version is not support!");
            return false;
        }
        if (_tabGameCenterClass != null) {
            try {
                Method method = _tabGameCenterClass.getMethod("start", Context.class, String.class, String.class,String.class);
                method.invoke(_tabGameCenterClass, context, user, channelId, gameID);
            } catch (Throwable e) { }
        }
        return true;
    }

    /**
     * supportGameCenter can be true through the old manager alone, so the H5 activity class is
     * looked up here separately; if it is absent, the ClassNotFoundException is swallowed.
     */
    public static void startGameCenterH5(Context context) {
        if (!BaseAppUtil.supportSystem()) {
            ToastUtil.s(context, context.getResources().getString(MResource.getIdByName(context, "R.string.leto_toast_the_system_version_low")));
            return;
        }
        if (!supportGameCenter()) {
            LetoTrace.d(TAG, "the sdk version is not support!");
            return;
        }
        try {
            Class<?> clazz = Class.forName(GameCenterH5ActivityClass);
            Method method = clazz.getMethod("start", Context.class);
            method.invoke(clazz, context);
        } catch (Throwable e) { }
    }

    /**
     * Both competitive activities must exist even though only the H5 one is started here.
     */
    public static void startCompetitiveGameCenterH5(Context context) {
        if (!BaseAppUtil.supportSystem()) {
            ToastUtil.s(context, context.getResources().getString(MResource.getIdByName(context, "R.string.leto_toast_the_system_version_low")));
            return;
        }
        if (!supportCGCUI()) {
            LetoTrace.d(TAG, "the sdk version does not support competitive game center!");
            return;
        }
        try {
            Method method = _competitiveGameCenterH5Class.getMethod("start", Context.class);
            method.invoke(_competitiveGameCenterH5Class, context);
        } catch (Throwable e) { }
    }

    public static void startCompetitiveGameCenter(Context context) {
        if (!BaseAppUtil.supportSystem()) {
            ToastUtil.s(context, context.getResources().getString(MResource.getIdByName(context, "R.string.leto_toast_the_system_version_low")));
            return;
        }
        if (!supportCGCUI()) {
            LetoTrace.d(TAG, "the sdk version does not support competitive game center!");
            return;
        }
        try {
            Method method = _competitiveGameCenterClass.getMethod("start", Context.class);
            method.invoke(_competitiveGameCenterClass, context);
        } catch (Throwable e) { }
    }

    /**
     * Looks the pay class up afresh instead of using a cached field, so no probe is needed
     * beforehand; failures are printed, not thrown.
     */
    public static void initPayManager(Context context) {
        try {
            Class<?> clazz = Class.forName(PayMangerClass);
            Method method = clazz.getMethod("init", Context.class);
            method.invoke(clazz, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getInstance(Context) only for its side effect and discards the result; requires
     * supportCGC() to have loaded _letoCgcClass first.
     */
    public static void initLetoCGC(Context context) {
        try {
            Method method = _letoCgcClass.getMethod("getInstance", Context.class);
            method.invoke(_letoCgcClass, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unboxes the Integer that extraInit(Activity) returns; any failure, including a null
     * _letoCgcClass or a non-integer result, yields 2.
     */
    public static int extraInitLetoCGC(Activity activity) {
        try {
            Method method = _letoCgcClass.getMethod("extraInit", Activity.class);
            return (int) method.invoke(_letoCgcClass, activity);
        } catch (Throwable e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Gets the singleton through static getInstance() and calls isNewVersion() on it; a missing
     * module, a null singleton or any exception gives false.
     */
    public static boolean isNewVersionOnPay(Context context) {
        if (!supportPay()) {
            LetoTrace.d(TAG, "the sdk version isnot support!");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(PayMangerClass);
            Method method = clazz.getMethod("getInstance");
            Object manager = method.invoke(clazz);
            if (manager == null) {
                return false;
            }
            method = clazz.getMethod("isNewVersion");
            boolean isNewVersion =(boolean) method.invoke(manager);
            return isNewVersion;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Follows the same singleton route as isNewVersionOnPay. coin is passed as a primitive float
     * to match float.class, and the boolean result is returned as is. Any failure prints its stack
     * trace and returns false.
     */
    public static boolean startPay(Activity activity, IPayListener mIsPayListener, float coin, PayResultBean payResultBean) {
        if (!supportPay()) {
            LetoTrace.d(TAG, "the sdk version isnot support!");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(PayMangerClass);
            Method method = clazz.getMethod("getInstance");
            Object manager = method.invoke(clazz);
            if (manager == null) {
                return false;
            }
            method = clazz.getMethod("startPay", Activity.class, IPayListener.class, float.class,PayResultBean.class);
            boolean ret = (boolean) method.invoke(manager, activity, mIsPayListener, coin, payResultBean);
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does not use _feedClass, so it works even if supportFeed() has not run yet.
     */
    public static void initFeed(Context context) {
        try {
            Class<?> clazz = Class.forName(FeedManagerClass);
            Method method = clazz.getMethod("init", Context.class);
            method.invoke(clazz, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startFeedActivity(Context context, String title, String user) {
        if (!supportFeed()) {
            return;
        }
        try {
            Method method = _feedClass.getMethod("startFeedActivity", Context.class, String.class, String.class);
            method.invoke(_feedClass, context, title, user);
        } catch (Throwable e) { }
    }

    /**
     * Adds a landscape string; getMethod selects the four-String target overload purely from the
     * parameter types listed.
     */
    public static void startFeedActivity(Context context, String title, String user,String landscape) {
        if (!supportFeed()) {
            return;
        }
        try {
            Method method = _feedClass.getMethod("startFeedActivity", Context.class, String.class, String.class, String.class);
            method.invoke(_feedClass, context, title, user, landscape);
        } catch (Throwable e) { }
    }

    /**
     * Returns null when the module is absent, the method fails, or its result cannot be cast to
     * the support-library Fragment.
     */
    public static Fragment getFeedFragment(Context context) {
        if (!supportFeed()) {
            return null;
        }
        Fragment fragment;
        try {
            Method method = _feedClass.getMethod("getFeedFragment", Context.class);
            fragment = (Fragment) method.invoke(_feedClass, context);
        } catch (Throwable e) {
            fragment = null;
        }
        return fragment;
    }

    @Keep
    public void startFeedActivity(Context context, String user){
        startFeedActivity(context,user,BaseAppUtil.getChannelID(context));
    }

    /**
     * Each share method checks supportShare(), then loads the class again to look up the method.
     * It returns nothing and swallows errors, so any outcome reaches the caller only through
     * shareListener, if the module calls it.
     */
    public static void shareToPlatform(Context context, SHARE_PLATFORM platform, ILetoShareListener shareListener, String title,
                                       String content, String url, String imgPath) {
        LetoTrace.d(TAG, "shareToPlatform....");
        if (!supportShare()) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(ShareManagerClass);
            Method method = clazz.getMethod("shareToPlatform", Context.class, SHARE_PLATFORM.class, ILetoShareListener.class,
                    String.class, String.class, String.class, String.class);
            method.invoke(clazz, context, platform, shareListener, title, content, url, imgPath);
        } catch (Throwable e) { }
    }

    /**
     * The String, File and Bitmap overloads differ only in the image argument type, and that type
     * selects the matching shareImageToPlatform on the module.
     */
    public static void shareImageToPlatform(Context context, SHARE_PLATFORM platform, ILetoShareListener shareListener, String imgPath,
                                            String title) {
        LetoTrace.d(TAG, "shareToPlatform....");
        if (!supportShare()) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(ShareManagerClass);
            Method method = clazz.getMethod("shareImageToPlatform", Context.class, SHARE_PLATFORM.class, ILetoShareListener.class,
                    String.class, String.class);
            method.invoke(clazz, context, platform, shareListener, imgPath, title);
        } catch (Throwable e) { }
    }

    public static void shareImageToPlatform(Context context, SHARE_PLATFORM platform, ILetoShareListener shareListener, File imgFile,
                                            String title) {
        LetoTrace.d(TAG, "shareToPlatform....");
        if (!supportShare()) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(ShareManagerClass);
            Method method = clazz.getMethod("shareImageToPlatform", Context.class, SHARE_PLATFORM.class, ILetoShareListener.class,
                    File.class, String.class);
            method.invoke(clazz, context, platform, shareListener, imgFile, title);
        } catch (Throwable e) { }
    }

    public static void shareImageToPlatform(Context context, SHARE_PLATFORM platform, ILetoShareListener shareListener, Bitmap bitmap,
                                            String title) {
        LetoTrace.d(TAG, "shareToPlatform....");
        if (!supportShare()) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(ShareManagerClass);
            Method method = clazz.getMethod("shareImageToPlatform", Context.class, SHARE_PLATFORM.class, ILetoShareListener.class,
                    Bitmap.class, String.class);
            method.invoke(clazz, context, platform, shareListener, bitmap, title);
        } catch (Throwable e) { }
    }

    public static void initShare(Context context) {
        if (!supportShare()) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(ShareManagerClass);
            Method method = clazz.getMethod("init", Context.class);
            method.invoke(clazz, context);
        } catch (Throwable e) { }
    }

    /**
     * Falls back to SHARE_SUPPORT.NONE when the module is absent, when getShareSupport() throws,
     * or when its result is not a SHARE_SUPPORT and the cast fails.
     */
    public static SHARE_SUPPORT getShareSupport(Context con) {
        if (!supportShare()) {
            return SHARE_SUPPORT.NONE;
        }
        SHARE_SUPPORT support = SHARE_SUPPORT.NONE;
        try {
            Class<?> clazz = Class.forName(ShareManagerClass);
            Method method = clazz.getMethod("getShareSupport");
            support = (SHARE_SUPPORT) method.invoke(clazz);
        } catch (Throwable e) {
            support = SHARE_SUPPORT.NONE;
        }
        return support;
    }

    public static boolean supportFcm() {
        if (_letoFcmClass == null) {
            try {
                _letoFcmClass = Class.forName(LetoFcmManagerClass);
            } catch (Throwable e) { }
        }
        return _letoFcmClass != null;
    }

    /**
     * Logs and returns when the class is missing; errors from the static init(Context) are
     * swallowed without logging.
     */
    public static void initFcm(Context context) {
        if (!supportFcm()) {
            LetoTrace.d(TAG, "the sdk version is not support anti-addfiction!");
            return;
        }
        if (_letoFcmClass != null) {
            try {
                Method method = _letoFcmClass.getMethod("init", Context.class);
                method.invoke(_letoFcmClass, context);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns the int from getCertifictionStatus(Context), or 0 when the module is absent or the
     * call fails, so callers see 0 in both of those cases.
     */
    public static int getCertifictionStatus(Context context) {
        if (!supportFcm()) {
            LetoTrace.d(TAG, "the sdk version is not support anti-addfiction!");
            return 0;
        }
        if (_letoFcmClass != null) {
            try {
                Method method = _letoFcmClass.getMethod("getCertifictionStatus", Context.class);
                return (int)method.invoke(_letoFcmClass, context);
            } catch (Throwable e) {
                return 0;
            }
        }
        return 0;
    }

}
