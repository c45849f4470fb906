/*
 * Static helpers that send the SDK's coin, withdrawal, sign-in, task, benefit and certification
 * requests through RxVolley, serialising request beans with Gson and handing responses to
 * HttpCallbackDecode callbacks. Requests that depend on coin settings go through delayOrNow: when
 * MGCSharedModel does not report the coin config as initialised, the request is parked in a
 * PendingMGCRequest, getCoinConfig runs first, and the request is replayed only once a config is
 * in hand. getCoinConfig passes the config to initAppConig, which copies it into MGCSharedModel's
 * static fields that later requests and URL choosers read. Coin config, withdraw points, benefit
 * settings and coin limits are also saved as JSON with a load time, and a same-day copy stands in
 * when the server fails or returns no data. The remaining calls build a GET query or POST params
 * themselves and send them at once.
 */
package com.galrenex.leto.game.base.mgc.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.event.UserCoinUpdatedEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.AddCoinRequestBean;
import com.galrenex.leto.game.base.mgc.bean.BaseUserRequestBean;
import com.galrenex.leto.game.base.mgc.bean.CoinConfigRequestBean;
import com.galrenex.leto.game.base.mgc.bean.CoinConfigResultBean;
import com.galrenex.leto.game.base.mgc.bean.CoinPolicy;
import com.galrenex.leto.game.base.mgc.bean.DrawCashBindWeixinRequestBean;
import com.galrenex.leto.game.base.mgc.bean.GetBenefitsSettingRequestBean;
import com.galrenex.leto.game.base.mgc.bean.GetBenefitsSettingResultBean;
import com.galrenex.leto.game.base.mgc.bean.GetPassLevelRequestBean;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.GetWithdrawHistoryRequestBean;
import com.galrenex.leto.game.base.mgc.bean.PreAddCoinRequestBean;
import com.galrenex.leto.game.base.mgc.bean.SetUserBankInfoRequestBean;
import com.galrenex.leto.game.base.mgc.bean.SignInRequestBean;
import com.galrenex.leto.game.base.mgc.bean.ThirdpartyMintageReportBean;
import com.galrenex.leto.game.base.mgc.bean.ThirdpartyWithdrawReportBean;
import com.galrenex.leto.game.base.mgc.bean.UpdateProgressReportRequestBean;
import com.galrenex.leto.game.base.mgc.bean.UserProgressReportRequestBean;
import com.galrenex.leto.game.base.mgc.bean.WithdrawItem;
import com.galrenex.leto.game.base.mgc.bean.WithdrawListResultBean;
import com.galrenex.leto.game.base.mgc.bean.WithdrawRequestBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.model.PendingMGCRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.ExchangeResult;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.SigninResult;
import com.galrenex.leto.game.base.mgc.thirdparty.WithdrawResult;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.LetoFileUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.PermissionsUtil;
import com.galrenex.leto.game.base.utils.TimeUtil;

import java.net.URLEncoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Keep
public class MGCApiUtil {
    /**
     * File name under which getCoinConfig saves the last fetched config JSON; the same file is
     * read back as the same-day fallback when a config request fails or yields no data.
     */
    private static final String LETO_APP_FILE = "__leto_app_config";
    /**
     * Cache file for benefit settings, written and read by getBenefitSettings under the same
     * same-day rule.
     */
    private static final String LETO_BENEFIT_FILE = "__leto_benefit_setting";
    /**
     * Cache file for the CoinPolicy fetched by getCoinLimit; nothing else in this class reads it.
     */
    private static final String LETO_COIN_LOCAL_LIMITS = "__leto_coin_local_limits";
    /**
     * Cache file for the withdraw point list kept by getWithdrawList; reloading it also recomputes
     * MGCSharedModel.minWithdrawCoin from the cached points.
     */
    private static final String LETO_WITHDRAW_POINTS = "__lebox_withdraw_points";

    /**
     * Runs getCoinConfig and replays the parked request once it yields a config. getCoinConfig's
     * own wrapper has already passed the config to initAppConig before onDataSuccess arrives here,
     * whether the config came from the server or from the same-day cache, so the replayed request
     * and any UrlChooser it carries see the filled MGCSharedModel fields.
     */
    private static void delayExecute(final Context context, final PendingMGCRequest request) {
        getCoinConfig(context, new HttpCallbackDecode<CoinConfigResultBean>(context, null) {
            @Override
            public void onDataSuccess(CoinConfigResultBean data) {
                retryAfterCoinConfig((CoinConfigResultBean)data);
            }

            public void retryAfterCoinConfig(CoinConfigResultBean result) {
                // A non-null config means MGCSharedModel is filled, so the request is sent with
                // the url, method, encryption flag and callback it was parked with.
                if (result != null) {
                    MGCApiUtil.doRequest(context, request);
                } else {
                    // Without a config the parked request is not sent; its callback gets code 500
                    // and the localized coin-config failure text.
                    request.callback.onFailure("500", context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_coin_config")));
                }
            }

            @Override
            public void onFailure(String errorType, String errorMsg) {
                // Reached when neither the server nor a same-day cache produced a config.
                // coinRmbRatio is set to 10000, the ratio getWithdrawList multiplies point prices
                // by, and the parked request is failed with code 500 and the error message instead
                // of being sent.
                MGCSharedModel.coinRmbRatio = 10000;
                if (request != null && request.callback != null) {
                    request.callback.onFailure("500", errorMsg);
                }
            }
        });
    }

    /**
     * Gate for requests that need the coin config. When MGCSharedModel reports it initialised, the
     * request goes out at once; otherwise every argument is parked and delayExecute fetches the
     * config first. url may be a String or a PendingMGCRequest.UrlChooser; a chooser is only asked
     * for its URL inside doRequest, so a request queued before the config arrives still picks its
     * endpoint from the flags the config sets.
     */
    private static void delayOrNow(Context context, BaseRequestBean bean, Object url, boolean post, boolean encrypt, HttpCallbackDecode callback) {
        if (MGCSharedModel.isCoinConfigInited()) {
            doRequest(context, bean, url, post, encrypt, callback);
        } else {
            // The PendingMGCRequest keeps bean, url, method, encryption flag and callback together
            // so the replay through doRequest(Context, PendingMGCRequest) sends exactly what the
            // caller asked for.
            final PendingMGCRequest request = new PendingMGCRequest();
            request.bean = bean;
            request.url = url;
            request.callback = callback;
            request.post = post;
            request.encrypt = encrypt;
            delayExecute(context, request);
        }
    }

    /**
     * Unpacks a parked request into the six-argument doRequest; delayExecute calls it after the
     * config is loaded.
     */
    private static void doRequest(Context context, PendingMGCRequest request) {
        doRequest(context, request.bean, request.url, request.post, request.encrypt, request.callback);
    }

    /**
     * url is either a String or a UrlChooser resolved at this moment; any other type leaves it
     * empty. POST sends the bean JSON as built params, encrypted when asked. GET puts the
     * URL-encoded JSON in a data query parameter. Any exception while building or queuing is
     * reported to the callback as UNKNOW_EXCEPTION rather than thrown.
     */
    private static void doRequest(Context context, BaseRequestBean bean, Object url, boolean post, boolean encrypt, HttpCallbackDecode callback) {
        String urlValue = "";
        if (url instanceof String) {
            urlValue = (String) url;
        } else if (url instanceof PendingMGCRequest.UrlChooser) {
            urlValue = ((PendingMGCRequest.UrlChooser) url).chooseUrl();
        }
        try {
            // The bean is serialised once and the same JSON feeds both the POST and the GET
            // branch.
            String json_value = new Gson().toJson(bean);
            // request body may carry the user token, so only the url is logged
            LetoTrace.d("LetoHttp", String.format("http req: url: %s", urlValue));
            if (post) {
                HttpParamsBuild builder = new HttpParamsBuild(json_value, encrypt);
                // With encryption on, the callback receives the builder's auth key before the
                // request is queued, so it already holds the key that belongs to this request's
                // params when the response comes back.
                if (encrypt) {
                    callback.setAuthkey(builder.getAuthkey());
                }
                new RxVolley.Builder().url(urlValue)
                        .params(builder.getHttpParams())
                        .httpMethod(RxVolley.Method.POST)
                        .callback(callback)
                        .setTag(context)
                        .shouldCache(false)
                        .doTask();
            } else {
                // The GET branch sends HttpParamsBuild.createHeaders() as params and never sets an
                // auth key, so the encrypt flag has no effect here; getBenefitSettings is the
                // caller in this class that takes this path.
                new RxVolley.Builder().setTag(context)
                        .shouldCache(false)
                        .url(urlValue + "?data=" + Uri.encode(json_value)).params(HttpParamsBuild.createHeaders()).callback(callback).doTask();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());

            }
        }
    }

    /**
     * Copies a coin config into MGCSharedModel's static fields, which the rest of this class and
     * its callers read later. config must not be null; each caller here checks that first. Most
     * flags are true when their source value is 1, but third_login, gameprogress_report_type,
     * show_exchange_btn and show_mycoins are compared with 2, and is_close_game is tested with !=
     * 2.
     */
    public static void initAppConig(CoinConfigResultBean config) {
        MGCSharedModel.initOK = true;
        MGCSharedModel.coinEnabled = config.isCoinEnabled();
        // gameCenterType is 2 when coins are enabled and 1 otherwise; it follows coinEnabled and
        // has no source field of its own.
        MGCSharedModel.gameCenterType = MGCSharedModel.coinEnabled ? 2 : 1;
        MGCSharedModel.showCoinFloat = config.getIs_showtimer() == 1;
        // Server times are in seconds and are stored in milliseconds: a timer_time of 30 gives a
        // circleTime of 30000. The same multiplication by 1000 applies to rewardvideointerval,
        // get_imei_time and local_timer_time below.
        MGCSharedModel.circleTime = config.getTimer_time() * 1000;
        MGCSharedModel.coinRmbRatio = config.getEx_coins();
        // clientDecideCoin is true only for reckon_type 0, unlike the neighbouring flags that test
        // for 1.
        MGCSharedModel.clientDecideCoin = config.getReckon_type() == 0;
        MGCSharedModel.clientSecCoin = config.getSec_coins();
        MGCSharedModel.coinVideoRatio = config.getCoins_multiple();
        MGCSharedModel.adEnabled = config.getIs_open_ad() == 1;
        MGCSharedModel.circleCoin = config.getOne_coins();
        MGCSharedModel.thirdpartyCoin = config.getMintage() == 1;
        MGCSharedModel.thirdpartyWithdraw = config.getWithdraw_cash() == 1;
        MGCSharedModel.coinEnabledH5 = config.getH5floatwin() == 1;
        MGCSharedModel.highCoinInterval = config.getRewardvideointerval() * 1000;
        MGCSharedModel.circleHighCoin = config.getOne_high_coins();
        // These two flags test for 2, not 1, so a source value of 1 leaves them false.
        MGCSharedModel.thirdLoginEnabled = config.getThird_login() == 2;
        MGCSharedModel.thirdGameProgressEnabled = config.getGameprogress_report_type() == 2;
        MGCSharedModel.isCensorVersion = config.getIs_audit() == 1;
        MGCSharedModel.customerServiceWechat = config.getCs_wechat();
        // Both hide flags are true only when the source value is 2; any other value, including 0,
        // leaves the button and the coin display shown.
        MGCSharedModel.hideExchangeBtn = config.getShow_exchange_btn() == 2;
        MGCSharedModel.hideMycoins = config.getShow_mycoins() == 2;
        MGCSharedModel.checkIMEIPermission = config.getIs_get_imei() == 1;
        MGCSharedModel.checkIMEIInterval = config.getGet_imei_time() * 1000;
        MGCSharedModel.isShowPrivacy = config.getIs_show_privacy() == 1;
        MGCSharedModel.openType = config.getOpen_type();
        MGCSharedModel.isShowGameLottery = config.getIs_show_hb() == 1;
        MGCSharedModel.isShowGameTask = config.getIs_show_task() == 1;
        MGCSharedModel.isShowGameCenterTitle = config.getIs_show_titlebar() == 1;
        MGCSharedModel.upgradeRedPackStyle = config.getLevelhb_type();
        MGCSharedModel.coinExchageType = config.getIs_ex();
        MGCSharedModel.ex_third_coins = config.getEx_third_coins();
        MGCSharedModel.coin_name = config.getCoin_name();
        // From here on the public fields of the config are read directly instead of through
        // getters.
        MGCSharedModel.timer_type = config.timer_type;
        MGCSharedModel.open_ad_type = config.open_ad_type;
        // local_timer_time is also converted from seconds to milliseconds, so 60 becomes 60000.
        MGCSharedModel.local_timer_time = config.local_timer_time * 1000;
        MGCSharedModel.local_timer_max_num = config.local_timer_max_num;
        MGCSharedModel.local_timer_logout_show = config.local_timer_logout_show == 1;
        MGCSharedModel.local_timer_coins_multiple = config.local_timer_coins_multiple;
        MGCSharedModel.local_timer_coins_max_multiple = config.local_timer_coins_max_multiple;
        MGCSharedModel.isShowMyCoins = config.is_show_mycoins == 1;
        MGCSharedModel.isShowInvite = config.is_show_invate == 1;
        MGCSharedModel.isShowInviteInGameCenter = config.is_game_center_show_invate == 1;
        MGCSharedModel.anti_addiction_type = config.pattern;
        // Inverted test: only an is_close_game of 2 closes the game center; 0, 1 or any other
        // value leave it open.
        MGCSharedModel.isOpenGameCenter = config.is_close_game != 2;
        MGCSharedModel.closeServerNotice = config.closed_notice;
        MGCSharedModel.showSearchBar = config.is_show_second_search == 1;
        MGCSharedModel.showTodayRecommend = config.is_show_today_recommend == 1;
        MGCSharedModel.recommendGameId = config.recommend_gameid;
        MGCSharedModel.recommendGameIcon = config.recommend_gamepic;
        MGCSharedModel.showGameCenterTopFeedAd = config.is_showyaping == 1;
        MGCSharedModel.showGameLoadingFeedAd = config.is_splash_showads == 1;
        MGCSharedModel.enableDeviceInfo = config.is_getimei == 1;

        // mistake_per becomes forceFeedClick as the whole part of its reciprocal. 0.25 gives 4 and
        // 0.1 gives 10. 0.6 gives 1.67, truncated to 1, which the max raises to 2. 2.0 gives 0.5,
        // truncated to 0, which stays 0 because only positive results are raised. So the result is
        // either 0 or at least 2.
        if (config.getMistake_per() > 0) {
            MGCSharedModel.forceFeedClick = (int) (1.0 / config.getMistake_per());
            if (MGCSharedModel.forceFeedClick > 0) {
                MGCSharedModel.forceFeedClick = Math.max(MGCSharedModel.forceFeedClick, 2);
            }
        } else {
            // A zero or negative mistake_per sets forceFeedClick to 0 instead of dividing by it.
            MGCSharedModel.forceFeedClick = 0;
        }
    }

    /**
     * Fetches the coin config with a GET whose data parameter holds the channel id and package
     * name. The wrapper callback stamps the result with the current time, saves it to
     * LETO_APP_FILE, applies it through initAppConig, schedules a permission check for an Activity
     * context and then passes it on. When the server returns no data or fails, a cached config is
     * used only if it was loaded on the same calendar day; otherwise the caller gets a failure.
     */
    public static void getCoinConfig(Context context, HttpCallbackDecode callback) {
        try {
            CoinConfigRequestBean bean = new CoinConfigRequestBean();
            bean.setApp_id(BaseAppUtil.getChannelID(context));
            bean.setPackagename(context.getPackageName());
            String url = SdkApi.getCoinConfig();
            HttpCallbackDecode cb = new HttpCallbackDecode<CoinConfigResultBean>(context, null) {
                @Override
                public void onDataSuccess(CoinConfigResultBean data) {
                    handleCoinConfigResult((CoinConfigResultBean) data);
                }

                public void handleCoinConfigResult(CoinConfigResultBean config) {
                    if (config != null) {
                        // loadtime is set before saving so the cached JSON carries the fetch time
                        // that the same-day check later compares with now.
                        config.loadtime = System.currentTimeMillis();
                        GameUtil.saveJson(context, new Gson().toJson(config), LETO_APP_FILE);
                        // initAppConig runs before the caller's onDataSuccess, so delayExecute and
                        // other callers can rely on MGCSharedModel being filled when they are
                        // called back.
                        MGCApiUtil.initAppConig(config);
                        // The permission check needs an Activity; with an application or service
                        // context it is skipped.
                        if (context instanceof Activity) {
                            PermissionsUtil.delayCheckPermissionIfNeeded((Activity) context);
                        }
                        if (callback != null) {
                            callback.onDataSuccess(config);
                        }
                    } else {
                        // Null data from the server falls back to the cached file, read the same
                        // way as in onFailure below.
                        try {
                            String json = LetoFileUtil.loadStringFromFile(context, LETO_APP_FILE);
                            if (!TextUtils.isEmpty(json)) {
                                CoinConfigResultBean bean = new Gson().fromJson(json, new TypeToken<CoinConfigResultBean>() {
                                }.getType());
                                // Both times are passed to TimeUtil.isSameDay as decimal strings.
                                // A config saved at 23:50 and read at 00:10 the next day fails the
                                // check, so the previous day's settings are not reused.
                                if (bean != null && TimeUtil.isSameDay("" + bean.getLoadtime(), "" + System.currentTimeMillis())) {
                                    LetoTrace.d("LetoCache", "loaded cache app setting");
                                    MGCApiUtil.initAppConig(bean);
                                    if (context instanceof Activity) {
                                        PermissionsUtil.delayCheckPermissionIfNeeded((Activity) context);
                                    }
                                    if (callback != null) {
                                        callback.onDataSuccess(bean);
                                    }
                                    // Returning here keeps the failure report below from following
                                    // the cached success.
                                    return;
                                }
                            }
                        } catch (Throwable e) {
                        }
                        // Reached when the file is missing or empty, the cached config is from
                        // another day, or reading or parsing threw; such exceptions are discarded
                        // by the empty catch above.
                        if (callback != null) {
                            callback.onFailure("500", context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_coin_config")));
                        }
                    }
                }

                @Override
                public void onFailure(String errorNo, String errorMsg) {
                    // The base class handles the failure first; then the same same-day cache
                    // fallback runs, and only if it finds nothing is the original errorNo and
                    // errorMsg passed on.
                    super.onFailure(errorNo, errorMsg);
                    try {
                        String json = LetoFileUtil.loadStringFromFile(context, LETO_APP_FILE);
                        if (!TextUtils.isEmpty(json)) {
                            CoinConfigResultBean bean = new Gson().fromJson(json, new TypeToken<CoinConfigResultBean>() {
                            }.getType());
                            if (bean != null && TimeUtil.isSameDay("" + bean.getLoadtime(), "" + System.currentTimeMillis())) {
                                MGCApiUtil.initAppConig(bean);
                                if (context instanceof Activity) {
                                    PermissionsUtil.delayCheckPermissionIfNeeded((Activity) context);
                                }
                                if (callback != null) {
                                    callback.onDataSuccess(bean);
                                }
                                return;
                            }
                        }
                    } catch (Throwable e) {
                    }
                    if (callback != null) {
                        callback.onFailure(errorNo, errorMsg);
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish is forwarded to the caller after the base class has handled it, so
                    // the caller sees it alongside the success or failure call.
                    super.onFinish();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            };

            // Sent straight through RxVolley rather than delayOrNow: this is the request
            // delayOrNow waits for, and routing it through that gate while the config is missing
            // would call delayExecute, which calls getCoinConfig again.
            String json = new Gson().toJson(bean);
            new RxVolley.Builder()
                    .setTag(context)
                    .shouldCache(false)
                    .url(url + "?data=" + Uri.encode(json))
                    .callback(cb)
                    .doTask();
        } catch (Exception e) {
            // Errors while building or queuing are reported with code -1 and the localized
            // coin-config failure text, where the other methods here report UNKNOW_EXCEPTION.
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure("-1", context.getResources().getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_coin_config")));
            }
        }
    }

    /**
     * Fetches the user's coin balance as an encrypted POST carrying the user token, through
     * delayOrNow so the endpoint choice waits for the coin config. On data the wrapper copies the
     * balances into MGCSharedModel, passes the result to the caller and then posts a
     * UserCoinUpdatedEvent on the default EventBus; null data becomes a 500 failure with the
     * localized user-coin text. A failed request is only forwarded, with no cache fallback.
     */
    public static void getUserCoin(Context context, HttpCallbackDecode callback) {
        try {
            BaseUserRequestBean bean = new BaseUserRequestBean(context);
            bean.setUser_token(LoginManager.getUserToken(context));
            HttpCallbackDecode<GetUserCoinResultBean> cb = new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
                @Override
                public void onDataSuccess(GetUserCoinResultBean data) {
                    handleUserCoinResult((GetUserCoinResultBean) data);
                }

                public void handleUserCoinResult(GetUserCoinResultBean result) {
                    if (result != null) {
                        // These MGCSharedModel fields are overwritten before the caller is
                        // notified, so the callback and any EventBus subscriber read the new
                        // values.
                        MGCSharedModel.myCoin = result.getCoins();
                        MGCSharedModel.todayCoinFloatReceivableCoin = result.getReceivable_coins();
                        MGCSharedModel.todayReceivableCoin = result.getToday_receivable_coin();
                        MGCSharedModel.todayCoin = result.getToday_coins();
                        MGCSharedModel.leftVideoTimes = result.getVideo_max_num();
                        MGCSharedModel.historyCoin = result.getHistory_coins();
                        if (callback != null) {
                            callback.onDataSuccess(result);
                        }
                        // The event is posted after the caller's onDataSuccess returns, and only
                        // when data arrived.
                        UserCoinUpdatedEvent event = new UserCoinUpdatedEvent();
                        EventBus.getDefault().post(event);
                    } else {
                        if (callback != null) {
                            callback.onFailure("500", context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_user_coin")));
                        }
                    }
                }

                @Override
                public void onFailure(String errorNo, String errorMsg) {
                    super.onFailure(errorNo, errorMsg);
                    if (callback != null) {
                        callback.onFailure(errorNo, errorMsg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            };
            cb.setShowTs(false);
            if (callback != null) {
                callback.setShowTs(false);
            }
            // The third-party coin endpoint is used only when the config enables thirdpartyCoin
            // and LetoEvents has an IMintage registered; otherwise the standard one. The chooser
            // runs at send time inside doRequest.
            delayOrNow(context, bean, new PendingMGCRequest.UrlChooser() {
                @Override
                public String chooseUrl() {
                    IMintage mintage = LetoEvents.getThirdpartyMintage();
                    if (MGCSharedModel.thirdpartyCoin && mintage != null) {
                        return SdkApi.getThirdUserCoin();
                    } else {
                        return SdkApi.getUserCoin();
                    }
                }
            }, true, true, cb);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Fetches the withdraw point list as an encrypted POST through delayOrNow, so coinRmbRatio
     * comes from the coin config before prices are converted. Each successful list, live or from
     * the same-day cache, may set MGCSharedModel.minWithdrawCoin. Live results are stamped and
     * saved to LETO_WITHDRAW_POINTS; on null data or a failed request a same-day cached list is
     * served instead, otherwise the caller receives a failure.
     */
    public static void getWithdrawList(final Context context, HttpCallbackDecode callback) {
        try {
            BaseUserRequestBean bean = new BaseUserRequestBean(context);
            String url = SdkApi.getWithdrawList();
            HttpCallbackDecode cb = new HttpCallbackDecode<WithdrawListResultBean>(context, null) {
                @Override
                public void onDataSuccess(WithdrawListResultBean data) {
                    handleWithdrawListResult((WithdrawListResultBean) data);
                }

                public void handleWithdrawListResult(WithdrawListResultBean result) {
                    if (result != null) {
                        // Only the first point whose point_type is not 2 sets minWithdrawCoin, as
                        // its price times coinRmbRatio truncated to int: a price of 0.3 at a ratio
                        // of 10000 gives 3000. If every point has type 2, minWithdrawCoin keeps
                        // its previous value.
                        for (WithdrawItem item : result.getPoints()) {
                            if (item.getPoint_type() != 2) {
                                MGCSharedModel.minWithdrawCoin = (int) (item.getPrice() * MGCSharedModel.coinRmbRatio);
                                break;
                            }
                        }
                        // The load time is stamped on the result before it is saved, so the
                        // same-day check on the cached copy uses the fetch time.
                        result.setLoadtime(System.currentTimeMillis());
                        GameUtil.saveJson(context, new Gson().toJson(result), LETO_WITHDRAW_POINTS);
                        if (callback != null) {
                            callback.onDataSuccess(result);
                        }
                    } else {
                        // Null data falls back to a same-day cached list; minWithdrawCoin is
                        // recomputed from the cached points with the current coinRmbRatio, so a
                        // ratio changed since the list was saved is reflected.
                        try {
                            String json = LetoFileUtil.loadStringFromFile(context, LETO_WITHDRAW_POINTS);
                            if (!TextUtils.isEmpty(json)) {
                                WithdrawListResultBean bean = new Gson().fromJson(json, new TypeToken<WithdrawListResultBean>() {
                                }.getType());
                                if (bean != null && TimeUtil.isSameDay("" + bean.getLoadtime(), "" + System.currentTimeMillis())) {
                                    for (WithdrawItem item : bean.getPoints()) {
                                        if (item.getPoint_type() != 2) {
                                            MGCSharedModel.minWithdrawCoin = (int) (item.getPrice() * MGCSharedModel.coinRmbRatio);
                                            break;
                                        }
                                    }
                                    if (callback != null) {
                                        callback.onDataSuccess(bean);
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable e) {
                        }
                        // Without a usable cache the caller gets code 500 and the localized
                        // withdraw-list failure text.
                        if (callback != null) {
                            callback.onFailure("500", context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_withdraw_list")));
                        }
                    }
                }

                @Override
                public void onFailure(String errorNo, String errorMsg) {
                    super.onFailure(errorNo, errorMsg);
                    // Same cache fallback for a failed request; if it finds nothing, the original
                    // error code and message are forwarded.
                    try {
                        String json = LetoFileUtil.loadStringFromFile(context, LETO_WITHDRAW_POINTS);
                        if (!TextUtils.isEmpty(json)) {
                            WithdrawListResultBean bean = new Gson().fromJson(json, new TypeToken<WithdrawListResultBean>() {
                            }.getType());
                            if (bean != null && TimeUtil.isSameDay("" + bean.getLoadtime(), "" + System.currentTimeMillis())) {
                                for (WithdrawItem item : bean.getPoints()) {
                                    if (item.getPoint_type() != 2) {
                                        MGCSharedModel.minWithdrawCoin = (int) (item.getPrice() * MGCSharedModel.coinRmbRatio);
                                        break;
                                    }
                                }
                                if (callback != null) {
                                    callback.onDataSuccess(bean);
                                }
                                return;
                            }
                        }
                    } catch (Throwable e) {
                    }
                    if (callback != null) {
                        callback.onFailure(errorNo, errorMsg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            };
            delayOrNow(context, bean, url, true, true, cb);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Requests one page of withdraw history as an encrypted POST through delayOrNow. The caller's
     * callback receives the response directly; nothing is cached or stored in MGCSharedModel.
     */
    public static void getWithdrawHistory(Context context, int page, HttpCallbackDecode callback) {
        try {
            GetWithdrawHistoryRequestBean bean = new GetWithdrawHistoryRequestBean(context);
            bean.setPage(page);
            callback.setShowTs(false);
            // This chooser tests thirdpartyWithdraw, not thirdpartyCoin, together with a
            // registered IMintage.
            delayOrNow(context, bean, new PendingMGCRequest.UrlChooser() {
                @Override
                public String chooseUrl() {
                    IMintage mintage = LetoEvents.getThirdpartyMintage();
                    if (MGCSharedModel.thirdpartyWithdraw && mintage != null) {
                        return SdkApi.getThirdWithdrawHistory();
                    } else {
                        return SdkApi.getWithdrawHistory();
                    }
                }
            }, true, true, callback);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Time-based pre-add: sends the game id, scene type and the current and total play time in
     * seconds as an encrypted POST through delayOrNow. The bean's JSON is logged under the
     * preAddCoin tag before the request is queued.
     */
    public static void preAddCoin (Context context, String gameId, int game_time_seconds, int game_current_time_seconds, int source_type, HttpCallbackDecode callback) {
        try {
            PreAddCoinRequestBean bean = new PreAddCoinRequestBean(context);
            bean.setGame_id(gameId);
            bean.setCoins_scene_type(source_type);
            bean.setCurrent_time_sec(game_current_time_seconds);
            bean.setTotal_time_sec(game_time_seconds);
            callback.setShowTs(false);
            LetoTrace.d("preAddCoin", new Gson().toJson(bean));
            // Chooses the third-party pre-add endpoint only when thirdpartyCoin is on and an
            // IMintage is registered, evaluated at send time.
            delayOrNow(context, bean, new PendingMGCRequest.UrlChooser() {
                @Override
                public String chooseUrl() {
                    IMintage mintage = LetoEvents.getThirdpartyMintage();
                    if (MGCSharedModel.thirdpartyCoin && mintage != null) {
                        return SdkApi.preAppAddThirdpartyCoin();
                    } else {
                        return SdkApi.preAppAddCoin();
                    }
                }
            }, true, true, callback);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (null != callback) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Score-based variant of preAddCoin: the bean carries current_score instead of the two time
     * fields; endpoint choice and transport are the same.
     */
    public static void preAddCoin(Context context, String gameId, int game_score, int source_type, HttpCallbackDecode callback) {
        try {
            PreAddCoinRequestBean bean = new PreAddCoinRequestBean(context);
            bean.setGame_id(gameId);
            bean.setCoins_scene_type(source_type);
            bean.setCurrent_score(game_score);
            callback.setShowTs(false);
            LetoTrace.d("preAddCoin", new Gson().toJson(bean));
            delayOrNow(context, bean, new PendingMGCRequest.UrlChooser() {
                @Override
                public String chooseUrl() {
                    IMintage mintage = LetoEvents.getThirdpartyMintage();
                    if (MGCSharedModel.thirdpartyCoin && mintage != null) {
                        return SdkApi.preAppAddThirdpartyCoin();
                    } else {
                        return SdkApi.preAppAddCoin();
                    }
                }
            }, true, true, callback);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (null != callback) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Grants coins with the token the caller passes in, as an encrypted POST through delayOrNow.
     * The three coin-granting methods here post to SdkApi.appAddCoin with no third-party choice;
     * this variant does not call setApp_id.
     */
    public static void addCoin(Context context, String gameId, int coins, String coinsToken, int source_type, HttpCallbackDecode callback) {
        try {
            AddCoinRequestBean bean = new AddCoinRequestBean(context);
            bean.setGame_id(gameId);
            bean.setCoins_num(coins);
            bean.setCoins_token(coinsToken);
            bean.setCoins_scene_type(source_type);
            String url = SdkApi.appAddCoin();
            callback.setShowTs(false);
            delayOrNow(context, bean, url, true, true, callback);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Grants coins from a credit amount: the credit goes into coins_num together with the current
     * score and the channel id as app id, and no coins token is set.
     */
    public static void addCoinByCredit(Context context, String gameId, int credit, int source_type, int game_score, HttpCallbackDecode callback) {
        try {
            AddCoinRequestBean bean = new AddCoinRequestBean(context);
            bean.setApp_id(BaseAppUtil.getChannelID(context));
            bean.setGame_id(gameId);
            bean.setCoins_num(credit);
            bean.setCoins_scene_type(source_type);
            bean.setCurrent_score(game_score);
            String url = SdkApi.appAddCoin();
            callback.setShowTs(false);
            delayOrNow(context, bean, url, true, true, callback);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Variant that also sets the channel id as app id and passes preAdToken into coins_order_id.
     */
    public static void addCoin(Context context, String gameId, int coins, String coinsToken, int source_type, int preAdToken, HttpCallbackDecode callback) {
        try {
            AddCoinRequestBean bean = new AddCoinRequestBean(context);
            bean.setApp_id(BaseAppUtil.getChannelID(context));
            bean.setGame_id(gameId);
            bean.setCoins_num(coins);
            bean.setCoins_token(coinsToken);
            bean.setCoins_scene_type(source_type);
            bean.setCoins_order_id(preAdToken);
            String url = SdkApi.appAddCoin();
            callback.setShowTs(false);
            delayOrNow(context, bean, url, true, true, callback);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Reads the user's bank info with a GET whose data parameter holds the serialised request
     * bean. It bypasses delayOrNow, so it is sent even before the coin config is loaded, and it is
     * not encrypted.
     */
    public static void getUserBankInfo(Context context, HttpCallbackDecode callback) {
        try {
            BaseUserRequestBean bean = new BaseUserRequestBean(context);
            String url = SdkApi.getUserBankInfo();
            callback.setShowTs(false);
            String json = new Gson().toJson(bean);
            RxVolley.Builder builder = new RxVolley.Builder();
            builder.setTag(context);
            builder.shouldCache(false);
            builder.url(url + "?data=" + Uri.encode(json)).callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Saves real name, account and bank code with the same GET data-parameter pattern, unencrypted
     * and sent at once. Unlike getUserBankInfo, ShowTs is left as the caller set it.
     */
    public static void setUserBankInfo(Context context, String realname, String cardId, int bankId, HttpCallbackDecode callback) {
        try {
            SetUserBankInfoRequestBean bean = new SetUserBankInfoRequestBean(context);
            bean.setReal_name(realname);
            bean.setBank_account(cardId);
            bean.setBank_code(bankId);
            String url = SdkApi.setUserBankInfo();
            String json = new Gson().toJson(bean);
            RxVolley.Builder builder = new RxVolley.Builder();
            builder.setTag(context);
            builder.shouldCache(false);
            builder.url(url + "?data=" + Uri.encode(json)).callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds the withdraw check URL by hand from channel id, open token, user id as mobile and
     * user token, then sends it as a GET at once without the coin-config gate.
     */
    public static void checkWithdraw(Context context, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getWithdrawCheckInfo());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context)).append("&")
                    .append("open_token=").append("YOUR_OPEN_TOKEN")
                    .append("&").append("mobile=").append(LoginManager.getUserId(context))
                    .append("&").append("user_token=").append(LoginManager.getUserToken(context));
            String url = builder.toString();
            // the full url carries the user token, so only the endpoint is logged
            LetoTrace.d("checkWithdraw", "url" + SdkApi.getWithdrawCheckInfo());
            RxVolley.Builder rxBuilder = new RxVolley.Builder();
            rxBuilder.setTag(context).shouldCache(false);
            rxBuilder.url(url).callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Requests a withdrawal for the given point id as a GET with the bean in the data parameter,
     * sent at once without the coin-config gate.
     */
    public static void withdraw(Context context, int pointId, HttpCallbackDecode callback) {
        try {
            WithdrawRequestBean bean = new WithdrawRequestBean(context);
            bean.setPoint_id(pointId);
            String url = SdkApi.withdraw();
            String json = new Gson().toJson(bean);
            RxVolley.Builder builder = new RxVolley.Builder();
            builder.setTag(context);
            builder.shouldCache(false);
            builder.url(url + "?data=" + Uri.encode(json)).callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Reports coins minted by a third party. There is no callback parameter: the response goes to
     * a callback that ignores it, and an exception while building is only printed, so the caller
     * learns nothing about the outcome.
     */
    public static void reportThirdpartyMintage(Context context, String gameId, int duration, int coins, int coinsScenType) {
        try {
            ThirdpartyMintageReportBean bean = new ThirdpartyMintageReportBean(context);
            bean.setGame_id(gameId);
            bean.setTime_sec(duration);
            bean.setCoins(coins);
            bean.setCoins_scene_type(coinsScenType);
            String url = SdkApi.reportThirdMintage();
            HttpCallbackDecode callback = new HttpCallbackDecode<Object>(context, null) {

                @Override
                public void onDataSuccess(Object data) {
                }
            };
            callback.setShowTs(false);
            String json = new Gson().toJson(bean);
            RxVolley.Builder builder = new RxVolley.Builder();
            builder.setTag(context);
            builder.shouldCache(false);
            builder.url(url + "?data=" + Uri.encode(json)).callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reports a third-party withdrawal by copying each field of the WithdrawResult into the report
     * bean; the two amounts are sent as strings through String.valueOf. Like the other reports it
     * returns nothing and takes no callback.
     */
    public static void reportThirdpartyWithdraw(Context context, WithdrawResult withdrawResult) {
        try {
            ThirdpartyWithdrawReportBean bean = new ThirdpartyWithdrawReportBean(context);
            bean.setDraw_amount(String.valueOf(withdrawResult.getAmount()));
            bean.setDraw_real_amount(String.valueOf(withdrawResult.getReceivedAmount()));
            bean.setDraw_coins(withdrawResult.getCoin());
            bean.setSymbol(withdrawResult.getSymbol());
            bean.setOrder_id(withdrawResult.getOrderId());
            bean.setType(withdrawResult.getType());
            bean.setAccount(withdrawResult.getAccount());
            bean.setReal_name(withdrawResult.getRealName());
            bean.setBank_code(withdrawResult.getBankCode());
            bean.setPayment_no(withdrawResult.getPaymentNo());
            bean.setStatus(withdrawResult.getStatus());
            String url = SdkApi.reportThirdWithdraw();
            HttpCallbackDecode callback = new HttpCallbackDecode<Object>(context, null) {

                @Override
                public void onDataSuccess(Object data) {
                }
            };
            callback.setShowTs(false);
            String json = new Gson().toJson(bean);
            RxVolley.Builder builder = new RxVolley.Builder();
            builder.setTag(context);
            builder.shouldCache(false);
            builder.url(url + "?data=" + Uri.encode(json)).callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void reportThirdpartySignin(Context context, SigninResult result) {
        try {
            ThirdpartyWithdrawReportBean bean = new ThirdpartyWithdrawReportBean(context);
            String url = SdkApi.reportThirdWithdraw();
            HttpCallbackDecode callback = new HttpCallbackDecode<Object>(context, null) {

                @Override
                public void onDataSuccess(Object data) {
                }
            };
            callback.setShowTs(false);
            String json = new Gson().toJson(bean);
            RxVolley.Builder builder = new RxVolley.Builder();
            builder.setTag(context);
            builder.shouldCache(false);
            builder.url(url + "?data=" + Uri.encode(json)).callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reports game progress as an unencrypted POST, sent at once. gameId must be a decimal
     * integer: Integer.parseInt throws NumberFormatException otherwise, which the catch turns into
     * UNKNOW_EXCEPTION on the callback.
     */
    public static void reportGameLevel(Context context, String gameId, String gameInfo, HttpCallbackDecode callback) {
        try {
            UserProgressReportRequestBean bean = new UserProgressReportRequestBean();
            bean.setGame_id(Integer.parseInt(gameId));
            bean.setUser_token(LoginManager.getUserToken(context));
            bean.setGameinfo(gameInfo);
            bean.setMobile(LoginManager.getMobile(context));
            HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean), false);
            new RxVolley.Builder().url(SdkApi.reportGameStatus())
                    .params(builder.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Reports a task's progress with the same unencrypted POST pattern as reportGameLevel; the
     * same numeric gameId rule applies.
     */
    public static void reportTaskStatus(Context context, String gameId, String taskId, String progress, HttpCallbackDecode callback) {
        try {
            UpdateProgressReportRequestBean bean = new UpdateProgressReportRequestBean();
            bean.setGame_id(Integer.parseInt(gameId));
            bean.setProgress(progress);
            bean.setUser_token(LoginManager.getUserToken(context));
            bean.setTask_id(taskId);
            bean.setMobile(LoginManager.getMobile(context));
            HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean), false);
            new RxVolley.Builder().url(SdkApi.updateUserTaskStatus())
                    .params(builder.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback).setTag(context).shouldCache(false).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Signs the user in with params built by the one-argument HttpParamsBuild constructor. Its
     * auth key is set on the callback before sending, and no HTTP method is set, so the builder's
     * default applies. A non-numeric channel id makes parseInt throw, which is reported as
     * UNKNOW_EXCEPTION.
     */
    public static void signin(Context context, HttpCallbackDecode callback) {
        try {
            SignInRequestBean bean = new SignInRequestBean();
            bean.setMobile(LoginManager.getMobile(context));
            bean.setChannel_id(Integer.parseInt(BaseAppUtil.getChannelID(context)));
            HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
            callback.setAuthkey(builder.getAuthkey());
            new RxVolley.Builder().setTag(context)
                    .shouldCache(false)
                    .url(SdkApi.signin())
                    .params(builder.getHttpParams())
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Same request shape as signin, sent to the sign-in status endpoint.
     */
    public static void getSigninStatus(Context context, HttpCallbackDecode callback) {
        try {
            SignInRequestBean bean = new SignInRequestBean();
            bean.setMobile(LoginManager.getMobile(context));
            bean.setChannel_id(Integer.parseInt(BaseAppUtil.getChannelID(context)));
            HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
            callback.setAuthkey(builder.getAuthkey());
            new RxVolley.Builder().url(SdkApi.getSigninStatus())
                    .params(builder.getHttpParams())
                    .callback(callback).setTag(context).shouldCache(false).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Same request shape again, for today's sign-in status.
     */
    public static void getTodaySigninStatus(Context context, HttpCallbackDecode callback) {
        try {
            SignInRequestBean bean = new SignInRequestBean();
            bean.setMobile(LoginManager.getMobile(context));
            bean.setChannel_id(Integer.parseInt(BaseAppUtil.getChannelID(context)));
            HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
            callback.setAuthkey(builder.getAuthkey());
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .params(builder.getHttpParams())
                    .url(SdkApi.getTodaySigninStatus())
                    .callback(callback)
                    .doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Sends only the channel id, with the auth key handed to the callback as in the sign-in calls.
     */
    public static void getGameCenterConfig(Context context, HttpCallbackDecode callback) {
        try {
            BaseRequestBean bean = new BaseRequestBean();
            bean.setChannel_id(Integer.parseInt(BaseAppUtil.getChannelID(context)));
            HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
            callback.setAuthkey(builder.getAuthkey());
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(SdkApi.getGameCenterConfig())
                    .params(builder.getHttpParams())
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Fetches the privacy text with a GET carrying only channel id and open token; no user
     * identity is sent.
     */
    public static void getPrivacyContent(Context context, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getPrivacyContent());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                    .append("&").append("open_token=").append("YOUR_OPEN_TOKEN");
            String url = builder.toString();
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(url)
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * GET with channel id, open token, game id, user id as mobile and platformId as type; values
     * are appended as they are, so gameId must already be URL-safe.
     */
    public static void getGameTaskList(Context context, String gameId, int platformId, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getGameTaskList());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                    .append("&").append("open_token=").append("YOUR_OPEN_TOKEN")
                    .append("&").append("game_id=").append(gameId).append("&mobile=").append(LoginManager.getUserId(context))
                    .append("&").append("type=").append(platformId);
            String url = builder.toString();
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(url)
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Daily lottery info for one game, by the same query pattern without the type parameter.
     */
    public static void getGameLotteryDailyInfo(Context context, String gameId, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getLotteryDailyInfo());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                    .append("&").append("open_token=").append("YOUR_OPEN_TOKEN")
                    .append("&").append("game_id=").append(gameId).append("&mobile=").append(LoginManager.getUserId(context));
            String url = builder.toString();
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(url)
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Fetches benefit settings through delayOrNow with post and encrypt both false, so doRequest
     * takes its GET branch with the bean in the data parameter. Results are stored in
     * MGCSharedModel.benefitSettings and cached in LETO_BENEFIT_FILE; on null data or failure a
     * same-day cache is used instead, and each cache hit is logged under LetoCache.
     */
    public static void getBenefitSettings(final Context context, HttpCallbackDecode callback) {
        try {
            GetBenefitsSettingRequestBean bean = new GetBenefitsSettingRequestBean(context);
            String url = SdkApi.getBenefitSettings();
            HttpCallbackDecode cb = new HttpCallbackDecode<GetBenefitsSettingResultBean>(context, null) {
                @Override
                public void onDataSuccess(GetBenefitsSettingResultBean data) {
                    handleBenefitSettingsResult((GetBenefitsSettingResultBean) data);
                }

                public void handleBenefitSettingsResult(GetBenefitsSettingResultBean result) {
                    if (result != null) {
                        // The model holds the same object that is stamped and saved on the next
                        // lines, so it carries the load time too.
                        MGCSharedModel.benefitSettings = result;
                        result.setLoadtime(System.currentTimeMillis());
                        GameUtil.saveJson(context, new Gson().toJson(result), LETO_BENEFIT_FILE);
                        if (callback != null) {
                            callback.onDataSuccess(result);
                        }
                    } else {
                        try {
                            String json = LetoFileUtil.loadStringFromFile(context, LETO_BENEFIT_FILE);
                            if (!TextUtils.isEmpty(json)) {
                                GetBenefitsSettingResultBean bean = new Gson().fromJson(json, new TypeToken<GetBenefitsSettingResultBean>() {
                                }.getType());
                                // This bean's getter is getLoadTime, where the other cached beans
                                // use getLoadtime; the same-day rule is the same.
                                if (bean != null && TimeUtil.isSameDay("" + bean.getLoadTime(), "" + System.currentTimeMillis())) {
                                    LetoTrace.d("LetoCache", "loaded cache benefit setting");
                                    MGCSharedModel.benefitSettings = bean;
                                    if (callback != null) {
                                        callback.onDataSuccess(bean);
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable e) {
                        }
                        if (callback != null) {
                            // Without a usable cache the caller gets code 500 and the localized
                            // benefit-config failure text.
                            callback.onFailure("500", context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_benefit_config")));
                        }
                    }
                }

                @Override
                public void onFailure(String errorNo, String errorMsg) {
                    super.onFailure(errorNo, errorMsg);
                    try {
                        String json = LetoFileUtil.loadStringFromFile(context, LETO_BENEFIT_FILE);
                        if (!TextUtils.isEmpty(json)) {
                            GetBenefitsSettingResultBean bean = new Gson().fromJson(json, new TypeToken<GetBenefitsSettingResultBean>() {
                            }.getType());
                            if (bean != null && TimeUtil.isSameDay("" + bean.getLoadTime(), "" + System.currentTimeMillis())) {
                                LetoTrace.d("LetoCache", "loaded cache benefit setting");
                                MGCSharedModel.benefitSettings = bean;
                                if (callback != null) {
                                    callback.onDataSuccess(bean);
                                }
                                return;
                            }
                        }
                    } catch (Throwable e) {
                    }
                    if (callback != null) {
                        callback.onFailure(errorNo, errorMsg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            };
            delayOrNow(context, bean, url, false, false, cb);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Level reward list for a game, by the same hand-built GET query as the task and lottery
     * calls.
     */
    public static void getGameUpgradeSettings(Context context, String gameId, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getGameLevelRewardList());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                    .append("&").append("open_token=").append("YOUR_OPEN_TOKEN")
                    .append("&").append("game_id=").append(gameId).append("&mobile=").append(LoginManager.getUserId(context));
            String url = builder.toString();
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(url)
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Reports a third-party exchange by mapping ExchangeResult onto the withdraw report bean and
     * sending it to the withdraw report endpoint. Unlike the other report methods it leaves ShowTs
     * at its default.
     */
    public static void reportThirdpartyExchange(Context context, ExchangeResult result) {
        try {
            ThirdpartyWithdrawReportBean bean = new ThirdpartyWithdrawReportBean(context);
            bean.setDraw_amount(String.valueOf(result.getAmount()));
            bean.setDraw_real_amount(String.valueOf(result.getReceivedAmount()));
            bean.setDraw_coins(result.getCoin());
            bean.setSymbol(result.getSymbol());
            bean.setOrder_id(result.getOrderId());
            bean.setType(result.getType());
            bean.setAccount(result.getAccount());
            bean.setReal_name(result.getRealName());
            bean.setBank_code(result.getBankCode());
            bean.setPayment_no(result.getPaymentNo());
            bean.setStatus(result.getStatus());
            String url = SdkApi.reportThirdWithdraw();
            HttpCallbackDecode callback = new HttpCallbackDecode<Object>(context, null) {
                @Override
                public void onDataSuccess(Object data) {
                }
            };
            String json = new Gson().toJson(bean);
            RxVolley.Builder builder = new RxVolley.Builder();
            builder.setTag(context);
            builder.shouldCache(false);
            builder.url(url + "?data=" + Uri.encode(json)).callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Pass-level rewards are requested with an unencrypted POST; the game id is sent as a string
     * here, while the channel id must still parse as an integer.
     */
    public static void getPassLevelSettings(Context context, String gameId, HttpCallbackDecode callback) {
        try {
            GetPassLevelRequestBean bean = new GetPassLevelRequestBean(context);
            bean.setMobile(LoginManager.getMobile(context));
            bean.setGame_id(gameId);
            bean.setChannel_id(Integer.parseInt(BaseAppUtil.getChannelID(context)));
            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(bean), false);
            new RxVolley.Builder().url(SdkApi.getPassLevelRewardList())
                    .params(build.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback).setTag(context).shouldCache(false).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Play-game task list: GET with channel id, open token and user id as mobile, sent at once.
     */
    public static void getPlayGameTaskList(Context context, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getPlayGameTaskList());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                    .append("&").append("open_token=").append("YOUR_OPEN_TOKEN")
                    .append("&").append("mobile=").append(LoginManager.getUserId(context));
            String url = builder.toString();
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(url)
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * GET with channel id, open token and user id as mobile to the
     * SdkApi.getFangChengMiCertification endpoint.
     */
    public static void getFangChengMiCertification(Context context, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getFangChengMiCertification());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                    .append("&").append("open_token=").append("YOUR_OPEN_TOKEN")
                    .append("&").append("mobile=").append(LoginManager.getUserId(context));
            String url = builder.toString();
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(url)
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Same query as getFangChengMiCertification, sent to the config endpoint.
     */
    public static void getFangChengMiConfig(Context context, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getFangChengMiConfig());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                    .append("&").append("open_token=").append("YOUR_OPEN_TOKEN")
                    .append("&").append("mobile=").append(LoginManager.getUserId(context));
            String url = builder.toString();
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(url)
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * The name and card number are URL-encoded as UTF-8 because they are free text; the other
     * query values are appended as they are. URLEncoder turns a space into a plus sign.
     */
    public static void getFangChengMiIdCard(Context context, String name, String idCardNum, HttpCallbackDecode callback) {
        try {
            StringBuilder builder = new StringBuilder(SdkApi.getFangChengMiIdCard());
            builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                    .append("&").append("open_token=").append("YOUR_OPEN_TOKEN")
                    .append("&").append("mobile=").append(LoginManager.getUserId(context))
                    .append("&").append("name=").append(URLEncoder.encode(name, "UTF-8"))
                    .append("&").append("cardno=").append(URLEncoder.encode(idCardNum, "UTF-8"));
            String url = builder.toString();
            new RxVolley.Builder().setTag(context).shouldCache(false)
                    .url(url)
                    .callback(callback).doTask();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Sends the user info map as an unencrypted POST. The map's iconurl, name and gender keys fill
     * headimgurl, nickname and sex; keys missing from the map leave those fields null. Any
     * Throwable is caught and dropped, so a failure before sending never reaches the callback.
     */
    public static void bindWeiXin(Context context, Map<String, String> userInfo, HttpCallbackDecode callback) {
        try {
            DrawCashBindWeixinRequestBean bean = new DrawCashBindWeixinRequestBean();
            bean.setCity(userInfo.get("city"));
            bean.setCountry(userInfo.get("country"));
            bean.setOpenid(userInfo.get("openid"));
            bean.setLanguage(userInfo.get("language"));
            bean.setHeadimgurl(userInfo.get("iconurl"));
            bean.setNickname(userInfo.get("name"));
            bean.setProvince(userInfo.get("province"));
            bean.setSex(userInfo.get("gender"));
            bean.setUnionid(userInfo.get("unionid"));
            bean.setChannel_id(Integer.parseInt(BaseAppUtil.getChannelID(context)));
            bean.setUser_token(LoginManager.getUserToken(context));
            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(bean), false);
            new RxVolley.Builder().url(SdkApi.getDrawCashBindWeixin())
                    .params(build.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback).setTag(context).shouldCache(false).doTask();
        } catch (Throwable e) {
        }
    }

    /**
     * Fetches the coin policy with a GET carrying channel id and open token, sent at once without
     * the coin-config gate. A null context is rejected with code -1 before anything else. Results
     * are stamped and saved to LETO_COIN_LOCAL_LIMITS but not stored in MGCSharedModel; null data
     * or a failed request fall back to a same-day cached policy.
     */
    public static void getCoinLimit(Context context, HttpCallbackDecode callback) {
        try {
            if (context == null) {
                if (callback != null) {
                    callback.onFailure("-1", "context is null");
                }
            } else {
                HttpCallbackDecode cb = new HttpCallbackDecode<CoinPolicy>(context, null) {
                    @Override
                    public void onDataSuccess(CoinPolicy data) {
                        handleCoinPolicy((CoinPolicy)data);
                    }

                    public void handleCoinPolicy(CoinPolicy result) {
                        if (result != null) {
                            result.setLoadTime(System.currentTimeMillis());
                            GameUtil.saveJson(context, new Gson().toJson(result), LETO_COIN_LOCAL_LIMITS);
                            if (callback != null) {
                                callback.onDataSuccess(result);
                            }
                        } else {
                            try {
                                String json = LetoFileUtil.loadStringFromFile(context, LETO_COIN_LOCAL_LIMITS);
                                if (!TextUtils.isEmpty(json)) {
                                    CoinPolicy bean = new Gson().fromJson(json, new TypeToken<CoinPolicy>() {
                                    }.getType());
                                    if (bean != null && TimeUtil.isSameDay("" + bean.getLoadTime(), "" + System.currentTimeMillis())) {
                                        if (callback != null) {
                                            callback.onDataSuccess(bean);
                                        }
                                        return;
                                    }
                                }
                            } catch (Throwable e) {
                            }
                            if (callback != null) {
                                // This fixed message string is not a localized resource, unlike
                                // the other failure texts in this class.
                                callback.onFailure("500", "获取本地金币配置失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorNo, String errorMsg) {
                        // Mirrors the null-data path but forwards the server's error code and
                        // message when no same-day cache exists.
                        super.onFailure(errorNo, errorMsg);
                        try {
                            String json = LetoFileUtil.loadStringFromFile(context, LETO_COIN_LOCAL_LIMITS);
                            if (!TextUtils.isEmpty(json)) {
                                CoinPolicy bean = new Gson().fromJson(json, new TypeToken<CoinPolicy>() {
                                }.getType());
                                if (bean != null && TimeUtil.isSameDay("" + bean.getLoadTime(), "" + System.currentTimeMillis())) {
                                    if (callback != null) {
                                        callback.onDataSuccess(bean);
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable e) {
                        }
                        if (callback != null) {
                            callback.onFailure(errorNo, errorMsg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                };
                // Built by hand instead of through delayOrNow, so the request does not wait for
                // the coin config.
                StringBuilder builder = new StringBuilder(SdkApi.getLocalCoinLimit());
                builder.append("?").append("channel_id=").append(BaseAppUtil.getChannelID(context))
                        .append("&").append("open_token=").append("YOUR_OPEN_TOKEN");
                String url = builder.toString();
                new RxVolley.Builder().setTag(context).shouldCache(false)
                        .url(url)
                        .callback(cb).doTask();
            }
        } catch (Throwable e) {
        }
    }

}
