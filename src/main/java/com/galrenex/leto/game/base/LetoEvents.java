/*
 * Acts as a process-wide registry through which the host app hands callbacks to the SDK. These
 * cover login, lifecycle, ad and sign-in rewards, third-party coin operations (mint, spend,
 * withdraw, exchange), sharing, auth, anti-addiction, invites and page jumps. Most slots hold a
 * single listener, so each setter replaces the previous one and each getter returns the current
 * one or null. Lifecycle and played-duration listeners are kept in lists that grow with every add.
 * MGC message and jump listeners sit in maps keyed by a type string, with one listener per key and
 * delivery through dispatchMGCMessage or getJumpListener.
 */
package com.galrenex.leto.game.base;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.api.mgc.IMGCMessageListener;
import com.galrenex.leto.game.base.interfaces.IApiEventListener;
import com.galrenex.leto.game.base.listener.IGameCenterEnterCallBack;
import com.galrenex.leto.game.base.listener.IGameCenterExitCallBack;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.ILetoAdRewardListener;
import com.galrenex.leto.game.base.listener.ILetoAntiAddicationListener;
import com.galrenex.leto.game.base.listener.ILetoCustomerServiceListener;
import com.galrenex.leto.game.base.listener.ILetoGameProgressListener;
import com.galrenex.leto.game.base.listener.ILetoGameTaskRewardListener;
import com.galrenex.leto.game.base.listener.ILetoInviteListener;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.listener.ILetoPlayedDurationListener;
import com.galrenex.leto.game.base.listener.ILetoResetIDCardListener;
import com.galrenex.leto.game.base.listener.ILetoShareListener;
import com.galrenex.leto.game.base.listener.ILetoSignInRewardListener;
import com.galrenex.leto.game.base.listener.ILoginCallBack;
import com.galrenex.leto.game.base.listener.ILoginListener;
import com.galrenex.leto.game.base.mgc.thirdparty.IAuthRequestListener;
import com.galrenex.leto.game.base.mgc.thirdparty.IExchange;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.ISignin;
import com.galrenex.leto.game.base.mgc.thirdparty.ISpend;
import com.galrenex.leto.game.base.mgc.thirdparty.IThirdpartyCoinListener;
import com.galrenex.leto.game.base.mgc.thirdparty.IWithdraw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class LetoEvents {
    /**
     * Custom login UI supplied by the host; whether it is set decides if showCustomLogin does
     * anything.
     */
    private static ILoginCallBack _loginCallBack;
    /**
     * Receives login results; showCustomLogin overwrites it just before showing the custom UI.
     */
    private static ILoginListener _loginListener;
    /**
     * Lifecycle listeners in insertion order; duplicates are allowed, and the getter hands out
     * this same list rather than a copy.
     */
    private static List<ILetoLifecycleListener> _lifecycleListeners = new ArrayList<>();
    private static ILetoAdRewardListener _adRewardListener;
    private static ILetoCustomerServiceListener _customerServiceListener;
    /**
     * One listener per MGC message type; registering again for a type replaces the earlier
     * listener.
     */
    private static Map<String, IMGCMessageListener> _mgcMsgListeners = new HashMap<>();
    /**
     * Played-duration listeners, kept with the same list rules as _lifecycleListeners.
     */
    private static List<ILetoPlayedDurationListener> _gamePlayedDurationListeners = new ArrayList<>();

    /**
     * Coin-related hooks below are single slots; each is stored as given and returned unchanged by
     * its getter, or null if never set.
     */
    private static IThirdpartyCoinListener _thirdpartCoinInterface;
    private static ILetoResetIDCardListener _resetIDCardListener;
    private static IMintage _mintageInterface;
    private static ISpend _spendInterface;
    private static IWithdraw _withdrawInterface;

    /**
     * Game-center enter and exit, share and auth hooks, each a single slot that the next setter
     * call replaces.
     */
    private static IGameCenterExitCallBack _gameCenterExitCallBack;
    private static IGameCenterEnterCallBack _gameCenterEnterCallBack;
    private static ILetoShareListener _shareListener;
    private static IAuthRequestListener _authListener;

    private static ILetoSignInRewardListener _signInRewardListener;
    private static ISignin _signinInterface;

    private static IApiEventListener _apiEventListener;
    private static ILetoGameProgressListener _gameProgressListener;

    // GameTaskReward
    private static ILetoGameTaskRewardListener _gameTaskRewardListener;

    private static IExchange _exchangeInterface;
    private static ILetoAntiAddicationListener _antiAddicationListener;

    /**
     * Public, unlike the other slots, so it can also be assigned directly without going through
     * setInviteListener.
     */
    public static ILetoInviteListener _inviteListener;

    /**
     * Jump listeners keyed by type, one per key, with the same replace-on-repeat rule as the MGC
     * map.
     */
    private static Map<String, IJumpListener> _jumpListeners = new HashMap<>();

    /**
     * 自定义登录界面（回调）
     *
     * @param context
     * @param callback
     */
    @Keep
    public static void setCustomLogin(Context context, ILoginCallBack callback) {
        // The context argument is not used; only the callback is stored.
        _loginCallBack = callback;
    }

    @Keep
    public static ILoginCallBack getLoginCallBack() {
        return _loginCallBack;
    }

    /**
     * 设置登录监听者
     *
     * @param context
     * @param listener
     */
    @Keep
    public static void setLoginListener(Context context, ILoginListener listener) {
        // The context argument is ignored here as well.
        _loginListener = listener;
    }

    @Keep
    public static ILoginListener getLoginListener() {
        return _loginListener;
    }

    /**
     * 显示自定义登录页面
     *
     * @param loginListener
     */
    @Keep
    public static void showCustomLogin(Context context, ILoginListener loginListener) {
        // With no custom login callback registered, nothing happens: the passed listener is
        // discarded and the previous _loginListener stays. Otherwise the listener is stored before
        // show is called, so anything show triggers can already fetch it through getLoginListener.
        if (_loginCallBack != null) {
            _loginListener = loginListener;
            _loginCallBack.show(context);
        }
    }

    /**
     * 设置SDK生命周期监听者，支持监听onPause, onResume
     *
     * @param listener
     */
    @Deprecated
    @Keep
    public static void setLetoLifecycleListener(ILetoLifecycleListener listener) {
        // Despite the set- name this appends, exactly like addLetoLifecycleListener; earlier
        // listeners stay registered.
        _lifecycleListeners.add(listener);
    }

    @Keep
    public static void addLetoLifecycleListener(ILetoLifecycleListener listener) {
        _lifecycleListeners.add(listener);
    }

    @Keep
    public static void removeLetoLifecycleListener(ILetoLifecycleListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice must be
        // removed twice.
        _lifecycleListeners.remove(listener);
    }

    @Keep
    public static List<ILetoLifecycleListener> getLetoLifecycleListeners() {
        // Returns the live list, so changes made through it alter the stored listeners directly.
        return _lifecycleListeners;
    }

    /**
     * 设置广告奖励获取监听者
     *
     * @param listener
     */
    @Keep
    public static void setLetoAdRewardListener(ILetoAdRewardListener listener) {
        _adRewardListener = listener;
    }

    @Keep
    public static ILetoAdRewardListener getLetoAdRewardListener() {
        return _adRewardListener;
    }

    /**
     * 设置客服监听者
     *
     * @param listener
     */
    @Keep
    public static void setLetoCustomerServiceListener(ILetoCustomerServiceListener listener) {
        _customerServiceListener = listener;
    }

    @Keep
    public static ILetoCustomerServiceListener getLetoCustomerServiceListener() {
        return _customerServiceListener;
    }

    /**
     * 注册 MGC 消息监听者
     *
     * @param type
     *            MGC 消息标识
     * @param listener
     *            监听回调对象
     */
    @Keep
    public static void onMGCMessage(String type, IMGCMessageListener listener) {
        // HashMap accepts any key, including null; the newest listener for a type wins.
        _mgcMsgListeners.put(type, listener);
    }

    /**
     * 注销 MGC 消息监听者
     *
     * @param type
     *            MGC 消息标识
     */
    @Keep
    public static void offMGCMessage(String type) {
        // Removing a type that has no listener changes nothing.
        _mgcMsgListeners.remove(type);
    }

    /**
     * 内部方法，MGC 消息通知接口
     *
     * @param params
     *            参数
     */
    public static void dispatchMGCMessage(String type, Object params) {
        // Looks up the listener for exactly this type and calls it synchronously on the caller's
        // thread. A message whose type has no listener is dropped.
        IMGCMessageListener listener = _mgcMsgListeners.get(type);
        if (listener != null) {
            listener.onMGCMessageReceived(type, params);
        }
    }

    @Keep
    public static void setLetoPlayedDurationListener(ILetoPlayedDurationListener listener) {
        // Appends like addLetoPlayedDurationListener rather than replacing existing listeners.
        _gamePlayedDurationListeners.add(listener);
    }

    @Keep
    public static void addLetoPlayedDurationListener(ILetoPlayedDurationListener listener) {
        _gamePlayedDurationListeners.add(listener);
    }

    @Keep
    public static void removeLetoPlayedDurationListener(ILetoPlayedDurationListener listener) {
        // Removes only the first matching entry.
        _gamePlayedDurationListeners.remove(listener);
    }

    @Keep
    public static List<ILetoPlayedDurationListener> getLetoPlayedDurationListeners() {
        // Returns the live list, not a copy.
        return _gamePlayedDurationListeners;
    }

    @Keep
    public static void setResetIDCardListener(ILetoResetIDCardListener listener) {
        _resetIDCardListener = listener;
    }

    @Keep
    public static ILetoResetIDCardListener getResetIDCardListener() {
        return _resetIDCardListener;
    }

    /**
     * 第三方铸币
     *
     * @param mintage
     */
    public static void setThirdpartyMintage(IMintage mintage) {
        _mintageInterface = mintage;
    }

    public static IMintage getThirdpartyMintage() {
        return _mintageInterface;
    }

    /**
     * 第三方消币
     *
     * @param spend
     */
    public static void setThirdpartySpend(ISpend spend) {
        _spendInterface = spend;
    }

    public static ISpend getThirdpartySpend() {
        return _spendInterface;
    }

    public static void setThirdpartyWithdraw(IWithdraw withdraw) {
        _withdrawInterface = withdraw;
    }

    public static IWithdraw getThirdpartyWithdraw() {
        return _withdrawInterface;
    }

    public static void setThirdpartyCoinListener(IThirdpartyCoinListener listener) {
        _thirdpartCoinInterface = listener;
    }

    public static IThirdpartyCoinListener getThirdpartyCoinListener() {
        return _thirdpartCoinInterface;
    }

    @Keep
    public static void setGameCenterExitListener(IGameCenterExitCallBack callback) {
        _gameCenterExitCallBack = callback;
    }

    @Keep
    public static IGameCenterExitCallBack getGameCenterExitListener() {
        return _gameCenterExitCallBack;
    }

    @Keep
    public static void setGameCenterEnterListener(IGameCenterEnterCallBack callback) {
        _gameCenterEnterCallBack = callback;
    }

    @Keep
    public static IGameCenterEnterCallBack getGameCenterEnterListener() {
        return _gameCenterEnterCallBack;
    }

    /**
     * 设置分享事件监听器
     *
     * @param listener
     */
    public static void setShareListener(ILetoShareListener listener) {
        _shareListener = listener;
    }

    public static ILetoShareListener getShareListener() {
        return _shareListener;
    }

    @Keep
    public static void setAuthRequestListener(IAuthRequestListener listener) {
        _authListener = listener;
    }

    @Keep
    public static IAuthRequestListener getAuthRequestListener() {
        return _authListener;
    }

    /**
     * sign
     *
     * @param listener
     */
    @Keep
    public static void setLetoSignInRewardListener(ILetoSignInRewardListener listener) {
        _signInRewardListener = listener;
    }

    @Keep
    public static ILetoSignInRewardListener getLetoSignInRewardListener() {
        return _signInRewardListener;
    }

    @Keep
    public static void setThirdpartySignin(ISignin signin) {
        _signinInterface = signin;
    }

    @Keep
    public static ISignin getThirdpartySignin() {
        return _signinInterface;
    }

    // apievent
    @Keep
    public static IApiEventListener getApiEventListener() {
        return _apiEventListener;
    }

    @Keep
    public static void setApiEventListener(IApiEventListener listener) {
        _apiEventListener = listener;
    }

    public static void setGameProgressListener(ILetoGameProgressListener listener) {
        _gameProgressListener = listener;
    }

    public static ILetoGameProgressListener getGameProgressListener() {
        return _gameProgressListener;
    }

    // gametaskreward
    public static void setGameTaskRewardListener(ILetoGameTaskRewardListener listener) {
        _gameTaskRewardListener = listener;
    }

    @Keep
    public static ILetoGameTaskRewardListener getGameTaskRewardListener() {
        return _gameTaskRewardListener;
    }

    /**
     * 对接第三方兑换
     *
     * @param exchange
     */
    public static void setThirdpartyExchange(IExchange exchange) {
        _exchangeInterface = exchange;
    }

    @Keep
    public static IExchange getThirdpartyExchange() {
        return _exchangeInterface;
    }

    /**
     * 设置游戏防沉迷监听者
     */
    public static void setAntiAddicationListener(ILetoAntiAddicationListener listener) {
        _antiAddicationListener = listener;
    }

    /**
     * 获取游戏防沉迷监听者
     */
    @Keep
    public static ILetoAntiAddicationListener getAntiAddicationListener() {
        return _antiAddicationListener;
    }

    /**
     * 设置邀请分享监听者
     *
     * @param listener
     */
    @Keep
    public static void setInviteListener(ILetoInviteListener listener) {
        _inviteListener = listener;
    }

    @Keep
    public static ILetoInviteListener getInviteListener() {
        return _inviteListener;
    }

    /**
     * Replaces any listener already registered for this type; the map is recreated only if it is
     * found null.
     */
    public static void setJumpListener(String type, IJumpListener listener) {
        if (_jumpListeners == null) {
            _jumpListeners = new HashMap<>();
        }
        _jumpListeners.put(type, listener);
    }

    /**
     * Returns null when no listener is registered for the type.
     */
    public static IJumpListener getJumpListener(String type) {
        if (_jumpListeners != null) {
            return _jumpListeners.get(type);
        }
        return null;
    }

    /**
     * Removing an unregistered type changes nothing.
     */
    public static void removeJumpListener(String type) {
        if (_jumpListeners != null) {
            _jumpListeners.remove(type);
        }
    }

}
