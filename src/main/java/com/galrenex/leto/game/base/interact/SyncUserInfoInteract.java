/*
 * Sends user-account data to the platform's server and passes the answers back to caller
 * listeners. Every method follows one pattern: it fills a request bean and serializes it with Gson
 * into an HttpParamsBuild. It builds an HttpCallbackDecode with that same object's auth key, turns
 * off the callback's show-ts flag, and POSTs through RxVolley, tagged with the Context and with
 * caching off. The account-sync methods also save the returned login through LoginManager, merge
 * the stored ThirdUser, set SdkConstant.userToken and post a DataRefreshEvent on the default
 * EventBus. Results arrive later through SyncUserInfoListener or GetAppUserInfoListener; an
 * exception thrown while building or sending a request is caught inside the method, and the
 * listener then gets no callback from it.
 */
package com.galrenex.leto.game.base.interact;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.MgcAccountManager;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.bean.SyncUserInfoRequestBean;
import com.galrenex.leto.game.base.bean.SyncUserInfoRequestBean.AgentUser;
import com.galrenex.leto.game.base.bean.ThirdSyncResultBean;
import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.listener.GetAppUserInfoListener;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.model.RefreshUserInfoRequestBean;
import com.galrenex.leto.game.base.so.SdkNative;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.PhoneUtil;

import org.greenrobot.eventbus.EventBus;

@Keep
public class SyncUserInfoInteract {
    /**
     * Posts only the mobile and user token to the syncUserInfo endpoint and hands the decoded
     * LoginResultBean straight to the listener, saving nothing locally; unlike the other methods,
     * an exception here is swallowed without its stack trace being printed.
     */
    public static void syncUserInfo(final Context context, String mobile, String token, final SyncUserInfoListener listener) {
        try {
            // A present token is logged as *** and an absent one as an empty string, so the token
            // value stays out of the trace log; the mobile is logged as given.
            LetoTrace.d("syncUserInfo", "mobile:" + mobile + "=======token:" + (TextUtils.isEmpty(token) ? "" : "***"));

            SyncUserInfoRequestBean bean = new SyncUserInfoRequestBean();
            bean.setMobile(mobile);
            bean.setUser_token(token);

            // The bean's JSON becomes the request body; the callback below takes its auth key from
            // this same instance that also supplies the POST params.
            com.galrenex.leto.game.base.http.HttpParamsBuild httpParams = new com.galrenex.leto.game.base.http.HttpParamsBuild(new Gson().toJson(bean));

            HttpCallbackDecode<LoginResultBean> httpCallbackDecode = new HttpCallbackDecode<LoginResultBean>(context, httpParams.getAuthkey()) {
                @Override
                public void onDataSuccess(LoginResultBean data) {
                    handleLoginResult(data);
                }

                // The result is passed on even when it is null, so the listener must cope with a
                // null bean.
                public void handleLoginResult(LoginResultBean loginResultBean) {
                    if (listener != null) {
                        listener.onSuccess(loginResultBean);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }

                // Nothing happens when the request finishes, whatever its outcome.
                @Override
                public void onFinish() {

                }
            };
            httpCallbackDecode.setShowTs(false);
            // POST with the Context as tag and caching off, so each call goes to the server; the
            // listener is called from the callback, not before this method returns.
            new RxVolley.Builder().url(SdkApi.syncUserInfo()).params(httpParams.getHttpParams())
                    .httpMethod(RxVolley.Method.POST).callback(httpCallbackDecode).setTag(context).shouldCache(false).doTask();
        } catch (Exception ex) {
        }
    }

    /**
     * 同步账号信息
     */
    public static void syncAccount(Context context, String guid, String mobile, String mgcMobile, boolean isLogin, final SyncUserInfoListener listener) {
        // No local state is touched until the server answers; the mobile check below can end the
        // call early with a failure.
        try {
            LetoTrace.d("syncAccount", "mobile:" + mobile + "=========mgcMobile:" + mgcMobile + "=======guid:" + guid + "=======isLogin:" + isLogin);


            // Lets through a null or empty mobile, one starting with mgc_ or mgcFormal_, or one
            // PhoneUtil accepts as a phone number; any other value, such as "12ab", fails at once
            // with code -1 and the localized phone-format message, and no request is sent.
            if (!(TextUtils.isEmpty(mobile) || mobile.startsWith("mgc_") || mobile.startsWith("mgcFormal_") || PhoneUtil.isPhoneNumber(mobile))) {
                if (listener != null) {
                    listener.onFail("-1", context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                }
                return;
            }

            // Native setup runs first when SdkConstant.deviceBean has not been filled yet; this
            // overload does this check, the nine-argument one does not.
            if (SdkConstant.deviceBean == null) {
                SdkNative.soInit(context);
            }
            SyncUserInfoRequestBean bean = new SyncUserInfoRequestBean();
            AgentUser agentUser = new AgentUser();
            agentUser.setAgent_userid(guid);
            bean.setAgentUser(agentUser);
            bean.setMobile(mobile);
            bean.setMgc_mobile(mgcMobile);
            // isLogin is sent as 1 for true and 2 for false; the same code is stored on the
            // ThirdUser after a successful answer.
            bean.setIs_login(isLogin ? 1 : 2);
            HttpParamsBuild httpParams = new HttpParamsBuild(new Gson().toJson(bean));
            HttpCallbackDecode<LoginResultBean> httpCallbackDecode = new HttpCallbackDecode<LoginResultBean>(context, httpParams.getAuthkey()) {
                @Override
                public void onDataSuccess(LoginResultBean data) {
                    handleLoginResult(data);
                }

                public void handleLoginResult(LoginResultBean loginResultBean) {
                    // Local state changes only for a non-null result, but the listener's onSuccess
                    // is called afterwards in both cases.
                    if (loginResultBean != null) {
                        // Login info is saved before the ThirdUser merge and before the new token
                        // is published below.
                        LoginManager.saveLoginInfo(context, loginResultBean);
                        ThirdUser thirdUser = GameUtil.getThirdUserInfo(context);
                        if (thirdUser != null) {
                            // Guids compare ignoring case: a stored "ABC" and an incoming "abc"
                            // count as the same user, so only mobile and login state change and
                            // the saved token is kept; an empty stored or incoming guid never
                            // matches and takes the else branch.
                            if (!TextUtils.isEmpty(thirdUser.getGuid()) && !TextUtils.isEmpty(guid) && thirdUser.getGuid().equalsIgnoreCase(guid)) {
                                thirdUser.setMobile(mobile);
                                thirdUser.setIsLogin(isLogin ? 1 : 2);
                            } else {
                                // For a different user, the token is cleared so the previous
                                // user's token is not stored with the new guid.
                                thirdUser.setToken("");
                                thirdUser.setGuid(guid);
                                thirdUser.setMobile(mobile);
                                thirdUser.setIsLogin(isLogin ? 1 : 2);
                            }

                        } else {
                            // With no stored user, a new one is built with an empty token and the
                            // values from this call.
                            thirdUser = new ThirdUser();
                            thirdUser.setToken("");
                            thirdUser.setGuid(guid);
                            thirdUser.setMobile(mobile);
                            thirdUser.setIsLogin(isLogin ? 1 : 2);
                        }
                        // Every branch above ends here, so the merged or new ThirdUser is always
                        // written back.
                        GameUtil.setThirdUserInfo(context, thirdUser);
                        // The global token becomes the one the server just returned; the refresh
                        // event is posted only after the login and ThirdUser saves, so subscribers
                        // see the updated data.
                        SdkConstant.userToken = loginResultBean.getUser_token();
                        EventBus.getDefault().post(new DataRefreshEvent());
                    }
                    if (listener != null) {
                        listener.onSuccess(loginResultBean);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }
            };
            httpCallbackDecode.setShowTs(false);
            new RxVolley.Builder().url(SdkApi.getSynchroAccount()).params(httpParams.getHttpParams())
                    .httpMethod(RxVolley.Method.POST).callback(httpCallbackDecode).setTag(context).shouldCache(false).doTask();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * 同步账号信息
     */
    public static void syncAccount(Context context, String guid, String mobile, String mgcMobile, String agentNickname, String agentPortrait, boolean isLogin, final SyncUserInfoListener listener) {
        // Delegates to the full overload with agentGender 0.
        syncAccount(context, guid, mobile, mgcMobile, agentNickname, agentPortrait, 0, isLogin, listener);
    }

    /**
     * Works like the six-argument overload, but also sends nickname, portrait, gender and the
     * channel ID as app_id. It stores nickname and portrait on the ThirdUser and may restore a
     * LieBao game account.
     */
    public static void syncAccount(Context context, String guid, String mobile, String mgcMobile,
                                   String agentNickname, String agentPortrait, int agentGender, boolean isLogin,
                                   final SyncUserInfoListener listener) {
        try {
            LetoTrace.d("syncAccount", "guid:" + guid + "======mobile:" + mobile + "=======mgcMobile:"
                    + mgcMobile + "=======nickname:" + agentNickname + "=======portrait:" + agentPortrait);


            // There is no empty-mobile exemption here: the mobile must start with mgc_ or
            // mgcFormal_ or pass PhoneUtil's check, otherwise the call fails with -1 and sends
            // nothing.
            if (!(mobile.startsWith("mgc_") || mobile.startsWith("mgcFormal_") || PhoneUtil.isPhoneNumber(mobile))) {
                if (listener != null) {
                    listener.onFail("-1", context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                }
                return;
            }

            SyncUserInfoRequestBean bean = new SyncUserInfoRequestBean();
            AgentUser agentUser = new AgentUser();
            agentUser.setAgent_userid(guid);
            agentUser.setAgent_nickname(agentNickname);
            agentUser.setAgent_portrait(agentPortrait);
            agentUser.setAgent_gender(agentGender);
            // Only this overload sends the channel ID as app_id; the six-argument one leaves it
            // unset.
            bean.setApp_id(BaseAppUtil.getChannelID(context));
            bean.setAgentUser(agentUser);
            bean.setMobile(mobile);
            bean.setMgc_mobile(mgcMobile);
            bean.setIs_login(isLogin ? 1 : 2);
            HttpParamsBuild httpParams = new HttpParamsBuild(new Gson().toJson(bean));
            HttpCallbackDecode<LoginResultBean> httpCallbackDecode = new HttpCallbackDecode<LoginResultBean>(context, httpParams.getAuthkey()) {
                @Override
                public void onDataSuccess(LoginResultBean data) {
                    handleLoginResult(data);
                }

                public void handleLoginResult(LoginResultBean loginResultBean) {
                    if (loginResultBean != null) {
                        LoginManager.saveLoginInfo(context, loginResultBean);
                        ThirdUser thirdUser = GameUtil.getThirdUserInfo(context);
                        if (thirdUser != null) {
                            // Same guid rule as the six-argument overload; nickname and portrait
                            // are overwritten with the values passed in, empty ones included.
                            if (!TextUtils.isEmpty(thirdUser.getGuid()) && !TextUtils.isEmpty(guid) && thirdUser.getGuid().equalsIgnoreCase(guid)) {
                                thirdUser.setMobile(mobile);
                                thirdUser.setNickname(agentNickname);
                                thirdUser.setPortrait(agentPortrait);
                                thirdUser.setIsLogin(isLogin ? 1 : 2);
                            } else {
                                thirdUser.setToken("");
                                thirdUser.setGuid(guid);
                                thirdUser.setMobile(mobile);
                                thirdUser.setNickname(agentNickname);
                                thirdUser.setPortrait(agentPortrait);
                                thirdUser.setIsLogin(isLogin ? 1 : 2);
                            }

                        } else {
                            thirdUser = new ThirdUser();
                            thirdUser.setToken("");
                            thirdUser.setGuid(guid);
                            thirdUser.setMobile(mobile);
                            thirdUser.setNickname(agentNickname);
                            thirdUser.setPortrait(agentPortrait);
                            thirdUser.setIsLogin(isLogin ? 1 : 2);
                        }
                        GameUtil.setThirdUserInfo(context, thirdUser);

                        // When LieBao games are supported, looks up the third-party account for
                        // the mobile the server returned, with type 1, and restores it only when a
                        // non-empty account comes back; a failed lookup is ignored and does not
                        // change what the listener receives.
                        if (LetoComponent.supportLieBaoGame()) {
                            MgcAccountManager.getThirdGameAccount(context, loginResultBean.getMobile(), 1, new SyncUserInfoListener() {
                                @Override
                                public void onSuccess(LoginResultBean bean) {
                                    if (bean != null) {
                                        if (!TextUtils.isEmpty(bean.getAccount())) {
                                            LetoComponent.restoreLiebaoAccount(context, bean.getAccount());
                                        }
                                    }

                                }

                                @Override
                                public void onFail(String errno, String error) {

                                }
                            });
                        }

                        // Token and refresh event are set here just as in the six-argument
                        // overload, after the saves above.
                        SdkConstant.userToken = loginResultBean.getUser_token();
                        EventBus.getDefault().post(new DataRefreshEvent());
                    }
                    if (listener != null) {
                        listener.onSuccess(loginResultBean);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }
            };
            httpCallbackDecode.setShowTs(false);
            new RxVolley.Builder().url(SdkApi.getSynchroAccount()).params(httpParams.getHttpParams())
                    .httpMethod(RxVolley.Method.POST).callback(httpCallbackDecode).setTag(context).shouldCache(false).doTask();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }


    /**
     * Changes only the nickname through the account-sync endpoint and, once the request succeeds,
     * mirrors it into local login storage.
     */
    public static void syncNickName(final Context context, final String nickname, final SyncUserInfoListener listener) {
        try {
            LetoTrace.d("syncNickName", "nickname:" + nickname);
            // A null or empty nickname fails at once with -1 and a localized message, and no
            // request is sent.
            if (TextUtils.isEmpty(nickname)) {
                if (listener != null) {
                    listener.onFail("-1", context.getResources().getString(MResource.getIdByName(context, "R.string.leto_error_user_nickname_null")));
                }
                return;
            }

            // Only agent_nickname is filled, so the request carries no mobile, guid or login
            // state.
            SyncUserInfoRequestBean bean = new SyncUserInfoRequestBean();
            AgentUser agentUser = new AgentUser();
            agentUser.setAgent_nickname(nickname);
            bean.setAgentUser(agentUser);
            HttpParamsBuild httpParams = new HttpParamsBuild(new Gson().toJson(bean));
            HttpCallbackDecode<LoginResultBean> httpCallbackDecode = new HttpCallbackDecode<LoginResultBean>(context, httpParams.getAuthkey()) {
                @Override
                public void onDataSuccess(LoginResultBean data) {
                    handleLoginResult(data);
                }

                public void handleLoginResult(LoginResultBean loginResultBean) {
                    // The nickname passed in, not a value from the response, is stored locally,
                    // and this happens even when the decoded bean is null.
                    LoginManager.setNickname(context, nickname);
                    if (listener != null) {
                        listener.onSuccess(loginResultBean);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }
            };
            httpCallbackDecode.setShowTs(false);
            new RxVolley.Builder().url(SdkApi.getSynchroAccount()).params(httpParams.getHttpParams())
                    .httpMethod(RxVolley.Method.POST).callback(httpCallbackDecode).setTag(context).shouldCache(false).doTask();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * 获取应用用户信息
     */
    public static void getAppUserInfo(final Context context, String userToken, int style, final GetAppUserInfoListener listener) {
        // Sends the channel ID, the caller's token as agent_token, style as type, and the user
        // token already stored by LoginManager; there is no input check, so an empty token is
        // still sent.
        try {
            RefreshUserInfoRequestBean bean = new RefreshUserInfoRequestBean();
            bean.setApp_id(BaseAppUtil.getChannelID(context));
            bean.setAgent_token(userToken);
            bean.setType(style);
            bean.setUser_token(LoginManager.getUserToken(context));
            HttpParamsBuild httpParams = new HttpParamsBuild(new Gson().toJson(bean));
            HttpCallbackDecode<ThirdUser> httpCallbackDecode = new HttpCallbackDecode<ThirdUser>(context, httpParams.getAuthkey()) {
                @Override
                public void onDataSuccess(ThirdUser data) {
                    handleUserInfo(data);
                }

                public void handleUserInfo(ThirdUser userInfoBean) {
                    if (userInfoBean != null) {
                        // A returned style of 2 is reported as success with a null user, so the
                        // listener must treat null as a valid outcome, not as a failure; any other
                        // style passes the user through unchanged.
                        if (userInfoBean.getStyle() == 2) {
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                        } else {
                            if (listener != null) {
                                listener.onSuccess(userInfoBean);
                            }
                        }
                    } else {
                        // A null decoded body becomes a failure with code -1 and the text "null
                        // data".
                        if (listener != null) {
                            listener.onFail("-1", "null data");
                        }
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }
            };
            httpCallbackDecode.setShowTs(false);
            new RxVolley.Builder().url(SdkApi.getAppUserInfo()).params(httpParams.getHttpParams())
                    .httpMethod(RxVolley.Method.POST).callback(httpCallbackDecode).setTag(context).shouldCache(false).doTask();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Mirrors syncNickName for the portrait: it rejects an empty photo, sends only agent_portrait
     * to the account-sync endpoint and, once the request succeeds, stores the given photo locally.
     */
    public static void syncUserPortrait(final Context context, final String photo, final SyncUserInfoListener listener) {
        try {
            LetoTrace.d("syncUserImage", "photo:" + photo);
            if (TextUtils.isEmpty(photo)) {
                if (listener != null) {
                    listener.onFail("-1", context.getResources().getString(MResource.getIdByName(context, "R.string.leto_error_user_avater_null")));
                }
                return;
            }

            SyncUserInfoRequestBean bean = new SyncUserInfoRequestBean();
            AgentUser agentUser = new AgentUser();
            agentUser.setAgent_portrait(photo);
            bean.setAgentUser(agentUser);
            HttpParamsBuild httpParams = new HttpParamsBuild(new Gson().toJson(bean));
            HttpCallbackDecode<LoginResultBean> httpCallbackDecode = new HttpCallbackDecode<LoginResultBean>(context, httpParams.getAuthkey()) {
                @Override
                public void onDataSuccess(LoginResultBean data) {
                    handleLoginResult(data);
                }

                public void handleLoginResult(LoginResultBean loginResultBean) {
                    // The photo passed in is saved even when the decoded bean is null, and before
                    // the listener is told.
                    LoginManager.setPortrait(context, photo);
                    if (listener != null) {
                        listener.onSuccess(loginResultBean);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }
            };
            httpCallbackDecode.setShowTs(false);
            new RxVolley.Builder().url(SdkApi.getSynchroAccount()).params(httpParams.getHttpParams())
                    .httpMethod(RxVolley.Method.POST).callback(httpCallbackDecode).setTag(context).shouldCache(false).doTask();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Reports mobile, type and third_guid to the third-sync endpoint; nothing is saved locally on
     * either outcome.
     */
    public static void syncThirdGameUserInfo(Context context, String mobile, int type, String third_guid, SyncUserInfoListener syncListener) {
        try {
            LetoTrace.d("syncThirdGameUserInfo", "mobile:" + mobile);
            // A null or empty mobile fails with -1 and the same nickname-empty message resource
            // that syncNickName uses; third_guid is not checked.
            if (TextUtils.isEmpty(mobile)) {
                if (syncListener != null) {
                    syncListener.onFail("-1", context.getResources().getString(MResource.getIdByName(context, "R.string.leto_error_user_nickname_null")));
                }
                return;
            }

            ThirdSyncResultBean bean = new ThirdSyncResultBean();
            bean.setMobile(mobile);
            bean.setType(type);
            bean.setThird_guid(third_guid);
            HttpParamsBuild httpParams = new HttpParamsBuild(new Gson().toJson(bean));
            // The response body is decoded as a plain Object and not read.
            HttpCallbackDecode<Object> httpCallbackDecode = new HttpCallbackDecode<Object>(context, httpParams.getAuthkey()) {
                @Override
                public void onDataSuccess(Object data) {
                    if (syncListener != null) {
                        // Success carries no data: the listener always gets null here.
                        syncListener.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (syncListener != null) {
                        syncListener.onFail(errorNo, strMsg);
                    }
                }
            };
            httpCallbackDecode.setShowTs(false);
            new RxVolley.Builder().url(SdkApi.getThirdSync()).params(httpParams.getHttpParams())
                    .httpMethod(RxVolley.Method.POST).callback(httpCallbackDecode).setTag(context).shouldCache(false).doTask();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * 获取第三方游戏账号信息
     */
    public static void getThirdGameUserInfo(final Context context, String mobile, int type, final SyncUserInfoListener listener) {
        // Asks the third-guid endpoint for the account linked to a mobile and hands it back as a
        // LoginResultBean.
        try {
            LetoTrace.d("getThirdGameUserInfo", "mobile:" + mobile);
            // A null or empty mobile fails with -1 before any request is built.
            if (TextUtils.isEmpty(mobile)) {
                if (listener != null) {
                    listener.onFail("-1", context.getResources().getString(MResource.getIdByName(context, "R.string.leto_error_user_nickname_null")));
                }
                return;
            }

            // Only mobile and type are sent; third_guid stays unset in the request and is read
            // from the response.
            ThirdSyncResultBean bean = new ThirdSyncResultBean();
            bean.setMobile(mobile);
            bean.setType(type);
            HttpParamsBuild httpParams = new HttpParamsBuild(new Gson().toJson(bean));
            HttpCallbackDecode<ThirdSyncResultBean> httpCallbackDecode = new HttpCallbackDecode<ThirdSyncResultBean>(context, httpParams.getAuthkey()) {
                @Override
                public void onDataSuccess(ThirdSyncResultBean data) {
                    handleThirdResult(data);
                }

                public void handleThirdResult(ThirdSyncResultBean thirdUserInfo) {
                    if (thirdUserInfo != null) {
                        if (listener != null) {
                            // The returned third_guid becomes the account field of a fresh
                            // LoginResultBean, the same field that the LieBao branch of the
                            // nine-argument syncAccount reads before restoring an account; a null
                            // third_guid still counts as success here.
                            LoginResultBean accountResult = new LoginResultBean();
                            accountResult.setAccount(thirdUserInfo.third_guid);
                            listener.onSuccess(accountResult);
                        }
                    } else {
                        if (listener != null) {
                            // A null body fails with LetoError.NO_DATA rather than -1, so callers
                            // can tell an empty answer from an input error.
                            listener.onFail(LetoError.NO_DATA, "data is null");
                        }
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }
            };
            httpCallbackDecode.setShowTs(false);
            new RxVolley.Builder().url(SdkApi.getThirdGuid()).params(httpParams.getHttpParams())
                    .httpMethod(RxVolley.Method.POST).callback(httpCallbackDecode).setTag(context).shouldCache(false).doTask();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
