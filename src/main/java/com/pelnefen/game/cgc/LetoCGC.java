/*
 * Holds the process-wide game center state behind static methods that all read and write one
 * lazily created instance, so getInstance must run before any other static call or _inst is null.
 * It caches the login user ID together with a login version, and drops the cached user info when
 * the stored version rises. It stores the matched players and game ID through GameUtil, with a
 * players version counter that goes up on every save so readers can tell whether the list changed.
 * extraInit optionally starts the FMAgent SDK through reflection, possibly over two calls when
 * runtime permissions must be asked for first. The remaining getters read fields of the cached
 * user info and return defaults when none is set.
 */
package com.pelnefen.game.cgc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.tongdun.android.shell.FMAgent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.UserInfoResultBean;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.util.CGCUtil;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.PermissionsUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Keep
public class LetoCGC {
    /**
     * Single instance created by getInstance; every static accessor below dereferences it without
     * a null check.
     */
    private static LetoCGC _inst;
    /**
     * Storage keys passed to GameUtil for the last matched game ID, the players JSON and the
     * players version counter.
     */
    private static final String KEY_GAME_ID         = "__leto_cgc_game_id";
    private static final String KEY_PLAYERS         = "__leto_cgc_players";
    private static final String KEY_PLAYER_VERSION  = "__leto_cgc_player_version";

    /**
     * Application context is kept instead of the caller's context, so the singleton does not hold
     * on to an activity.
     */
    private Context _appCtx;
    /**
     * Cached login user ID, reloaded by resetGuidIfLoginInfoObsolete when it is empty or when the
     * stored login version is newer than _loginInfoVersion.
     */
    private String  _mgcGuid;
    private String  _cgc_me;
    /**
     * -1 marks "not loaded yet": getPlayersVersion reads storage only while _playersVersion is -1,
     * and any stored login version of 0 or more counts as newer than -1.
     */
    private int     _loginInfoVersion;
    private int     _playersVersion;
    /**
     * User info given to setMyInfo; it is set to null on each login reset, so the getters fall
     * back to defaults until it is set again.
     */
    private UserInfoResultBean  _myInfo;

    /**
     * Static although it is set in the constructor, so isYikeApp returns false until getInstance
     * has run once.
     */
    private static boolean      _isYikeApp;

    /**
     * Progress of extraInit across calls: 0 not started, 1 waiting for a permission result, 2
     * finished whether or not the SDK started.
     */
    private static int _extraInitState;
    private static final int EXTRA_INIT_NOT_STARTED  = 0;
    private static final int EXTRA_INIT_PENDING = 1;
    private static final int EXTRA_INIT_DONE = 2;

    /**
     * Loaded by name in extraInit, so the SDK is used only when its classes are present at
     * runtime.
     */
    private static Class _tongdunClass;
    private static Class _tongdunCallbackClass;
    private static final String _tongdunClassName = "cn.tongdun.android.shell.FMAgent";
    private static final String _tongdunCallbackClassName = "cn.tongdun.android.shell.inter.FMCallback";
    /**
     * Replaced by the first argument of the SDK callback's onEvent; it stays "1" until that call
     * arrives.
     */
    public static String TONGDUN_ID = "1";

    private LetoCGC(Context context) {
        _appCtx        = context.getApplicationContext();
        _playersVersion = -1;
        _loginInfoVersion = -1;
        // Compares the channel ID with a fixed value; only that channel enables the SDK setup in
        // extraInit.
        _isYikeApp     = "364354".equals(BaseAppUtil.getChannelID(context));
        // Localized label that getMyName returns when no user name is known.
        _cgc_me     = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_me"));
    }

    /**
     * Creates the singleton on the first call; later calls ignore the context argument.
     */
    public static LetoCGC getInstance(Context context) {
        if (_inst == null) {
            _inst = new LetoCGC(context);
        }
        return _inst;
    }

    /**
     * Returns the new state. If either SDK class is missing it finishes at once. Otherwise, only
     * when isYikeApp is true and the PARTNER_CODE meta-data is non-empty, it checks runtime
     * permissions on Android 6.0 and later; missing ones are requested with code 10001 and the
     * method returns 1, expecting to be called again after the result. If permissions are still
     * missing on that second call it gives up instead of asking again; otherwise the SDK is
     * started and the state becomes 2.
     */
    public static int extraInit(Activity activity) {
        if (_extraInitState == EXTRA_INIT_DONE) {
            return _extraInitState;
        }
        try {
            _tongdunClass         = Class.forName(_tongdunClassName);
            _tongdunCallbackClass = Class.forName(_tongdunCallbackClassName);
        } catch (ClassNotFoundException e) {
            _extraInitState = EXTRA_INIT_DONE;
            return _extraInitState;
        }
        // do/while(false) lets each failed precondition break straight to the line that marks init
        // as done.
        do {
            if (!LetoCGC.isYikeApp()) {
                break;
            }
            String partnerCode = BaseAppUtil.getMetaStringValue(activity, "PARTNER_CODE");
            if (partnerCode == null || partnerCode.length() <= 0) {
                break;
            }
            boolean testEnv = BaseAppUtil.getMetaBooleanValue(activity, "MGC_TEST_ENV");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                String[] permissions = PermissionsUtil.checkPermission(activity);
                if (permissions.length > 0) {
                    // Second pass after a request: at least one permission is still missing, so
                    // the SDK is skipped rather than requesting again in a loop.
                    if (_extraInitState == EXTRA_INIT_PENDING) {
                        _extraInitState = EXTRA_INIT_DONE;
                        break;
                    }
                    // wait for the permission result before initializing
                    ActivityCompat.requestPermissions(activity, permissions, 10001);
                    _extraInitState = EXTRA_INIT_PENDING;
                    return _extraInitState;
                }
            }
            try {
                // Resolved by reflection so this class loads even without the SDK; the callback
                // interface is implemented by a dynamic Proxy.
                Method shellMethod = _tongdunClass.getMethod("initWithCallback", Context.class, String.class, _tongdunCallbackClass);
                // MGC_TEST_ENV meta-data selects the sandbox environment instead of production.
                shellMethod.invoke(_tongdunClass, activity, testEnv ? FMAgent.ENV_SANDBOX : FMAgent.ENV_PRODUCTION, Proxy.newProxyInstance(_tongdunCallbackClass.getClassLoader(), new Class[]{_tongdunCallbackClass},
                        new InvocationHandler() {
                            @Override // java.lang.reflect.InvocationHandler
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Only onEvent is handled, by storing its first argument as
                                // TONGDUN_ID; every method called on the proxy returns null.
                                if (method.getName().equals("onEvent")) {
                                    LetoCGC.TONGDUN_ID = (String)args[0];
                                }
                                return null;
                            }
                        }));
            } catch (Throwable e) {
            }
        } while (false);
        _extraInitState = EXTRA_INIT_DONE;
        return _extraInitState;
    }

    public static boolean isYikeApp() {
        return _isYikeApp;
    }

    /**
     * Keeps the cache and returns false when a user ID is cached and the stored login version is
     * not newer. Otherwise it reloads the ID from file, records the current version, clears
     * _myInfo and returns true. Example: cached version 3 and stored version 4 lead to a reload.
     */
    public static boolean resetGuidIfLoginInfoObsolete() {
        if (TextUtils.isEmpty(_inst._mgcGuid) == false && isLoginInfoUpdated(_inst._loginInfoVersion) == false) {
            return false;
        }
        _inst._mgcGuid = (String)GameUtil.loadStringFromFile(_inst._appCtx, "__leto_mgc_user_id");
        _inst._loginInfoVersion = getLoginInfoVersion();
        _inst._myInfo = null;
        return true;
    }

    /**
     * Refreshes the cached ID first, then lets a non-empty CGC_TEST_USER meta-data value override
     * it; the result can be null when nothing is stored.
     */
    public static String getMgcUserId() {
        String result = null;
        resetGuidIfLoginInfoObsolete();
        result = _inst._mgcGuid;
        Log.d("CGC", "load cached mgc user id: " + _inst._mgcGuid);
        String testUser = BaseAppUtil.getMetaStringValue(_inst._appCtx, "CGC_TEST_USER");
        if (TextUtils.isEmpty(testUser) == false) {
            Log.d("CGC", "use test mgc user id: " + testUser);
            result = testUser;
        }
        return result;
    }

    private static boolean isLoginInfoUpdated(int version) {
        return getLoginInfoVersion() > version;
    }

    /**
     * Reads the login version stored under this key; it is compared against the version cached in
     * _loginInfoVersion.
     */
    private static int getLoginInfoVersion() {
        return GameUtil.loadInt(_inst._appCtx, "__leto_login_info_version");
    }

    /**
     * A null gameId stores nothing, not even the players.
     */
    public static void setMatchedPlayer(String gameId, Object data) {
        if (gameId == null) {
            return;
        }
        GameUtil.saveString(_inst._appCtx, gameId, KEY_GAME_ID);
        Log.d("CGC", "setMatchedPlayer, gameId: " + gameId);
        setMatchedPlayer(data);
    }

    /**
     * Lists are serialized to JSON with Gson; any other object, such as an already serialized JSON
     * string, is stored through toString. Each save raises the stored version by one and caches
     * it: a stored 5 becomes 6, and isPlayersUpdated(5) then returns true.
     */
    public static void setMatchedPlayer(Object data) {
        if (data == null) {
            return;
        }
        String json = null;
        if (data instanceof List) {
            Gson gson = new Gson();
            json = gson.toJson(data);
        }
        else {
            json = data.toString();
        }
        GameUtil.saveString(_inst._appCtx, json, KEY_PLAYERS);
        int version = GameUtil.loadInt(_inst._appCtx, KEY_PLAYER_VERSION);
        version ++;
        GameUtil.saveInt(_inst._appCtx, version, KEY_PLAYER_VERSION);
        _inst._playersVersion = version;
    }

    /**
     * True when the players were saved again after the caller last read version.
     */
    public static boolean isPlayersUpdated(int version) {
        return getPlayersVersion() > version;
    }

    /**
     * Reads storage only once; later calls return the cached value, which setMatchedPlayer keeps
     * current within this process.
     */
    public static int getPlayersVersion() {
        if (_inst._playersVersion == -1) {
            _inst._playersVersion = GameUtil.loadInt(_inst._appCtx, KEY_PLAYER_VERSION);
        }
        return _inst._playersVersion;
    }

    /**
     * Deserializes the stored JSON into players and returns an empty list instead of null when
     * nothing is stored.
     */
    public static List<YikePlayer> getLastMatchedPlayers() {
        List<YikePlayer> result = (List<YikePlayer>) GameUtil.loadType(_inst._appCtx, KEY_PLAYERS, new TypeToken<List<YikePlayer>>() {}.getType());
        if(result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public static List<YikePlayer> getSortedMatchedPlayers() {
        List<YikePlayer> players = getLastMatchedPlayers();
        // Sorts the freshly loaded list in place, ascending by score, lowest first.
        Collections.sort(players, new Comparator<YikePlayer>() {
            public int compare(YikePlayer o1, YikePlayer o2) {
                if (o1.getScore() > o2.getScore()) {
                    return 1;
                }
                else if (o1.getScore() < o2.getScore()) {
                    return -1;
                }
                return 0;
            }
        });
        return players;
    }

    /**
     * Returns an empty string instead of null when no game ID is stored.
     */
    public static String getLastMatchedGameId() {
        String result = (String)GameUtil.loadStringFromFile(_inst._appCtx, KEY_GAME_ID);
        if(result == null) {
            result = "";
        }
        return result;
    }

    public static void saveRecentGame(Context context, GameCenterData_Game game) {
        CGCUtil.saveRecentGame(context, game);
    }

    public static List<GameCenterData_Game> loadRecentGames(Context context) {
        return CGCUtil.loadCGCRecentGames(context);
    }

    public static void setMyInfo(UserInfoResultBean myInfo) {
        _inst._myInfo = myInfo;
    }

    /**
     * This getter and the ones below read the cached user info and return an empty string, the
     * "me" label or 0 while none is set.
     */
    public static String getCGCGuid() {
        if (_inst._myInfo == null) {
            return "";
        }
        return _inst._myInfo.getCgc_guid();
    }

    public static String getYikeToken() {
        if(_inst._myInfo == null){
            return "";
        }
        return _inst._myInfo.getToken();
    }

    public static String getMyAvatarUrl() {
        if(_inst._myInfo == null){
            return "";
        }
        return _inst._myInfo.getAvatarUrl();
    }

    public static String getMyName() {
        if(_inst._myInfo == null || TextUtils.isEmpty(_inst._myInfo.getUserName())){
            return _inst._cgc_me;
        }
        return _inst._myInfo.getUserName();
    }

    /**
     * The coin amount is cast to int before it is returned.
     */
    public static int getMyCoinOne() {
        if(_inst._myInfo == null){
            return 0;
        }
        return (int)_inst._myInfo.getGameCoinOne();
    }

    public static int getMyCoinTwo() {
        if(_inst._myInfo == null){
            return 0;
        }
        return (int)_inst._myInfo.getGameCoinTwo();
    }
}
