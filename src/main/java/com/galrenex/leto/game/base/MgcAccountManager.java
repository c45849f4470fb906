/*
 * Entry points for the host app's account work: looking up and caching a user by token, syncing
 * the login account, daily sign-in, and third-party game data, with each result reported through a
 * listener callback. A static package-name allow list, filled by addPackageNameWhite, lets
 * getAppToken and the four-argument getAppUserInfo succeed at once without a server call when the
 * running package is listed. A user found by token is stamped with that token and stored through
 * GameUtil.setThirdUserInfo, and the synchronous getAppToken later reads it back from there.
 * Account sync needs config first: when MGCSharedModel.initOK is false, the coin config is fetched
 * and doSyncAccount runs only after that fetch succeeds. doSyncAccount derives a new mobile with
 * getSyncMgcMobile, pairs it with the saved user's mobile, and passes both to
 * SyncUserInfoInteract.
 */
package com.galrenex.leto.game.base;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.bean.SigninStatusBean;
import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interact.SyncUserInfoInteract;
import com.galrenex.leto.game.base.listener.GetAppTokenListener;
import com.galrenex.leto.game.base.listener.GetAppUserInfoListener;
import com.galrenex.leto.game.base.listener.ILetoSignInStatusListener;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.CoinConfigResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.LetoFileUtil;
import com.galrenex.leto.game.base.utils.MD5;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-object state; setAppToken, setUserNickName and setUserPortrait are instance methods
 * and need an object, while every other method is static.
 */
@Keep
public class MgcAccountManager {
    private static final String TAG = MgcAccountManager.class.getSimpleName();
    /**
     * Shared by every caller in the process. It starts empty and only grows through
     * addPackageNameWhite, with no removal and no check for repeats.
     */
    private static List<String> mWhiteList = new ArrayList<String>();

    /**
     * Scans the list in order and stops at the first entry that matches the package name, ignoring
     * case. With an empty list the result is false. Example: entry "com.Example.Game" matches
     * package "com.example.game". A null context throws NullPointerException on getPackageName.
     */
    public static boolean isWhiteApp(Context context) {
        String packageName = context.getPackageName();
        boolean flag = false;
        for (int i = 0; i < mWhiteList.size(); i++) {
            if (context.getPackageName().equalsIgnoreCase(mWhiteList.get(i))) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Keep
    public static String getAppToken(Context context) {
        // Reads only the locally stored user and makes no network call, so this returns a token
        // only after an earlier getAppUserInfo or setAppToken succeeded with a non-null user.
        // Otherwise it returns the empty string.
        ThirdUser userInfo = GameUtil.getThirdUserInfo(context);
        if (userInfo != null) {
            return userInfo.getToken();
        }
        return "";
    }

    @Keep
    public static void getAppToken(Context context, final String token, final GetAppTokenListener listener) {
        // White-listed packages receive the caller's own token back without a server call. Other
        // packages fetch and store the user first, then receive the token.
        if (isWhiteApp(context)) {
            if (listener != null) {
                listener.onSuccess(token);
            }
        } else {
            // Uses loginType 2. On success the listener gets back the token argument itself; the
            // server result is only stored, not passed on.
            getAppUserInfo(context, token, 2, new SyncUserInfoListener() {
                @Override
                public void onSuccess(LoginResultBean loginResultBean) {
                    if (listener != null) {
                        listener.onSuccess(token);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onFail(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    @Keep
    public void setAppToken(final Context context, final String token, final SyncUserInfoListener listener) {
        // Uses loginType 1 as the default.
        setAppToken(context, token, 1, listener);
    }

    @Keep
    public void setAppToken(final Context context, final String token, int loginType, final SyncUserInfoListener listener) {
        // Unlike the static getAppUserInfo, this skips the allow-list check and always queries the
        // server.
        SyncUserInfoInteract.getAppUserInfo(context, token, loginType, new GetAppUserInfoListener() {
            @Override
            public void onSuccess(ThirdUser thirdUser) {
                if (thirdUser != null) {
                    // The token is set on the user before it is stored, which is what lets
                    // getAppToken(Context) return it later. A null user stores nothing but still
                    // reports success.
                    thirdUser.setToken(token);
                    GameUtil.setThirdUserInfo(context, thirdUser);
                }
                if (listener != null) {
                    // Success carries null rather than a LoginResultBean, so the stored user has
                    // to be read through getAppToken or GameUtil.
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
            }
        });
    }


    @Keep
    public static void getAppUserInfo(final Context context, String token, final int loginType, final SyncUserInfoListener listener) {
        // An allow-listed package gets success with null right away and nothing is stored.
        // getAppToken(Context) then returns whatever user was stored before, or "".
        if (isWhiteApp(context)) {
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }
        SyncUserInfoInteract.getAppUserInfo(context, token, loginType, new GetAppUserInfoListener() {
            @Override
            public void onSuccess(ThirdUser thirdUser) {
                if (thirdUser != null) {
                    thirdUser.setToken(token);
                    GameUtil.setThirdUserInfo(context, thirdUser);
                }
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Keep
    public static void getAppUserInfo(final Context context, String token, int loginType, final String openId, final String accessToken, final String nickName, String avatar, final SyncUserInfoListener listener) {
        // Only context, token and loginType go into the request. openId, accessToken, nickName and
        // avatar are not read here, and no allow-list check runs.
        SyncUserInfoInteract.getAppUserInfo(context, token, loginType, new GetAppUserInfoListener() {
            @Override
            public void onSuccess(ThirdUser thirdUser) {
                if (thirdUser != null) {
                    thirdUser.setToken(token);
                    GameUtil.setThirdUserInfo(context, thirdUser);
                }
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Keep
    public void setUserNickName(Context context, String nickName, SyncUserInfoListener listener) {
        // A null context is only logged; the listener is never called, so a caller waiting on it
        // gets no callback.
        if (context == null) {
            LetoTrace.e("Leto", "context is null");
            return;
        }
        LetoTrace.i(TAG, "set nickname: " + nickName);
        // Validation of the nickname, including null or empty values, is left to
        // SyncUserInfoInteract.
        SyncUserInfoInteract.syncNickName(context, nickName, listener);
    }

    @Keep
    public void setUserPortrait(Context context, String portrait, SyncUserInfoListener listener) {
        if (context == null) {
            LetoTrace.e("Leto", "context is null");
            return;
        }
        LetoTrace.i(TAG, "set portrait: " + portrait);
        // As with the nickname, the portrait value is forwarded unchecked.
        SyncUserInfoInteract.syncUserPortrait(context, portrait, listener);
    }

    /**
     * 退出账号
     *
     * @param context
     * @param listener
     */
    @Keep
    public static void exitAccount(Context context, SyncUserInfoListener listener) {
        // Skips the initOK check and calls doSyncAccount directly. With an empty token and
        // isLogining false, getSyncMgcMobile takes the generateMgcMobile(context) branch whether
        // or not third login is enabled.
        doSyncAccount(context, "", "", false, listener);
    }

    /**
     * 同步第三方登录用户帐号
     *
     * @param context
     * @param thirdToken 第三方用户唯一标识ID
     * @param mobile     用户手机号
     * @param isLogining true:第三方帐号、false：用户default帐号
     * @param listener
     */
    @Keep
    public static void syncAccount(final Context context, final String thirdToken, final String mobile, final boolean isLogining, final SyncUserInfoListener listener) {
        // This overload reports a null context through the listener with CONTEXT_NULL, unlike the
        // setters above.
        if (context == null) {
            LetoTrace.e("Leto", "context is null");
            if (listener != null) {
                listener.onFail(LetoError.CONTEXT_NULL, "context is null");
            }
            return;
        }
        // With config already loaded the sync runs at once. Otherwise the coin config is fetched
        // first and the sync runs only inside its success callback; the fetched data itself is not
        // used here.
        if (MGCSharedModel.initOK) {
            doSyncAccount(context, thirdToken, mobile, isLogining, listener);
        } else {
            MGCApiUtil.getCoinConfig(context, new HttpCallbackDecode<CoinConfigResultBean>(context, null) {
                @Override
                public void onDataSuccess(CoinConfigResultBean data) {
                    handleCoinConfig((CoinConfigResultBean) data);
                }

                public void handleCoinConfig(CoinConfigResultBean data) {
                    MgcAccountManager.doSyncAccount(context, thirdToken, mobile, isLogining, listener);
                }

                @Override
                public void onFailure(String error, String msg) {
                    // On config failure the ratio is set to 10000 and GET_APP_CONFIG_ERROR is
                    // reported; no sync is attempted.
                    MGCSharedModel.coinRmbRatio = 10000;
                    if (listener != null) {
                        listener.onFail(LetoError.GET_APP_CONFIG_ERROR, "get app config error");
                    }
                }
            });
        }
    }

    /**
     * 同步第三方登录用户帐号
     *
     * @param context
     * @param thirdToken 第三方用户唯一标识ID
     * @param mobile     用户手机号
     * @param isLogining true:第三方帐号、false：用户default帐号
     * @param listener
     */
    @Keep
    public static void doSyncAccount(final Context context, final String thirdToken, final String mobile, final boolean isLogining, final SyncUserInfoListener listener) {
        if (context == null) {
            LetoTrace.e("Leto", "context is null");
            if (listener != null) {
                listener.onFail(LetoError.CONTEXT_NULL, "context is null");
            }
            return;
        }
        // When third login is enabled, logging in requires a non-empty thirdToken, and null or ""
        // fails with SYNC_ACCOUNT_GUID_NULL. With third login disabled, an empty token is allowed
        // through to getSyncMgcMobile.
        if (MGCSharedModel.thirdLoginEnabled && isLogining && TextUtils.isEmpty(thirdToken) && TextUtils.isEmpty(thirdToken)) {
            LetoTrace.e("syncAccount", "guid is null");
            if (listener != null) {
                listener.onFail(LetoError.SYNC_ACCOUNT_GUID_NULL, "guid is null");
            }
            return;
        }
        String newMobile = getSyncMgcMobile(context, thirdToken, mobile, isLogining);
        LoginResultBean loginResultBean = LetoFileUtil.loadUserInfo(context);
        // The old mobile defaults to the new one and is replaced by the saved user's mobile when
        // one exists. On a device with no saved user, both values sent are the same.
        String oldMobile = newMobile;
        if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.getMobile())) {
            oldMobile = loginResultBean.getMobile();
        }
        SyncUserInfoInteract.syncAccount(context, thirdToken, newMobile, oldMobile, isLogining, listener);
    }

    /**
     * Chooses the account mobile from two flags. Third login enabled and logging in gives
     * "mgcFormal_" plus MD5.md5 of the token, and the mobile argument is ignored. Logging out
     * always uses generateMgcMobile(context). With third login disabled and logging in, a
     * non-empty mobile is used as given, and an empty one falls back to generateMgcMobile(context,
     * thirdToken).
     */
    public static String getSyncMgcMobile(Context context, String thirdToken, String mobile, boolean isLogining) {
        String newMobile;
        if (MGCSharedModel.thirdLoginEnabled) {
            if (isLogining) {
                // The result depends on the token, not on the device, so the same token yields the
                // same mobile on each login.
                newMobile = "mgcFormal_" + MD5.md5(thirdToken);
            } else {
                newMobile = LoginManager.generateMgcMobile(context);
            }
        } else {
            if (isLogining) {
                if (TextUtils.isEmpty(mobile)) {
                    newMobile = LoginManager.generateMgcMobile(context, thirdToken);
                } else {
                    newMobile = mobile;
                }
            } else {
                newMobile = LoginManager.generateMgcMobile(context);
            }
        }
        return newMobile;
    }

    /**
     * 同步第三方登录用户帐号
     *
     * @param context
     * @param thirdToken 第三方用户唯一标识ID
     * @param mobile     用户手机号
     * @param listener
     */
    @Keep
    public static void syncAccount(final Context context, final String thirdToken, final String mobile, final String nickName, final String portrait, final boolean isLogining, final SyncUserInfoListener listener) {
        // Uses accountType 0 as the default.
        syncAccount(context, thirdToken, mobile, nickName, portrait, 0, isLogining, listener);

    }

    /**
     * 同步第三方登录用户帐号
     *
     * @param context
     * @param thirdToken 第三方用户唯一标识ID
     * @param mobile     用户手机号
     * @param listener
     */
    @Keep
    public static void syncAccount(final Context context, final String thirdToken, final String mobile, final String nickName, final String portrait, int accountType, final boolean isLogining, final SyncUserInfoListener listener) {
        if (context == null) {
            LetoTrace.e("Leto", "context is null");
            if (listener != null) {
                listener.onFail(LetoError.CONTEXT_NULL, "context is null");
            }
            return;
        }
        // Follows the same config-first order as the shorter syncAccount, now carrying nickname,
        // portrait and accountType into the deferred call.
        if (MGCSharedModel.initOK) {
            doSyncAccount(context, thirdToken, mobile, nickName, portrait, accountType, isLogining, listener);
        } else {
            MGCApiUtil.getCoinConfig(context, new HttpCallbackDecode<CoinConfigResultBean>(context, null) {
                @Override
                public void onDataSuccess(CoinConfigResultBean data) {
                    handleCoinConfig((CoinConfigResultBean) data);
                }

                public void handleCoinConfig(CoinConfigResultBean data) {
                    MgcAccountManager.doSyncAccount(context, thirdToken, mobile, nickName, portrait, accountType, isLogining, listener);
                }

                @Override
                public void onFailure(String error, String msg) {
                    // Same failure handling as the shorter overload: the ratio is set to 10000, an
                    // error is reported, and no sync runs.
                    MGCSharedModel.coinRmbRatio = 10000;
                    if (listener != null) {
                        listener.onFail(LetoError.GET_APP_CONFIG_ERROR, "get app config error");
                    }
                }
            });
        }
    }

    @Keep
    public static void doSyncAccount(final Context context, final String thirdToken, final String mobile, final String nickName, final String portrait, int accountType, final boolean isLogining, final SyncUserInfoListener listener) {
        LetoTrace.d("syncAccount", "third guid:" + thirdToken + "======mobile:" + mobile + "=======nickname:" + nickName + "=======portrait:" + portrait + "=======isLogin:" + isLogining);

        if (context == null) {
            LetoTrace.e("Leto", "context is null");
            if (listener != null) {
                listener.onFail(LetoError.CONTEXT_NULL, "context is null");
            }
            return;
        }
        // Applies the same non-empty token rule as the shorter doSyncAccount.
        if (MGCSharedModel.thirdLoginEnabled && isLogining && TextUtils.isEmpty(thirdToken) && TextUtils.isEmpty(thirdToken)) {
            LetoTrace.e("syncAccount", "guid is null");
            if (listener != null) {
                listener.onFail(LetoError.SYNC_ACCOUNT_GUID_NULL, "guid is null");
            }
            return;
        }
        String newMobile = getSyncMgcMobile(context, thirdToken, mobile, isLogining);

        LoginResultBean loginResultBean = LetoFileUtil.loadUserInfo(context);
        // Same old-versus-new mobile pairing as the shorter overload.
        String oldMobile = newMobile;
        if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.getMobile())) {
            oldMobile = loginResultBean.getMobile();
        }
        // nickName and portrait are forwarded with the two mobiles; accountType does not reach
        // this call.
        SyncUserInfoInteract.syncAccount(context, thirdToken, newMobile, oldMobile, nickName, portrait, isLogining, listener);
    }

    @Keep
    public static void addPackageNameWhite(String name) {
        if (null == mWhiteList) {
            mWhiteList = new ArrayList<String>();
        }
        // Entries are not de-duplicated. A null name is accepted, and isWhiteApp never matches it
        // because equalsIgnoreCase(null) returns false.
        mWhiteList.add(name);
    }

    @Keep
    public static void addPackageNameWhite(ArrayList<String> white) {
        if (null == mWhiteList) {
            mWhiteList = new ArrayList<String>();
        }
        // ArrayList.addAll copies the elements, so later changes to the passed list do not affect
        // the allow list. A null argument throws NullPointerException.
        mWhiteList.addAll(white);
    }

    /**
     * 签到
     *
     * @param context
     * @param listener
     */
    @Keep
    public static void signin(final Context context, final ILetoSignInStatusListener listener) {
        try {
            // Any non-null response counts as signed in, and the listener gets a
            // SigninStatusBean(1) built here rather than one read from the response. A null
            // response is reported as NO_DATA.
            MGCApiUtil.signin(context, new HttpCallbackDecode<Object>(context, null) {
                @Override
                public void onDataSuccess(Object data) {
                    if (data != null) {
                        if (listener != null) {
                            listener.onSuccess(new SigninStatusBean(1));
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(LetoError.NO_DATA, "No data");
                        }
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    if (listener != null) {
                        listener.onFail(error, msg);
                    }
                }
            });
        } catch (Exception e) {
            // An exception raised while starting the request is printed and swallowed, and the
            // listener is not called in that case.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 获取今日签到状态
     *
     * @param context
     * @param listener
     */
    @Keep
    public static void getTodaySignInStatus(final Context context, final ILetoSignInStatusListener listener) {
        try {
            MGCApiUtil.getTodaySigninStatus(context, new HttpCallbackDecode<SigninStatusBean>(context, null) {
                @Override
                public void onDataSuccess(SigninStatusBean data) {
                    // The server's SigninStatusBean is passed to the listener unchanged; only a
                    // null body turns into NO_DATA.
                    handleSigninStatus((SigninStatusBean) data);
                }

                public void handleSigninStatus(SigninStatusBean data) {
                    if (data != null) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(LetoError.NO_DATA, "No data");
                        }
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    if (listener != null) {
                        listener.onFail(error, msg);
                    }
                }
            });
        } catch (Exception e) {
            // As in signin, an exception while starting the request leaves the listener without a
            // callback.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 第三方账户游戏同步
     *
     * @param context
     * @param listener
     */
    @Keep
    public static void doSyncThirdGameAccount(final Context context, final String mobile, final int thirdType, final String thirdInfo, final SyncUserInfoListener listener) {
        LetoTrace.d("SyncThirdGameAccount", "third type:" + thirdType + "======mobile:" + mobile + "=======thirdInfo:" + thirdInfo);

        if (context == null) {
            LetoTrace.e("Leto", "context is null");
            if (listener != null) {
                listener.onFail(LetoError.CONTEXT_NULL, "context is null");
            }
            return;
        }
        // No initOK check or mobile derivation happens here. mobile, thirdType and thirdInfo go to
        // SyncUserInfoInteract exactly as given.
        SyncUserInfoInteract.syncThirdGameUserInfo(context, mobile, thirdType, thirdInfo, listener);
    }

    /**
     * 获取第三方账户游戏信息
     *
     * @param context
     * @param listener
     */
    @Keep
    public static void getThirdGameAccount(final Context context, final String mobile, final int thirdType, final SyncUserInfoListener listener) {
        LetoTrace.d("getThirdGameAccount", "third type:" + thirdType + "======mobile:" + mobile);

        if (context == null) {
            LetoTrace.e("Leto", "context is null");
            if (listener != null) {
                listener.onFail(LetoError.CONTEXT_NULL, "context is null");
            }
            return;
        }
        // Like doSyncThirdGameAccount, this forwards mobile and thirdType unchanged after the
        // context check, with no config-first step.
        SyncUserInfoInteract.getThirdGameUserInfo(context, mobile, thirdType, listener);
    }
}
