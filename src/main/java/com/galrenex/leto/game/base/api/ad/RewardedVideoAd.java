/*
 * Runs one rewarded-ad slot for a game container. The game calls create, load and show. The class
 * picks the active ad config from AdManager and first tries a preloaded cached ad. Otherwise it
 * loads by config type: SDK or API video, several task and download kinds, or a push app. On
 * failure it moves through the config list via handleLoadFail, and at the end it falls back to a
 * synthesized "default" API ad. The flags _loading, _loaded, _showRequested and _shown, together
 * with _loadingAdCfg and _mgcAdBean, are shared by every path. showIfNeeded is where a loaded ad
 * and a pending show request turn into a displayed video or a started activity. Video ads finish
 * through _adListener and activity-based ads through onActivityResult, and both report to the game
 * as onAppRewardedVideoAd* events.
 */
package com.galrenex.leto.game.base.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.api.adpush.PushAppManager;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.ApiVideoAd;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.CachedVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.be.bean.mgc.PushAdBean;
import com.galrenex.leto.game.base.be.net.IAdCallback;
import com.galrenex.leto.game.base.be.net.MgcIntegralAdLoader;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.dot.ThirdDotManager;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.main.IntegralDownloadTaskActivity;
import com.galrenex.leto.game.base.main.PushAppActivity;
import com.galrenex.leto.game.base.main.TMRewardedVideoActivity;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.statistic.AdInfo;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.IntegralTaskReportManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.CoinRewardDialog;
import com.galrenex.leto.game.base.widget.RewardToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class RewardedVideoAd
{
    public static final String TAG = RewardedVideoAd.class.getSimpleName();

    /**
     * Delay in milliseconds (10 * 1000 = 10 seconds) that startTimeOutHandler waits before
     * _timeOutRunable gives up on a load that began with show().
     */
    public static final long TIME_OUT = 10 * 1000;

    /**
     * Supplies the ad-enabled switch, the requested orientation and the app id, scene, client key
     * and version fields that every statistic call in this class sends.
     */
    private AppConfig _appConfig;


    /**
     * Id taken from create's params, defaulting to 0. The four notify methods put it into their
     * payloads so the game can tell which ad an event belongs to.
     */
    private int _adId;

    /**
     * Current SDK, API or default video ad. doLoad, onFailed and onDismissed destroy and null it.
     * The loaders create a new instance only when it is null, so leaving a stale one here would
     * make the next load reuse it.
     */
    private BaseVideoAd _videoAd;

    /**
     * Passed to AdManager when a video ad is created and hidden after dismissal. Every use checks
     * it for null, or passes it on as is.
     */
    private ViewGroup _adContainer;

    /**
     * _loaded means an ad is ready to show and _loading means a load is in flight. doLoad returns
     * early while either is set, so repeated load or show calls do not start a second load.
     */
    private boolean _loaded;
    private boolean _loading;

    /**
     * Dismissed before a reload and on TM load failures, and released in destroy.
     */
    private Dialog _viewDialog;

    /**
     * Loading dialog used only when the context is not a BaseActivity, which has its own loading
     * UI.
     */
    private Dialog _loadingDialog;
    /**
     * Config of the ad being loaded or shown. showIfNeeded branches on its type, and a null value
     * makes showIfNeeded reset every flag and give up the request.
     */
    private AdConfig _loadingAdCfg;
    /**
     * Report data for the current ad: expose and click URLs, platform, app and position ids, and
     * the finalAdFrom phase. Each loader fills it, and onDismissed clears it so the next ad starts
     * fresh.
     */
    MgcAdBean _mgcAdBean;
    /**
     * Push-app content found by loadMgcPushAppAd and handed to PushAppActivity when a type 8
     * config is shown.
     */
    public PushAdBean _pushAdBean;

    private AbsModule _module;
    private ILetoContainer _letoContainer;
    private Context _ctx;

    /**
     * Make onPresent and onClick send their report URLs once per ad. onDismissed resets both
     * flags.
     */
    boolean _sdkAdExposeDot = false;
    boolean _sdkAdClickDot = false;

    /**
     * Set by show() and cleared when the ad is dismissed, fails, times out or its activity is
     * started. showIfNeeded displays nothing unless it is set.
     */
    boolean _showRequested = false;
    /**
     * Set once showIfNeeded has started display, so a second call from the load callback does not
     * show the same ad twice.
     */
    private boolean _shown = false;
    /**
     * Which loader produced the current ad. The task, download and push loaders never clear it
     * after success, so the activity-result handlers can still read it to decide whether a
     * returned result earns a reward. onVideoAdLoaded clears it for video ads.
     */
    private int _loadingPhase = LOADING_NONE;

    /**
     * Phase values stored in _loadingPhase. Several are also written into MgcAdBean.finalAdFrom to
     * record where an ad came from.
     */
    public static final int LOADING_NONE = 0;
    public static final int LOADING_API_AD = 1;
    public static final int LOADING_SDK_AD = 2;
    public static final int LOADING_DEFAULT_AD = 3;

    public static final int LOADING_TM_AD = 4;

    public static final int LOADING_TM_INTEGRALWALL = 5;

    public static final int LOADING_TM_INTEGRALWALL_MIX = 6;

    public static final int LOADING_MGC_INTEGRALWALL = 7;

    public static final int LOADING_MGC_INTEGRALWALL_MIX = 8;

    public static final int LOADING_MGC_PUSH_APP = 9;

    /**
     * 1 when the config asks for "portrait", 2 otherwise. Portrait, or a config with no horizontal
     * position id, selects the vertical position id.
     */
    private int _orientationInt = 1;

    /**
     * AdManager's config index captured when a config is chosen. The activity-result handlers
     * write it back so the next load starts from that same config.
     */
    private int _adConfigIndex = 0;

    /**
     * Number of show() calls that are answered with a completed close instead of an ad. The value
     * lives in LoginControl and is re-read on each show or load.
     */
    private int _skipAdNum = 0;

    /**
     * Passed to AdManager.getActiveVideoAdConfig when a config is picked for loading.
     */
    private boolean _skipIntegralDownload = false;

    /**
     * Scene of the current show. Values 0 and 1 are reported as the scene itself, 2 to 6 map to a
     * benefit type in the reports, and 4 and 5 set the hb event flag.
     */
    private int _videoScene = 0;

    /**
     * Created lazily by startTimeOutHandler. new Handler() binds to the looper of the calling
     * thread.
     */
    Handler _timeOutHandler;

    /**
     * Request code of the activity this ad last started: 112, 64, 128, or one supplied by an API
     * ad through _requestListener. The module keeps a copy so results are routed back to
     * onActivityResult.
     */
    public int _requestingCode;

    public RewardedVideoAd(AbsModule module, AppConfig appConfig) {
        _module = module;
        _letoContainer = module.getLetoContainer();
        _ctx = _letoContainer.getLetoContext();
        _appConfig = appConfig;
        // Case-insensitive match, so "Portrait" also gives 1, while "landscape" or any other value
        // gives 2.
        if (_appConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
            _orientationInt = 1;
        } else {
            _orientationInt = 2;
        }
        MGCApiUtil.getUserCoin(_ctx, new HttpCallbackDecode<GetUserCoinResultBean>(_ctx, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                onUserCoinResult(data);
            }

            @Override
            public void onFailure(String error, String msg) {
            }

            public void onUserCoinResult(GetUserCoinResultBean data) {
            }
        });
    }

    public void setSkipIntegralDownload(boolean skipIntegralDownload) {
        _skipIntegralDownload = skipIntegralDownload;
    }

    public boolean isSkipIntegralDownload() {
        return  _skipIntegralDownload;
    }

    public int getVideoScene() {
        return _videoScene;
    }

    /**
     * Read when request, expose and completion reports are built, so the scene should be set
     * before show() for those reports to carry it.
     */
    public void setVideoScene(int videoScene) {
        _videoScene = videoScene;
    }

    /**
     * Common success path for SDK, API, default and cached video ads. It marks the ad ready and
     * clears the phase, then on the UI thread tells the game and the api listener and calls
     * showIfNeeded. That call displays the ad at once if show() is already waiting.
     */
    private void onVideoAdLoaded() {
        _loaded = true;
        _loading = false;
        _loadingPhase = LOADING_NONE;
        _module.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyAdLoaded();
                if (LetoEvents.getApiEventListener() != null) {
                    LetoEvents.getApiEventListener().onRewardedVideoAdLoaded();
                }
                showIfNeeded();
            }
        });
    }

    /**
     * Sends onAppRewardedVideoAdLoad with the adId. A JSONException is swallowed, so the game then
     * receives no event.
     */
    private void notifyAdLoaded() {
        try {
            JSONObject data = new JSONObject();
            data.put("adId", _adId);
            notifyServiceSubscribeHandlerInUi("onAppRewardedVideoAdLoad", data);
        } catch (JSONException e) {
        }
    }

    /**
     * isEnded tells the game whether the reward was earned. For example, a dismissed video with
     * adId 7 sends {"isEnded":true,"adId":7}.
     */
    private void notifyAdClose(boolean isEnded) {
        try {
            JSONObject data = new JSONObject();
            data.put("isEnded", isEnded);
            data.put("adId", _adId);
            notifyServiceSubscribeHandlerInUi("onAppRewardedVideoAdClose", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Error event that includes an error code. The overload below sends only the message.
     */
    private void notifyAdError(String errCode, String errMsg) {
        try {
            JSONObject data = new JSONObject();
            data.put("errCode", errCode);
            data.put("errMsg", errMsg);
            data.put("adId", _adId);
            notifyServiceSubscribeHandlerInUi("onAppRewardedVideoAdError", data);
        } catch (Exception e) {
        }
    }

    private void notifyAdError(String errMsg) {
        try {
            JSONObject data = new JSONObject();
            data.put("errMsg", errMsg);
            data.put("adId", _adId);
            notifyServiceSubscribeHandlerInUi("onAppRewardedVideoAdError", data);
        } catch (Exception e) {
        }
    }

    /**
     * Posts to the UI thread. If the container is null the event is dropped. The JSON is
     * serialized when the runnable runs, and the payload is a new object each time.
     */
    private void notifyServiceSubscribeHandlerInUi(final String eventName, final JSONObject data) {
        _module.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_letoContainer != null) {
                    _letoContainer.notifyServiceSubscribeHandler(eventName, data.toString(), 0);
                }
            }
        });
    }

    /**
     * Records the ad id and resets AdManager's video state, but does not load. Loading waits for
     * load() or show().
     */
    public void create(final JSONObject params) {
        _adId = params.optInt("adId", 0);
        AdManager.getInstance().resetVideo();
    }

    /**
     * When ads are disabled this returns without any event to the game. With a skip count above 0
     * the game gets an ended close right away and the stored count drops by one (2 becomes 1).
     * With a count of 0 the first call shows the loading dialog and starts the 10-second timer,
     * marks the request, starts a load if idle, and tries to show in case an ad is already ready.
     * Later calls while the request is pending only log.
     */
    public void show() {
        LetoTrace.d(TAG, "show ......");
        if (!_appConfig.isAdEnabled()) {
            return;
        }
        _skipAdNum = LoginControl.getSkipAdNum();
        if (_skipAdNum == 0) {
            if (!_showRequested) {
                showLoadingDialog();
                _showRequested = true;
                if (!_loaded && !_loading) {
                    doLoad();
                }
                showIfNeeded();
            } else {
                LetoTrace.d(TAG, "video loading .....");
            }
        } else {
            try {
                notifyAdClose(true);
                _skipAdNum--;
                LoginControl.setSkipAdNum(_skipAdNum);
                if (LetoEvents.getApiEventListener() != null) {
                    LetoEvents.getApiEventListener().onRewardedVideoAdClosed(true);
                }
            } catch (Exception e) {
                LetoTrace.w(TAG, "checkSession failed, assemble exception message to json error!");
            }
        }
    }

    /**
     * Preload without a show request. It is skipped while show() would be answered from the skip
     * count, since no ad is needed then.
     */
    public void load() {
        if (!_appConfig.isAdEnabled()) {
            return;
        }
        _skipAdNum = LoginControl.getSkipAdNum();
        if (_skipAdNum == 0) {
            doLoad();
        }
    }

    /**
     * Tears down the dialogs and the timeout so no late callback from the timer fires after the
     * host is gone.
     */
    public void destroy() {
        if (_viewDialog != null) {
            _viewDialog.dismiss();
            _viewDialog = null;
        }
        _mgcAdBean = null;

        _loadingAdCfg = null;

        if (_timeOutHandler != null) {
            _timeOutHandler.removeCallbacks(_timeOutRunable);
        }
        if (_loadingDialog != null && _loadingDialog.isShowing()) {
            _loadingDialog.dismiss();
        }
        _loadingDialog = null;
        clearTimeOutHandler();
    }

    /**
     * Returns early while an ad is ready or loading. Otherwise it destroys the previous ad so the
     * loaders build a new one, resets AdManager, and sets _loading before loading, because
     * onAdLoaded ignores results that arrive while _loading is false.
     */
    private void doLoad() {
        LetoTrace.d(TAG, "doLoad ......");
        if (_loaded || _loading) {
            return;
        }
        if (_viewDialog != null && _viewDialog.isShowing()) {
            _viewDialog.dismiss();
        }
        if (_videoAd != null) {
            _videoAd.destroy();
            _videoAd = null;
        }
        AdManager.getInstance().resetVideo();
        _loading = true;
        loadVideoAd();
    }

    /**
     * Picks the active config and records its index. A cached ad from AdPreloader wins over a
     * network load. Config types map as 1 SDK, 2 API, 3 TM video, 4 TM download with ad type 1, 5
     * TM download with ad type 3, 6 and 7 MGC integral downloads, and 8 push app. Types 5 to 8
     * pass the config's skip-video count. An unknown type moves on to the next config, and a null
     * config goes straight to the default ad.
     */
    public void loadVideoAd() {
        AdConfig adConfig = AdManager.getInstance().getActiveVideoAdConfig(_skipIntegralDownload);
        if (adConfig != null) {
            _adConfigIndex = AdManager.getInstance().getVideoAdConfigIndex();
            _loadingAdCfg = adConfig;
            CachedVideoAd cachedAd = AdPreloader.getInstance(_ctx).takeVideoAd(_loadingAdCfg, _appConfig);
            if (cachedAd != null) {
                onFoundCacheItem(cachedAd, _loadingAdCfg);
            }
            else if (adConfig.type == 1) { // SDK广告
                loadSdkVideoAd(adConfig);
            } else if (adConfig.type == 2) {
                loadApiVideoAd(adConfig);
            }
            else if (adConfig.type == 3) {
                loadTmVideoAd(adConfig);
            }
            else if (adConfig.type == 4) {
                loadTmDownloadAd(adConfig, 1, 1);

            } else if (adConfig.type == 5) {
                loadTmDownloadAd(adConfig, 3, adConfig.getSkipVideoNum());

            } else if (adConfig.type == 6) {
                loadMgcIntegralDownloadAd(adConfig, 6, adConfig.getSkipVideoNum());

            } else if (adConfig.type == 7) {
                loadMgcIntegralDownloadAd(adConfig, 7, adConfig.getSkipVideoNum());

            } else if (adConfig.type == 8) {
                loadMgcPushAppAd(adConfig, 8, adConfig.getSkipVideoNum());

            } else {
                LetoTrace.w(TAG, "unknow ad config");
                handleLoadFail();
            }
        } else {
            LetoTrace.d(TAG, "ad config is null...");
            loadDefaultVideoAd();
        }
    }

    /**
     * Runs on the UI thread and is called both from show() and from each load-success path, so it
     * must tolerate being called before the ad is ready. Disabled ads, a missing config or an
     * unknown type reset every flag and dismiss the dialog. Types 0 to 2 play the video in place,
     * while types 3 to 8 start an activity whose result comes back through onActivityResult.
     */
    private void showIfNeeded() {
        LetoTrace.d(TAG, "showIfNeeded...");
        _module.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!_appConfig.isAdEnabled()) {
                    dismissLoadingDialog();
                    _showRequested = false;
                    _loaded = false;
                    _loading = false;
                    _shown = false;
                    return;
                }
                if (_loadingAdCfg == null) {
                    dismissLoadingDialog();
                    _showRequested = false;
                    _loaded = false;
                    _loading = false;
                    _shown = false;
                    return;
                }
                // 第三方广告
                if (_loadingAdCfg.type == 1 || _loadingAdCfg.type == 2 || _loadingAdCfg.type == 0) {
                    LetoTrace.d(TAG, " show " + _loadingAdCfg.getPlatform() + " ad ...");
                    // Covers the default (0), SDK (1) and API (2) types. If the ad is not ready
                    // yet nothing happens, and the dialog and its timer stay up until the load
                    // finishes or times out.
                    if (_videoAd != null && !_videoAd.isFailed() && _loaded) {
                        dismissLoadingDialog();
                        // _showRequested stays true here until dismissal or failure, so _shown is
                        // what keeps a second call from playing the ad again.
                        if (_showRequested && !_shown) {
                            _shown = true;
                            _videoAd.show();
                            if (_shown && LetoEvents.getApiEventListener() != null) {
                                LetoEvents.getApiEventListener().onRewardedVideoAdShown();
                            }
                        }
                    }
                }
                else if (_loadingAdCfg.type == 3) {
                    // Type 3 hands the loaded TM bean to TMRewardedVideoActivity. Request code 112
                    // sends the result to onActivityResultOnTmSDK.
                    if (_showRequested && _loaded && !_shown) {
                        dismissLoadingDialog();
                        LetoTrace.d(TAG, "start TMRewardedVideoActivity ...");
                        TMRewardedVideoActivity.start(_ctx, _loadingAdCfg, _mgcAdBean, _appConfig, _loadingAdCfg.id);
                        _module.setRequestingCode(112);
                        _requestingCode = 112;
                        _shown = true;
                        _showRequested = false;
                        AdDotManager.showDot(_mgcAdBean.mgcExposeReportUrl, null);
                        if (LetoEvents.getApiEventListener() != null) {
                            LetoEvents.getApiEventListener().onRewardedVideoAdShown();
                        }
                    }
                }
                else if (_loadingAdCfg.type == 4
                        || _loadingAdCfg.type == 5
                        || _loadingAdCfg.type == 6
                        || _loadingAdCfg.type == 7) {
                    // Types 4 to 7 open the download-task screen with the config's coin reward and
                    // skip count. Request code 64 shares the TM result handler.
                    if (_showRequested && _loaded && !_shown) {
                        dismissLoadingDialog();
                        LetoTrace.d(TAG, "start IntegralDownloadTaskActivity ...");
                        IntegralDownloadTaskActivity.start(_ctx, _loadingAdCfg.type, _loadingAdCfg.getTask_success_coins()+"", _loadingAdCfg.getSkipVideoNum(), _mgcAdBean, _appConfig, _loadingAdCfg.id);
                        _module.setRequestingCode(64);
                        _requestingCode = 64;
                        _shown = true;
                        _showRequested = false;
                        AdDotManager.showDot(_mgcAdBean.mgcExposeReportUrl, null);
                        if (LetoEvents.getApiEventListener() != null) {
                            LetoEvents.getApiEventListener().onRewardedVideoAdShown();
                        }
                    }
                    else {
                        LetoTrace.d(TAG, " ready to show but loading ....");
                        LetoTrace.d(TAG, " _showRequested=" + _showRequested + "  _loaded=" + _loaded + "  _shown=" + _shown);
                    }
                }
                else if (_loadingAdCfg != null && _loadingAdCfg.type == 8) {
                    // Type 8 opens the push-app screen. Request code 128 sends the result to
                    // onActivityResultOnPushApp.
                    if (_showRequested && _loaded && !_shown) {
                        dismissLoadingDialog();
                        LetoTrace.d(TAG, "start TMRewardedVideoActivity ...");
                        PushAppActivity.start(_ctx, _loadingAdCfg, _pushAdBean, _appConfig);
                        _module.setRequestingCode(128);
                        _requestingCode = 128;
                        _shown = true;
                        _showRequested = false;
                        AdDotManager.showDot(_mgcAdBean.mgcExposeReportUrl, null);
                        if (LetoEvents.getApiEventListener() != null) {
                            LetoEvents.getApiEventListener().onRewardedVideoAdShown();
                        }
                    }
                }
                else {
                    dismissLoadingDialog();
                    _showRequested = false;
                    _loaded = false;
                    _loading = false;
                    _shown = false;
                }
            }
        });
    }

    private void loadTmVideoAd(final AdConfig adConfig) {
        _loadingPhase = LOADING_TM_AD;
        LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());

        // Request report for the TM video: ad_type 5 with the config id as origin, sent before the
        // network call.
        AdInfo adInfo = new AdInfo();
        adInfo.setAd_type(5);
        adInfo.setApp_id(_appConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
        adInfo.setMobile(LoginManager.getMobile(_ctx));
        adInfo.setOrigin(adConfig.id);
        GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), _appConfig.getScene(), _appConfig.getClientKey(),
                0, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                new Gson().toJson(adInfo), _appConfig.getCompact(), 0, null);

        AdManager.getInstance().loadTmVideoAd(_ctx, new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> responseList) {
                // An empty or null list is treated like a network failure and moves on to the next
                // config. The first bean is used and given a fixed 640x360 size.
                if (responseList != null && responseList.size() > 0) {
                    _mgcAdBean = responseList.get(0);
                    _mgcAdBean.width = 640;
                    _mgcAdBean.height = 360;
                    _mgcAdBean.loadTime = System.currentTimeMillis();

                    // Marks the ad ready directly rather than through onVideoAdLoaded, so
                    // _loadingPhase stays LOADING_TM_AD for the activity-result handler.
                    _loaded = true;
                    _loading = false;
                    _mgcAdBean.finalAdFrom = LOADING_TM_AD;
                    _mgcAdBean.platform = adConfig.getPlatform();
                    _mgcAdBean.appId = adConfig.getApp_id();
                    _mgcAdBean.posId = adConfig.getVideo_pos_id();
                    _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, 5);
                    notifyAdLoaded();
                    showIfNeeded();

                } else {
                    if (_viewDialog != null && _viewDialog.isShowing()) {
                        _viewDialog.dismiss();
                    }
                    if (_videoAd != null) {
                        _videoAd.destroy();
                        _videoAd = null;
                    }
                    handleLoadFail();
                }
            }

            @Override
            public void onFail(int code, String message) {
                LetoTrace.d(TAG, "load video fail: " + message);

                if (_viewDialog != null && _viewDialog.isShowing()) {
                    _viewDialog.dismiss();
                }
                if (_videoAd != null) {
                    _videoAd.destroy();
                    _videoAd = null;
                }
                handleLoadFail();
            }
        });
    }

    /**
     * Last step of the fallback chain. It builds a config with platform "default", app_id "1" and
     * type 0. Type 0 sends it down showIfNeeded's video branch, and onAdLoaded recognizes the
     * "default" platform. A creation failure or exception reports an error to the game instead of
     * calling handleLoadFail, so the chain stops here. If the module is destroyed it only
     * dismisses the dialog.
     */
    private boolean loadDefaultVideoAd() {
        if (_module.isDestroyed()) {
            dismissLoadingDialog();
            return false;
        }
        boolean result = false;
        try {
            AdConfig adConfig = new AdConfig();
            adConfig.setPlatform("default");
            adConfig.setApp_id("1");
            adConfig.setType(0);
            _loadingAdCfg = adConfig;
            LetoTrace.d(TAG, "load video ad: " + "default");
            _loadingPhase = LOADING_DEFAULT_AD;

            AdManager.getInstance().resetVideo();

            if (_videoAd == null) {
                _videoAd = AdManager.getInstance().getApiVideoAd(_ctx, _loadingAdCfg, _adContainer, _orientationInt, _adListener);
            }
            if (_videoAd != null) {
                ((ApiVideoAd) _videoAd).setRequestListener(_requestListener);
                _videoAd.load();
                // Request report with origin 0, since the synthesized config has no id. The action
                // type comes from the ad.
                reportAdRequest(0, _videoAd != null ? _videoAd.getActionType() : 2);
                return true;
            } else { // 广告生成错误
                notifyAdError("暂无广告");
                result = false;
            }
        } catch (Exception e) {
            notifyAdError("广告异常");
        }
        return result;
    }

    /**
     * Reuses a preloaded ad. Its listener and context are rebound to this instance so callbacks
     * arrive here. Types 1 and 2 fill the report bean and go through onVideoAdLoaded.
     */
    private void onFoundCacheItem(CachedVideoAd cachedAd, AdConfig adConfig) {
        _loaded = true;
        _videoAd = cachedAd.getVideoAd();
        _videoAd.setVideoAdListener(_adListener);
        _videoAd.setContext(_ctx);
        _loadingAdCfg = adConfig;
        switch (adConfig.type) {
            case 1:
                reportAdRequest(adConfig != null ? adConfig.id : 0, _videoAd != null ? _videoAd.getActionType() : 2);
                if (_mgcAdBean == null) {
                    _mgcAdBean = new MgcAdBean();
                }
                _mgcAdBean.finalAdFrom = LOADING_SDK_AD;
                _mgcAdBean.appId = adConfig.app_id;
                // The vertical id is chosen for portrait or when the horizontal id is empty. For
                // example, orientation 2 with horizontal id "h1" gives "h1", while orientation 1
                // gives video_pos_id.
                _mgcAdBean.posId = _orientationInt == 1 || TextUtils.isEmpty(adConfig.video_horizontal_pos_id) ? adConfig.video_pos_id : adConfig.video_horizontal_pos_id;
                _mgcAdBean.platform = adConfig.getPlatform();
                _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, 5);
                onVideoAdLoaded();
                break;
            case 2:
                reportAdRequest(adConfig != null ? adConfig.id : 0, _videoAd != null ? _videoAd.getActionType() : 2);
                if (_videoAd != null && _videoAd instanceof ApiVideoAd) {
                    ((ApiVideoAd) _videoAd).setRequestListener(_requestListener);
                }
                if (_mgcAdBean == null) {
                    _mgcAdBean = new MgcAdBean();
                }
                _mgcAdBean.finalAdFrom = LOADING_API_AD;
                _mgcAdBean.appId = adConfig.app_id;
                _mgcAdBean.posId = _orientationInt == 1 || TextUtils.isEmpty(adConfig.video_horizontal_pos_id) ? adConfig.video_pos_id : adConfig.video_horizontal_pos_id;
                _mgcAdBean.platform = adConfig.getPlatform();
                _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, 5);
                onVideoAdLoaded();
                break;
        }
    }

    /**
     * Starts an SDK video load whose outcome arrives later through _adListener. The report bean is
     * filled as soon as load() returns, before the ad has actually loaded. A creation failure or
     * exception destroys the ad and moves on to the next config through handleLoadFail.
     */
    private boolean loadSdkVideoAd(AdConfig adConfig) {
        boolean result = false;
        try {
            LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());
            _loadingPhase = LOADING_SDK_AD;
            if (adConfig != null) {
                if (_videoAd == null) {
                    _videoAd = AdManager.getInstance().getVideoAd(_ctx, adConfig, _adContainer, _orientationInt, _adListener);
                }
                if (_videoAd != null) {
                    _videoAd.load();
                    reportAdRequest(adConfig != null ? adConfig.id : 0, _videoAd != null ? _videoAd.getActionType() : 2);

                    if (_mgcAdBean == null) {
                        _mgcAdBean = new MgcAdBean();
                    }
                    _mgcAdBean.finalAdFrom = LOADING_SDK_AD;
                    _mgcAdBean.appId = adConfig.app_id;
                    _mgcAdBean.posId = _orientationInt == 1 || TextUtils.isEmpty(adConfig.video_horizontal_pos_id) ? adConfig.video_pos_id : adConfig.video_horizontal_pos_id;
                    _mgcAdBean.platform = adConfig.getPlatform();
                    _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, 5);
                    result = true;
                } else { // 广告生成错误
                    result = false;
                    handleLoadFail();
                }
            }
        } catch (Exception e) {
            result = false;
            if (_videoAd != null) {
                _videoAd.destroy();
                _videoAd = null;
            }
            handleLoadFail();
        }
        return result;
    }

    /**
     * Same flow as the SDK loader, but an API ad also gets _requestListener so it can ask for the
     * unknown-sources permission during install.
     */
    private boolean loadApiVideoAd(AdConfig adConfig) {
        boolean result = false;
        try {
            LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());
            _loadingPhase = LOADING_API_AD;
            if (adConfig != null) {
                if (_videoAd == null) {
                    _videoAd = AdManager.getInstance().getApiVideoAd(_ctx, adConfig, _adContainer, _orientationInt, _adListener);
                }
                if (_videoAd != null) {
                    ((ApiVideoAd) _videoAd).setRequestListener(_requestListener);
                    _videoAd.load();
                    reportAdRequest(adConfig != null ? adConfig.id : 0, _videoAd != null ? _videoAd.getActionType() : 2);

                    if (_mgcAdBean == null) {
                        _mgcAdBean = new MgcAdBean();
                    }
                    _mgcAdBean.finalAdFrom = LOADING_API_AD;
                    _mgcAdBean.appId = adConfig.app_id;
                    _mgcAdBean.posId = _orientationInt == 1 || TextUtils.isEmpty(adConfig.video_horizontal_pos_id) ? adConfig.video_pos_id : adConfig.video_horizontal_pos_id;
                    _mgcAdBean.platform = adConfig.getPlatform();
                    _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, 5);
                    result = true;
                } else { // 广告生成错误
                    result = false;
                    handleLoadFail();
                }
            }
        } catch (Exception e) {
            result = false;
            if (_videoAd != null) {
                _videoAd.destroy();
                _videoAd = null;
            }
            handleLoadFail();
        }
        return result;
    }


    /**
     * Wraps GameStatisticManager with the zero and empty fields this class does not use. ext1
     * carries the AdInfo JSON.
     */
    private void report(int event, String ext1,  int videoScene) {
        GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), event, 0, _appConfig.getScene(), _appConfig.getClientKey(),
                0, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                ext1, false, 0,0 ,0 , _appConfig.getCompact(),
                0, 0, 0, "", videoScene, null);
    }

    /**
     * Scenes 0 and 1 are reported as is, and any other scene is reported as 0. For example, scene
     * 3 gives 0.
     */
    private void reportAdRequest(AdInfo adInfo) {
        int videoScene = 0;
        switch (_videoScene) {
            case 0:
            case 1:
                videoScene = _videoScene;
                break;
        }
        report(StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), new Gson().toJson(adInfo), videoScene);
    }

    /**
     * Builds an ad_type 5 AdInfo. Callers pass the ad's action type, or 2 when there is no ad.
     */
    private void reportAdRequest(int originId, int type) {
        AdInfo adInfo = new AdInfo();
        adInfo.setAd_type(5);
        adInfo.setApp_id(_appConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
        adInfo.setMobile(LoginManager.getMobile(_ctx));
        adInfo.setOrigin(originId);
        adInfo.setAction_type(type);
        reportAdRequest(adInfo);
    }

    /**
     * Scene 2 maps to "bubble", 3 to "localtimer", 4 to "scenehb", and 5 or 6 to "hbrain". Scenes
     * 0, 1 and others give an empty string.
     */
    private String getBenefitTypeByVideoScene() {
        String benefitType = "";
        switch (_videoScene) {
            case 2:
                benefitType = "bubble";
                break;
            case 3:
                benefitType = "localtimer";
                break;
            case 4:
                benefitType = "scenehb";
                break;
            case 5:
            case 6:
                benefitType = "hbrain";
                break;
        }
        return benefitType;
    }

    /**
     * Exposure report: scene 5 sets hbEventType to 1. The ThirdDotManager call catches Throwable
     * so a reporting error cannot break display.
     */
    private void reportAdExpose(AdInfo adInfo) {
        String benefitType = getBenefitTypeByVideoScene();
        int videoScene = 0;
        switch (_videoScene) {
            case 0:
            case 1:
                videoScene = _videoScene;
                break;
        }
        int hbEventType = 0;
        if (_videoScene == 5) {
            hbEventType = 1;
        }
        GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), StatisticEvent.LETO_VIDEO_AD_LOAD.ordinal(), 0, _appConfig.getScene(), _appConfig.getClientKey(),
                0, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                new Gson().toJson(adInfo), false, 0,0 ,0 , _appConfig.getCompact(),
                0, 0, 0, "", videoScene, benefitType, hbEventType, null);
        try {
            ThirdDotManager.sendRewardVideoShow(_ctx, benefitType, hbEventType);
        } catch (Throwable e) {
        }
    }

    /**
     * hbEventType is 1 for scenes 4 and 5. An empty benefit type (scenes 0, 1 and unmapped ones)
     * takes the shorter report path, but both paths notify ThirdDotManager.
     */
    private void reportAdComplete(AdInfo adInfo) {
        int videoScene = 0;
        switch (_videoScene) {
            case 0:
            case 1:
                videoScene = _videoScene;
                break;
        }
        int hbEventType = 0;
        String benefitType = getBenefitTypeByVideoScene();
        if (_videoScene == 5 || _videoScene ==4) {
            hbEventType = 1;
        }
        if (TextUtils.isEmpty(benefitType)) {
            report(StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), new Gson().toJson(adInfo), videoScene);
            try {
                ThirdDotManager.sendRewardVideoPlayComplete(_ctx, benefitType, hbEventType);
            } catch (Throwable e) {
            }
        } else {
            GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), 0, _appConfig.getScene(), _appConfig.getClientKey(),
                    0, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                    new Gson().toJson(adInfo), false, 0,0 ,0 , _appConfig.getCompact(),
                    0, 0, 0, "", videoScene, benefitType, hbEventType, null);
            try {
                ThirdDotManager.sendRewardVideoPlayComplete(_ctx, benefitType, hbEventType);
            } catch (Throwable e) {
            }
        }

    }

    /**
     * Single listener shared by every SDK, API and default video ad this class creates, including
     * cached ones after rebinding.
     */
    private IVideoAdListener _adListener = new IVideoAdListener() {
        @Override
        public void onAdLoaded(String platform, int width) {
            LetoTrace.i(TAG, platform + " onAdLoaded");

            // A load that has already timed out or been replaced has cleared _loading, so its late
            // success is ignored here.
            if (!_loading) {
                return;
            }

            // The default ad has no real config, so its report bean uses app id "1", the ad's own
            // position id and config id 0.
            if (_loadingAdCfg != null && _loadingAdCfg.getPlatform().equalsIgnoreCase("default")) {
                if (_mgcAdBean == null) {
                    _mgcAdBean = new MgcAdBean();
                }
                _mgcAdBean.finalAdFrom = LOADING_DEFAULT_AD;
                _mgcAdBean.appId = "1";
                _mgcAdBean.posId = _videoAd.mPosId;
                _mgcAdBean.platform = "default";
                _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", 0, 5);
            }
            onVideoAdLoaded();
        }

        @Override
        public void onFailed(String platform, String msg) {
            LetoTrace.i(TAG, platform + " onFailed: " + msg);

            // The failed ad is destroyed first in every case, so a later load builds a new
            // instance.
            if (_videoAd != null) {
                _videoAd.destroy();
                _videoAd = null;
            }

            if (!_loading) {
                // A shown ad that fails ends the show request: the game hears the error and may
                // show again.
                if (_shown) {
                    _showRequested = false;
                    _loaded = false;
                    _shown = false;
                    notifyAdError(msg);
                }
                return;
            }

            // A failure from a platform other than the current config's is ignored, so a stale ad
            // cannot advance the fallback chain a second time.
            if (_loadingAdCfg != null && !TextUtils.isEmpty(_loadingAdCfg.getPlatform()) ) {
                if (!_loadingAdCfg.getPlatform().equals(platform)) {
                    LetoTrace.d( TAG,"skip fail process");
                    return;
                }
            }

            // Without a config there is nothing to fall back to, so the game gets the error. With
            // one, handleLoadFail tries the next config.
            if (_loadingAdCfg == null) {
                _loaded = false;
                _loading = false;
                _shown = false;
                _loadingPhase = LOADING_NONE;
                notifyAdError(msg);

            } else {
                _loaded = false;
                _loading = false;
                _shown = false;
                _loadingPhase = LOADING_NONE;
                handleLoadFail();
            }
        }

        @Override
        public void onVideoCache(String platform) {
        }

        @Override
        public void onVideoStart(String platform) {
        }

        @Override
        public void onVideoPause(String platform) {
        }

        @Override
        public void onPresent(String platform) {
            LetoTrace.i(TAG, platform + " onPresent");
            dismissLoadingDialog();

            if (_sdkAdExposeDot) {
                return;
            }

            if (_mgcAdBean != null && _mgcAdBean.exposeReportUrls != null && _mgcAdBean.exposeReportUrls.size() > 0) {
                List<String> urls =  _mgcAdBean.exposeReportUrls.get("0");
                if (urls != null && urls.size() > 0) {
                    for (int i=0; i<urls.size(); ++i) {
                        AdDotManager.showDot(urls.get(i), null);
                    }
                }
            }

            if (_mgcAdBean != null && !TextUtils.isEmpty(_mgcAdBean.mgcExposeReportUrl)) {
                AdDotManager.showDot(_mgcAdBean.mgcExposeReportUrl, null);
            }
            if (_videoScene != 0 && _videoScene != 1) {
                AdInfo adInfo = new AdInfo();
                adInfo.setAd_type(5);
                adInfo.setApp_id(_appConfig.getAppId());
                adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
                adInfo.setMobile(LoginManager.getMobile(_ctx));
                adInfo.setOrigin(_loadingAdCfg != null ? _loadingAdCfg.id : 0);
                adInfo.setAction_type(_videoAd != null ? _videoAd.getActionType() : 2);
                reportAdExpose(adInfo);
            }
            _sdkAdExposeDot = true;
        }

        @Override
        public void onVideoComplete(String platform) {
        }

        @Override
        public void onClick(String platform) {
            LetoTrace.i(TAG, platform + " onClick");
            if (_sdkAdClickDot) {
                return;
            }

            if (_mgcAdBean != null && _mgcAdBean.clickReportUrls != null && _mgcAdBean.clickReportUrls.size() > 0) {
                for (int i = 0; i < _mgcAdBean.clickReportUrls.size(); ++i) {
                    AdDotManager.showDot(_mgcAdBean.clickReportUrls.get(i), null);
                }
            }

            if (_mgcAdBean != null && !TextUtils.isEmpty(_mgcAdBean.mgcClickReportUrl)) {
                AdDotManager.showDot(_mgcAdBean.mgcClickReportUrl, null);
            }

            if (_loadingAdCfg != null && LetoEvents.getLetoAdRewardListener() != null) {
                LetoEvents.getLetoAdRewardListener().onVideoAdClick(_loadingAdCfg.getPlatform(),_appConfig.getAppId());
            }
            _sdkAdClickDot = true;
        }

        @Override
        public void onDismissed(String platform) {
            LetoTrace.i(TAG, platform + " onDismissed");
            try{
                if (!_loaded) {
                    LetoTrace.i(TAG, platform + " onDismissed skip");
                    return;
                }

                _showRequested = false;
                _loaded = false;
                _loading = false;
                _shown = false;
                _loadingPhase = LOADING_NONE;
                if (_videoAd != null) {
                    _videoAd.destroy();
                    _videoAd = null;
                }
                _mgcAdBean = null;
                _sdkAdExposeDot = false;
                _sdkAdClickDot = false;

                MGCSharedModel.leftVideoTimes -= 1;

                _module.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (_adContainer != null) {
                            _adContainer.setVisibility(View.GONE);
                        }
                        notifyAdClose(true);
                        if (LetoEvents.getApiEventListener() != null) {
                            LetoEvents.getApiEventListener().onRewardedVideoAdClosed(true);
                        }
                        RewardCoinHelper.requestCoin(_ctx, _appConfig.getAppId(), "0", new RewardCoinHelper.CoinCallback() {
                            @Override
                            public void onCoinReward(final String title, final String msg) {
                                _module.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RewardToast.showCoin(_ctx, title, msg);
                                    }
                                });
                            }

                            @Override
                            public void onCoinFailure(String errCode, String errMsg) {
                            }
                        });
                        AdManager.getInstance().setVideoAdLoad(true);

                        String platform = "";
                        int originId = 0;
                        if (_loadingAdCfg != null) {
                            platform = _loadingAdCfg.getPlatform();
                            originId = _loadingAdCfg.id;
                        }
                        reportVideoPlayComplete(originId, platform);
                    }
                });
                AdPreloader.preloadVideoIfNeeded();
            }catch (Exception e){

            }

        }

        @Override
        public void onStimulateSuccess(String platform) {
            notifyAdClose(true);
            if (LetoEvents.getApiEventListener() != null) {
                LetoEvents.getApiEventListener().onRewardedVideoAdClosed(true);
            }
        }
    };

    /**
     * Fires TIME_OUT after the last showLoadingDialog unless dismissLoadingDialog cancelled it. If
     * still loading, it resets the flags and sends "loading time out". Because _loading is now
     * false, a late onAdLoaded is ignored and a late onFailed is dropped as well.
     */
    Runnable _timeOutRunable = new Runnable() {
        @Override
        public void run() {
            LetoTrace.d(TAG, "time out check......  ");
            LetoTrace.d(TAG, "loading=" + _loading + ", loaded = " + _loaded);
            dismissLoadingDialog();
            if (_loading && !_loaded) {
                LetoTrace.d(TAG, "time out and callback ad  ");
                _loaded = false;
                _loading = false;
                _showRequested = false;
                _shown = false;
                dismissLoadingDialog();
                notifyAdError("loading time out");
            }
        }
    };

    /**
     * Ad type 1 sets the TM integral-wall phase and any other value (3 from the caller) sets the
     * mix phase. The loaded-task report sends 0 on success and 1 on failure. The dialog and its
     * timer are dismissed as soon as any response arrives, so a fallback that follows an empty
     * list runs without the 10-second limit.
     */
    private void loadTmDownloadAd(final AdConfig adConfig, final int adType, final int num) {
        if (1 == adType) {
            _loadingPhase = LOADING_TM_INTEGRALWALL;
        } else {
            _loadingPhase = LOADING_TM_INTEGRALWALL_MIX;
        }
        LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());

        AdManager.getInstance().loadTmDownloadAd(_ctx, new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> responseList) {
                dismissLoadingDialog();
                if (responseList != null && responseList.size() > 0) {
                    IntegralTaskReportManager.sendLoadedIntegralTask(_ctx, _appConfig.getClientKey(), _appConfig.getAppId(), adType, null, adConfig.id, 0);

                    _mgcAdBean = responseList.get(0);
                    _loaded = true;
                    _loading = false;
                    _mgcAdBean.finalAdFrom = adType;
                    _mgcAdBean.appId = adConfig.getApp_id();
                    _mgcAdBean.posId = adConfig.getVideo_pos_id();
                    _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, 5);

                    _module.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdLoaded();
                            showIfNeeded();
                        }
                    });

                } else {
                    _loaded = false;
                    _shown = false;
                    IntegralTaskReportManager.sendLoadedIntegralTask(_ctx, _appConfig.getClientKey(), _appConfig.getAppId(), adType, null, adConfig.id, 1);
                    handleLoadFail();
                }
            }

            @Override
            public void onFail(int code, String message) {
                LetoTrace.d(TAG, "load video fail: " + message);
                _loaded = false;
                _shown = false;
                IntegralTaskReportManager.sendLoadedIntegralTask(_ctx, _appConfig.getClientKey(), _appConfig.getAppId(), adType, null, adConfig.id, 1);
                if (_viewDialog != null && _viewDialog.isShowing()) {
                    _viewDialog.dismiss();
                }
                if (_videoAd != null) {
                    _videoAd.destroy();
                    _videoAd = null;
                }
                handleLoadFail();
            }
        });
    }

    /**
     * Called with ad type 6 or 7. Type 6 sets the MGC integral-wall phase and 7 the mix phase. The
     * whole response list is merged into one report bean by convertToAdBean, and success or
     * failure is reported like the TM download loader.
     */
    private void loadMgcIntegralDownloadAd(final AdConfig adConfig, final int adType, final int num) {
        if (6 == adType) {
            _loadingPhase = LOADING_MGC_INTEGRALWALL;
        } else {
            _loadingPhase = LOADING_MGC_INTEGRALWALL_MIX;
        }
        LetoTrace.d(TAG, "loadMgcIntegralDownloadAd: " + adConfig.getPlatform());

        MgcIntegralAdLoader.loadIntegralAds(_ctx, new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> responseList) {
                 dismissLoadingDialog();
                if (responseList != null && responseList.size() > 0) {
                    IntegralTaskReportManager.sendLoadedIntegralTask(_ctx, _appConfig.getClientKey(), _appConfig.getAppId(), adType, null, adConfig.id, 0);

                    _mgcAdBean = MgcIntegralAdLoader.convertToAdBean(_ctx, responseList);
                    _loaded = true;
                    _loading = false;
                    _mgcAdBean.finalAdFrom = adType;
                    _mgcAdBean.appId = adConfig.getApp_id();
                    _mgcAdBean.posId = adConfig.getVideo_pos_id();
                    _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, 5);

                    _module.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdLoaded();
                            showIfNeeded();
                        }
                    });

                } else {
                    _loaded = false;
                    _shown = false;
                    IntegralTaskReportManager.sendLoadedIntegralTask(_ctx, _appConfig.getClientKey(), _appConfig.getAppId(), adType, null, adConfig.id, 1);
                    handleLoadFail();
                }
            }

            @Override
            public void onFail(int code, String message) {
                LetoTrace.d(TAG, "load video fail: " + message);
                _loaded = false;
                _shown = false;
                IntegralTaskReportManager.sendLoadedIntegralTask(_ctx, _appConfig.getClientKey(), _appConfig.getAppId(), adType, null, adConfig.id, 1);
                handleLoadFail();
            }
        });
    }

    /**
     * Synchronous: the push ad comes from PushAppManager's cache with no network call. A null
     * result moves on to the next config.
     */
    private void loadMgcPushAppAd(final AdConfig adConfig, final int adType, final int num) {
        _loadingPhase = LOADING_MGC_PUSH_APP;
        LetoTrace.d(TAG, "loadMgcPushAppAd: " + adConfig.getPlatform());

        PushAdBean configBean = PushAppManager.getInstance().getActivityPushAd(_ctx);
        if (configBean != null) {
            _pushAdBean = configBean;
            _mgcAdBean = new MgcAdBean();
            _loaded = true;
            _loading = false;
            _mgcAdBean.finalAdFrom = adType;
            _mgcAdBean.appId = adConfig.getApp_id();
            _mgcAdBean.posId = adConfig.getVideo_pos_id();
            _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, 5);

            _module.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyAdLoaded();
                    showIfNeeded();
                }
            });
            return;
        }

        _loaded = false;
        _shown = false;
        handleLoadFail();
    }

    /**
     * Posts to the main looper so the next attempt starts outside the failing callback. _loading
     * is set again because the failure paths cleared it and onAdLoaded needs it. When
     * nextVideoAdConfig returns false, loadVideoAd reads the now-current config. When it returns
     * true, the config is cleared and the default ad is loaded.
     */
    private void handleLoadFail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().setVideoAdLoad(false);
                boolean doDefault = AdManager.getInstance().nextVideoAdConfig();
                if (!doDefault) {
                    _loading = true;
                    loadVideoAd();
                } else {
                    _loading = true;
                    _loadingAdCfg = null;
                    loadDefaultVideoAd();
                }
            }
        });
    }

    /**
     * Routes by the request code chosen when the activity was started: 64 and 112 go to the TM and
     * integral handler, 128 to the push-app handler, and 80 to the API ad's install handling.
     * Other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 64:
            case 112:
                onActivityResultOnTmSDK(requestCode, resultCode, data);
                break;

            case 128:
                onActivityResultOnPushApp(requestCode, resultCode, data);
                break;

            case 80:
                onActivityResultOnInstallApk(requestCode, resultCode, data);
                break;
        }
    }

    private void onActivityResultOnInstallApk(int requestCode, int resultCode, Intent data) {
        if (_videoAd != null && _videoAd instanceof ApiVideoAd) {
            ((ApiVideoAd) _videoAd).handleInstallResult(_ctx);
        }
    }

    /**
     * Clears the show state and restores the config index captured at load time. With the push-app
     * phase and result 1 it reports completion and sends an ended close plus foreground and
     * onAppShow events so the game resumes. result other than 1, or no data at all, sends a close
     * with isEnded false.
     */
    private void onActivityResultOnPushApp(int requestCode, int resultCode, Intent data) {
        dismissLoadingDialog();
        _showRequested = false;
        _loaded = false;
        _loading = false;
        _shown = false;
        AdManager.getInstance().setVideoAdConfigIndex(_adConfigIndex);
        if (data != null) {
            int result = data.getIntExtra("result", 0);
            int status = data.getIntExtra("status", 0);
            int mgcWebPageId = data.getIntExtra("type", 0);
            int reward = data.getIntExtra("reward", 0);
            if (_loadingPhase == LOADING_MGC_PUSH_APP) {
                if (result == 1) {
                    LetoTrace.d(TAG, "integralwall task success.");
                    AdManager.getInstance().setVideoAdLoad(true);
                    reportVideoPlayComplete(_loadingAdCfg.id, _loadingAdCfg.platform);

                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdClose(true);
                            _module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
                            _module.notifyServiceSubscribeHandler("onAppShow", _appConfig.getLaunchInfo().toString());
                            if (LetoEvents.getApiEventListener() != null) {
                                LetoEvents.getApiEventListener().onRewardedVideoAdClosed(true);
                            }
                        }
                    });

                } else {
                    LetoTrace.d(TAG, "integralwall task fail ");
                    try {
                        _module.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyAdClose(false);
                                _module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
                                _module.notifyServiceSubscribeHandler("onAppShow", _appConfig.getLaunchInfo().toString());
                                if (LetoEvents.getApiEventListener() != null) {
                                    LetoEvents.getApiEventListener().onRewardedVideoAdClosed(false);
                                }
                            }
                        });
                        AdManager.getInstance().setVideoAdLoad(false);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } else {
            try {
                _module.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdClose(false);
                        _module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
                        _module.notifyServiceSubscribeHandler("onAppShow", _appConfig.getLaunchInfo().toString());
                        if (LetoEvents.getApiEventListener() != null) {
                            LetoEvents.getApiEventListener().onRewardedVideoAdClosed(false);
                        }
                    }
                });
                AdManager.getInstance().setVideoAdLoad(false);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Clears the show state and restores the config index, then reads the extras result, status,
     * type (page id) and reward. A success in one of the TM or MGC phases sends an ended close.
     * Page 2 stores AdManager's skip count unless status is 3, and grants the configured coins
     * when they are above 0. For example, 50 coins calls addCoin(50, 0). Page 3 reports completion
     * and pays only when reward is above 0, passing rewardStatus. Page 1 only reports. The TM
     * phases also submit the task list.
     */
    private void onActivityResultOnTmSDK(int requestCode, int resultCode, Intent data) {
        dismissLoadingDialog();
        _showRequested = false;
        _loaded = false;
        _loading = false;
        _shown = false;
        AdManager.getInstance().setVideoAdConfigIndex(_adConfigIndex);
        if (data != null) {
            int result = data.getIntExtra("result", 0);
            int status = data.getIntExtra("status", 0);
            int mgcWebPageId = data.getIntExtra("type", 0);
            int reward = data.getIntExtra("reward", 0);

            if (_loadingPhase == LOADING_TM_AD || _loadingPhase == LOADING_TM_INTEGRALWALL || _loadingPhase == LOADING_TM_INTEGRALWALL_MIX
                    || _loadingPhase == LOADING_MGC_INTEGRALWALL
                    || _loadingPhase == LOADING_MGC_INTEGRALWALL_MIX) {
                if (result == 1) {
                    LetoTrace.d(TAG, "integralwall task success.");
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdClose(true);
                            _module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
                            _module.notifyServiceSubscribeHandler("onAppShow", _appConfig.getLaunchInfo().toString());
                            if (LetoEvents.getApiEventListener() != null) {
                                LetoEvents.getApiEventListener().onRewardedVideoAdClosed(true);
                            }
                        }
                    });
                    if (mgcWebPageId == 2) {
                        if (status != 3) {
                            LoginControl.setSkipAdNum(AdManager.getInstance().getSkipVideoAdNum());
                        }
                        if (_loadingAdCfg != null && _loadingAdCfg.getTask_success_coins() > 0) {
                            addCoin(_loadingAdCfg.getTask_success_coins(), 0);
                        }
                    } else if (mgcWebPageId == 3) {
                        reportVideoPlayComplete(_loadingAdCfg.id, _loadingAdCfg.platform);
                        int rewardStatus = data.getIntExtra("rewardStatus", 0);
                        if (reward > 0) {
                            addCoin(_loadingAdCfg.getTask_success_coins(), rewardStatus);
                        }
                    } else if (mgcWebPageId == 1) {
                        reportVideoPlayComplete(_loadingAdCfg.id, _loadingAdCfg.platform);
                    }
                    AdManager.getInstance().setVideoAdLoad(true);

                    if (_loadingPhase == LOADING_TM_AD || _loadingPhase == LOADING_TM_INTEGRALWALL || _loadingPhase == LOADING_TM_INTEGRALWALL_MIX) {
                        AdManager.getInstance().submitTmTaskList(_ctx);
                    }
                } else {
                    LetoTrace.d(TAG, "integralwall task fail ");
                    try {
                        _module.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyAdClose(false);
                                _module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
                                _module.notifyServiceSubscribeHandler("onAppShow", _appConfig.getLaunchInfo().toString());
                                if (LetoEvents.getApiEventListener() != null) {
                                    LetoEvents.getApiEventListener().onRewardedVideoAdClosed(false);
                                }
                            }
                        });
                        AdManager.getInstance().setVideoAdLoad(false);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } else {
            try {
                _module.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdClose(false);
                        _module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
                        _module.notifyServiceSubscribeHandler("onAppShow", _appConfig.getLaunchInfo().toString());
                        if (LetoEvents.getApiEventListener() != null) {
                            LetoEvents.getApiEventListener().onRewardedVideoAdClosed(false);
                        }
                    }
                });
                AdManager.getInstance().setVideoAdLoad(false);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Called by API ads that need install permission. It opens the unknown-sources settings screen
     * for a result, using the ad's code, and stores that code here and in the module so
     * onActivityResult routes the result back. It does nothing when the context is not an
     * Activity.
     */
    RequestCodeCallback _requestListener = new RequestCodeCallback() {
        @Override
        public void onRequestCode(int requestCode) {
            LetoTrace.d(TAG, "get requesting code = " + requestCode);
            if (_ctx == null || !(_ctx instanceof Activity)) {
                return;
            }
            _requestingCode = requestCode;
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            ((Activity) _ctx).startActivityForResult(intent, _requestingCode);
            if (_module != null) {
                _module.setRequestingCode(_requestingCode);
            }
        }
    };


    /**
     * Type 1, 2 or 3 picks the download, install or open message, and any other type keeps the
     * general one. The dialog shows total, which on the third-party path is the coin count
     * returned by the mintage result.
     */
    private void onCoinAdded(int total, int type) {
        DialogUtil.dismissDialog();
        String content = "恭喜你获得奖励";
        switch (type) {
            case 1:
                content = "恭喜你获得下载奖励";
                break;
            case 2:
                content = "恭喜你获得安装奖励";
                break;
            case 3:
                content = "恭喜你获得打开奖励";
                break;
        }
        CoinRewardDialog dialog = new CoinRewardDialog(_ctx);
        dialog.setCoin(total);
        dialog.setMessage(content);
        dialog.show();
    }

    /**
     * The failure text is shown only when third-party toasts are enabled. Otherwise the progress
     * dialog is just dismissed.
     */
    private void onCoinAddFailed(String tips) {
        DialogUtil.dismissDialog();
        if (LetoCore.isThirdpartyToast()) {
            // 显示第三方toast
            ToastUtil.s(_ctx, tips);
        }
    }

    /**
     * Uses the host app's mintage interface when third-party coins are enabled and one is
     * registered. Otherwise it calls the built-in coin API.
     */
    private void addCoin(int total, int type) {
        IMintage thirdpartyMintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && thirdpartyMintage != null) {
            addThirdpartyCoin(total, type);
        } else {
            LetoTrace.d("preAddCoin", "thirdpartyCoin unable");
            addMgcCoin(total, type);
        }
    }

    /**
     * A null result body and a non-limit failure both show the generic failure text. The
     * coin-limit error dismisses the progress dialog and shows the limit dialog, whose click
     * handler does nothing.
     */
    private void addMgcCoin(final int total, final int type) {
        MGCApiUtil.addCoin(_ctx, _appConfig.getAppId(), total, "", 15, new HttpCallbackDecode<AddCoinResultBean>(_ctx, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                onAddCoinResult(data);
            }

            public void onAddCoinResult(AddCoinResultBean result) {
                if (result != null) {
                    onCoinAdded(total, type);
                } else {
                    onCoinAddFailed(_ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_video_add_coin_failed")));
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                if (!TextUtils.isEmpty(error) && error.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                    DialogUtil.dismissDialog();
                    MGCDialogUtil.showCoinLimit(_ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                } else {
                    onCoinAddFailed(_ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_video_add_coin_failed")));
                }
            }
        });
    }

    /**
     * Needs a registered mintage interface and a total above 0. For example, total 0 logs "coin=0"
     * and fails without a request. Error code 0 in the result counts as success.
     */
    private void addThirdpartyCoin(final int total, final int type) {
        IMintage mintageInterfacer = LetoEvents.getThirdpartyMintage();
        if (mintageInterfacer != null && total > 0) {
            MintageRequest mintageRequest = new MintageRequest(_ctx, 15, _appConfig.getAppId(), total) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    if (result.getErrCode() == 0) {
                        onCoinAdded(result.getCoin(), type);
                    } else {
                        LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + result.getErrCode());
                        onCoinAddFailed(_ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_video_add_coin_failed")));
                    }
                }
            };
            mintageInterfacer.requestMintage(_ctx, mintageRequest);

        } else {
            if (mintageInterfacer == null) {
                LetoTrace.d("addThirdpartyCoin", "fail: mintageInterfacer=null");
            }
            if (total == 0) {
                LetoTrace.d("addThirdpartyCoin", "fail: coin=0");
            }
            onCoinAddFailed(_ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_video_add_coin_failed")));
        }
    }

    /**
     * Notifies the reward listener with the platform, then sends the completion statistic with the
     * config id as origin.
     */
    public void reportVideoPlayComplete(int id, String platform) {
        LetoTrace.d(TAG, "reportVideoPlayComplete");

        if (LetoEvents.getLetoAdRewardListener() != null) {
            LetoEvents.getLetoAdRewardListener().onVideoAdComplete(platform,_appConfig.getAppId());
        }

        AdInfo adInfo = new AdInfo();
        adInfo.setAd_type(5);
        adInfo.setApp_id(_appConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
        adInfo.setMobile(LoginManager.getMobile(_ctx));
        adInfo.setOrigin(id);
        reportAdComplete(adInfo);
    }

    public int getAdId() {
        return _adId;
    }

    /**
     * A BaseActivity shows its own loading UI. Otherwise an already-visible dialog is kept. The
     * timer is restarted on every call, so a repeated call pushes the 10-second limit back.
     */
    public void showLoadingDialog() {
        if (_ctx instanceof BaseActivity) {
            ((BaseActivity) _ctx).showLoading("");
        } else {
            if (_loadingDialog != null && _loadingDialog.isShowing()) {
                return;
            }
            _loadingDialog = DialogUtil.showDialog(_ctx, "");
        }
        startTimeOutHandler();
    }

    /**
     * Also cancels the timeout, which is how every success and failure path that dismisses the
     * dialog stops _timeOutRunable.
     */
    public void dismissLoadingDialog() {
        if (_ctx instanceof BaseActivity) {
            ((BaseActivity) _ctx).dismissLoading();
        } else {
            DialogUtil.dismissDialog(_ctx);
            _loadingDialog = null;
        }
        clearTimeOutHandler();
    }

    /**
     * Forwards lifecycle only to API ads that are on screen and have report data. pause below uses
     * the same test.
     */
    public void resume() {
        if (_shown && _mgcAdBean != null) {
            if (_videoAd != null && _videoAd instanceof ApiVideoAd) {
                ((ApiVideoAd)_videoAd).onResume();
            }
        }
    }

    public void pause() {
        if (_shown && _mgcAdBean != null) {
            if (_videoAd != null && _videoAd instanceof ApiVideoAd) {
                ((ApiVideoAd)_videoAd).onPause();
            }
        }
    }

    /**
     * Must run on a thread with a looper the first time, since new Handler() binds to it. Removing
     * the pending runnable first keeps a single timer armed.
     */
    public void startTimeOutHandler() {
        if (_timeOutHandler == null) {
            _timeOutHandler = new Handler();
        }
        _timeOutHandler.removeCallbacks(_timeOutRunable);
        LetoTrace.d(TAG, "time out timer start");
        _timeOutHandler.postDelayed(_timeOutRunable, TIME_OUT);
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public void clearTimeOutHandler() {
        LetoTrace.d(TAG, "clear time out timer");
        if (_timeOutHandler == null) {
            return;
        }
        _timeOutHandler.removeCallbacks(_timeOutRunable);
    }

    public void setRequestingCode(int requestingCode) {
        _requestingCode = requestingCode;
    }

    public int getRequestingCode() {
        return _requestingCode;
    }
}
