/*
 * Runs one full-screen video ad for a game container. It picks an ad configuration from AdManager
 * and loads it through one of several loaders: SDK, API, TM, integral wall, push app or a local
 * default. The ad is shown once a load has finished and a show has been requested. Each stage is
 * reported to statistics and sent to the container as a JSON event that carries _adId. The flags
 * _loaded, _loading, _showRequested and _shown are shared by the public calls, the listener
 * callbacks and a 20-second timeout runnable, and showIfNeeded is where they are checked together.
 * Close, failure and the activity-result handlers clear the flags so the next show starts a fresh
 * load, and task or install screens report back through onActivityResult, chosen by request code.
 */
package com.galrenex.leto.game.base.api.be;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.ad.RequestCodeCallback;
import com.galrenex.leto.game.base.api.adpush.PushAppManager;
import com.galrenex.leto.game.base.api.be.bean.AdReportEvent;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.ApiVideoAd;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.CachedVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.be.bean.mgc.PushAdBean;
import com.galrenex.leto.game.base.be.net.IAdCallback;
import com.galrenex.leto.game.base.be.net.MgcIntegralAdLoader;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.dot.ThirdDotManager;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.statistic.AdInfo;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.CoinRewardDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

@Keep
public class FullVideoAd {
    public static final String TAG = "FullVideoAd";
    /**
     * Milliseconds the loading view may wait (20000 = 20 s) before _timeOutRunable drops an
     * unfinished load and falls back to the local default ad config.
     */
    public static final long TIME_OUT = 20000L;

    /**
     * Taken from the container in the constructor; it is cast to Activity or BaseActivity only
     * after an instanceof check.
     */
    Context _ctx;
    AbsModule _module;
    ILetoContainer _letoContainer;
    AppConfig _appConfig;
    // 全屏广告
    BaseVideoAd _videoAd;
    LetoAdInfo _adInfo;
    // 新广告统计
    boolean _sdkAdExposeDot = false; //是否已触发广告展示打点
    /**
     * Works like _sdkAdExposeDot for clicks: only the first onClick per ad is reported, and
     * resetStatus clears both guards.
     */
    boolean _sdkAdClickDot = false;
    /**
     * Config of the ad being loaded or shown. Most listener callbacks read it, and destroy and
     * resetStatus set it to null, so a callback that arrives after that builds an empty LetoAdInfo
     * and reports origin 0.
     */
    AdConfig _loadingAdCfg;
    /**
     * Reporting bean filled by buildMgcAdBean; resume and pause do nothing while it is null.
     */
    MgcAdBean _mgcAdBean;
    public PushAdBean _pushAdBean;
    /**
     * Request code the API ad asked for, stored through _requestListener.
     */
    public int _requestingCode;
    /**
     * Read from the create options (0 when absent) and put into every event sent to the container.
     */
    private int _adId;
    /**
     * When set, showIfNeeded shows it before the ad, and destroy, doLoad and the timeout dismiss
     * it.
     */
    Dialog _viewDialog;
    ViewGroup _adContainer;
    /**
     * True once a loader reports success; showIfNeeded displays the ad only when this and
     * _showRequested are both true.
     */
    boolean _loaded;
    /**
     * Set while a load is in flight so doLoad does not start a second one.
     */
    boolean _loading;
    /**
     * Set by show and cleared in onPresent; while it is true, further show calls only log.
     */
    boolean _showRequested = false;
    /**
     * Set in onPresent; after that, showIfNeeded only dismisses the loading view.
     */
    boolean _shown = false;
    /**
     * Set when the video completes and sent as isEnded in the close event.
     */
    boolean _isPlayEnd = false;
    /**
     * Holds one of the LOADING_* constants. The activity-result handlers act on a task result only
     * when this still names a loader that can produce that result.
     */
    private int _loadingPhase = LOADING_NONE;// 正在加载中
    /**
     * Index of the config picked in loadVideoAd, written back to AdManager when a task screen
     * returns.
     */
    private int _adConfigIndex = 0;
    /**
     * Number of show calls to skip, read from LoginControl. While it is above zero, show sends a
     * close event instead of playing and lowers the stored count by one.
     */
    private int _skipAdNum = 0;
    private boolean _skipIntegralDownload = false;//true、不显示积分墙

    /**
     * Values 0 and 1 are sent as they are; 2 to 6 are mapped to a benefit type in
     * getBenefitTypeByVideoScene, and every other value is reported as scene 0.
     */
    int _videoScene = 0;//广告场景

    /**
     * Read only when loadVideoAd asks AdManager for a config, so a change takes effect from the
     * next load.
     */
    public void setSkipIntegralDownload(boolean skipIntegralDownload) {
        _skipIntegralDownload = skipIntegralDownload;
    }

    public boolean isSkipIntegralDownload() {
        return _skipIntegralDownload;
    }

    public int getVideoScene() {
        return _videoScene;
    }

    public void setVideoScene(int videoScene) {
        this._videoScene = videoScene;
    }

    /**
     * Fallback loading dialog, used only when _ctx is not a live BaseActivity.
     */
    private Dialog _loadingDialog;
    /**
     * Loader phases stored in _loadingPhase; 0 is also what resetStatus writes.
     */
    public static final int LOADING_NONE = 0;
    public static final int LOADING_API_AD = 1;
    public static final int LOADING_SDK_AD = 2;
    public static final int LOADING_DEFAULT_AD = 3;
    public static final int LOADING_TM_AD = 4;//天目广告
    public static final int LOADING_TM_INTEGRALWALL = 5;//天目积分墙
    public static final int LOADING_TM_INTEGRALWALL_MIX = 6;//天目积分墙混合
    public static final int LOADING_MGC_INTEGRALWALL = 7;//接入商积分墙
    public static final int LOADING_MGC_INTEGRALWALL_MIX = 8;//接入商积分墙混合
    public static final int LOADING_MGC_PUSH_APP = 9;//接入商推送推广APP
    /**
     * Created lazily by startTimeOutHandler on the thread that first calls it.
     */
    Handler _timeOutHandler;

    //横竖视频
    int _orientationInt = 1;

    /**
     * Any requested orientation other than "portrait" (case ignored) gives 2. AdManager is
     * initialised on first use, or its config is rechecked, and both use the application context;
     * this happens only when the container supplied a context.
     */
    public FullVideoAd(AbsModule module, AppConfig appConfig) {
        _module = module;
        _letoContainer = module.getLetoContainer();
        _ctx = _letoContainer.getLetoContext();
        _appConfig = appConfig;

        if (_appConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
            _orientationInt = 1;
        } else {
            _orientationInt = 2;
        }

        if (_ctx != null) {
            if (!(AdManager.getInstance() != null)) {
                AdManager.init(_ctx.getApplicationContext());
            } else {
                AdManager.getInstance().checkConfig(_ctx.getApplicationContext());
            }
        }
    }

    //region 广告回调
    private IVideoAdListener _adListener = new IVideoAdListener() {
        // The LETO_AD_LOADED trace is sent only when a config is known, using type 13 or 14; the
        // status argument is ignored. onVideoAdLoaded then marks the ad ready and tries to show
        // it.
        @Override
        public void onAdLoaded(String adId, int status) {
            LetoTrace.d(TAG, "video ad loaded");

            LetoAdInfo letoAdInfo = null;
            if(_loadingAdCfg != null) {
                letoAdInfo = getLetoAdInfoFromAdConfig(_loadingAdCfg);

                int adType;
                if(_orientationInt == 1) {
                    adType = 13;
                } else {
                    adType = 14;
                }

                AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_LOADED.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());
            }
            onVideoAdLoaded(letoAdInfo);
        }

        // Every SDK or API load failure goes to handleLoadFail, which resets all state and reports
        // "loadFailed"; unlike the timeout and the TM loader, there is no fallback to the default
        // ad here.
        @Override
        public void onFailed(String adId, String error) {
            LetoTrace.d(TAG, "video ad failed: " + error);
            handleLoadFail();
        }

        // The close event is built before destroy, because destroy clears _loadingAdCfg.
        // resetStatus then clears the flags so the next show starts a new load.
        @Override
        public void onDismissed(String adId) {
            LetoTrace.d(TAG, "video ad close");

            LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(_loadingAdCfg);
            notifyAdClose(letoAdInfo, _isPlayEnd);
            destroy();
            resetStatus();
        }

        // Dismissing the loading view also clears the timeout, so the timeout cannot replace an ad
        // that is already playing. Clearing _showRequested lets a later show call be handled.
        @Override
        public void onPresent(String adId) {
            LetoTrace.d(TAG, "show ad......");
            _shown = true;
            _showRequested = false;
            dismissLoadingDialog();
            // Exposure is counted once per ad; a second onPresent before resetStatus only updates
            // the flags.
            if (_sdkAdExposeDot)
                return;
            LetoTrace.d(TAG, "video ad exposure");
            AdInfo adInfo = new AdInfo();
            adInfo.setAd_type(_orientationInt == 2 ? 14 : 13);
            adInfo.setApp_id(_appConfig.getAppId());
            adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
            adInfo.setMobile(LoginManager.getMobile(_ctx));
            adInfo.setOrigin(_loadingAdCfg != null ? _loadingAdCfg.id : 0);
            reportAdExpose(adInfo);

            LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(_loadingAdCfg);

            _sdkAdExposeDot = true;

            notifyAdShow(letoAdInfo);
        }

        // Only the first click per ad is reported; the guard is reset in resetStatus after close
        // or failure.
        @Override
        public void onClick(String adId) {
            if (_sdkAdClickDot) return;
            LetoTrace.d(TAG, "video ad click");

            LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(_loadingAdCfg);

            _sdkAdClickDot = true;

            notifyAdClick(letoAdInfo);
        }

        // The activity-result handlers also call this with a null id when an integral task
        // succeeds. Without a config nothing happens, so _isPlayEnd stays false and the close
        // event reports isEnded false.
        @Override
        public void onVideoComplete(String adId) {
            if (_loadingAdCfg != null) {
                _isPlayEnd = true;
                reportVideoPlayComplete(_loadingAdCfg.id, _loadingAdCfg.platform);
            }
        }

        @Override
        public void onStimulateSuccess(String adId) {
        }

        @Override
        public void onVideoCache(String adId) {
        }

        @Override
        public void onVideoPause(String adId) {
        }

        @Override
        public void onVideoStart(String adId) {
        }
    };

    /**
     * The flags change on the calling thread before the UI-thread post, so a show call made in
     * between already sees the ad as loaded. showIfNeeded posts again on its own.
     */
    final void onVideoAdLoaded(LetoAdInfo letoAdInfo) {
        _loaded = true;
        _loading = false;
        _loadingPhase = LOADING_NONE;
        _module.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showIfNeeded();
                notifyAdLoaded(letoAdInfo);
            }
        });
    }

    /**
     * LetoAdInfo is turned into JSON by Gson and parsed back into a JSONObject, so it nests as an
     * object rather than a string. A JSON error drops the event without notice.
     */
    final void notifyAdLoaded(LetoAdInfo letoAdInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("adId", _adId);
            json.put("adInfo", new JSONObject(new Gson().toJson(letoAdInfo)));
            notifyServiceSubscribeHandlerInUi("onAppFullVideoAdLoad", json);

        } catch (JSONException e) {
        }
    }

    /**
     * Same payload shape as the loaded event, sent under the show event name.
     */
    final void notifyAdShow(LetoAdInfo letoAdInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("adId", _adId);
            json.put("adInfo", new JSONObject(new Gson().toJson(letoAdInfo)));
            notifyServiceSubscribeHandlerInUi("onAppFullVideoAdShow", json);
        } catch (JSONException e) {
        }
    }

    /**
     * Same payload shape as the loaded event, sent under the click event name.
     */
    final void notifyAdClick(LetoAdInfo letoAdInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("adId", _adId);
            json.put("adInfo", new JSONObject(new Gson().toJson(letoAdInfo)));
            notifyServiceSubscribeHandlerInUi("onAppFullVideoAdClick", json);
        } catch (JSONException e) {
        }
    }

    /**
     * adInfo is left out when null, as on the skip path in show, where only isEnded true and adId
     * are sent.
     */
    final void notifyAdClose(LetoAdInfo letoAdInfo, boolean isEnded) {
        try {
            JSONObject json = new JSONObject();
            json.put("isEnded", isEnded);
            json.put("adId", _adId);
            if (letoAdInfo != null) {
                json.put("adInfo", new JSONObject(new Gson().toJson(letoAdInfo)));
            }
            notifyServiceSubscribeHandlerInUi("onAppFullVideoAdClose", json);
        } catch (JSONException e) {
        }
    }

    private void notifyAdError(String errCode, String errMsg) {
        try {
            JSONObject json = new JSONObject();
            json.put("errCode", errCode);
            json.put("errMsg", errMsg);
            json.put("adId", _adId);
            notifyServiceSubscribeHandlerInUi("onAppFullVideoAdError", json);
        } catch (Exception e) {
        }
    }

    /**
     * Sends only errMsg and adId; used for "loadFailed", "integral fail" and the no-default-config
     * case.
     */
    final void notifyAdError(String errMsg) {
        try {
            JSONObject json = new JSONObject();
            json.put("errMsg", errMsg);
            json.put("adId", _adId);
            notifyServiceSubscribeHandlerInUi("onAppFullVideoAdError", json);
        } catch (Exception e) {
        }
    }

    /**
     * The container is always called on the UI thread with _adId as its third argument; the JSON
     * is turned into a string when the runnable runs, not when it is posted.
     */
    private void notifyServiceSubscribeHandlerInUi(final String event, final JSONObject json) {
        _module.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _letoContainer.notifyServiceSubscribeHandler(event, json.toString(), _adId);
            }
        });
    }
    //endregion

    public void create(JSONObject options) {
        // Clears AdManager's full-video state for this orientation before any load for the new id.
        _adId = options.optInt("adId", 0);
        AdManager.getInstance().resetFullVideo(_orientationInt);
    }

    /**
     * With ads disabled in the config, nothing happens and no event is sent.
     */
    public void show() {
        LetoTrace.d(TAG, "show ......");
        if (!_appConfig.isAdEnabled()) {
            return;
        }
        // The skip count is read fresh from LoginControl on each call, so a count set by an
        // integral task applies to the next shows.
        _skipAdNum = LoginControl.getSkipAdNum();
        if (_skipAdNum == 0) {
            // The first show request opens the loading view and starts the timeout, starts a load
            // only if none is finished or running, then calls showIfNeeded, which plays at once
            // when the ad was preloaded.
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
            // Skip path: for example, a stored count of 2 sends a close event with isEnded true
            // and stores 1, and no ad is loaded.
            try {
                notifyAdClose(null, true);
                _skipAdNum--;
                LoginControl.setSkipAdNum(_skipAdNum);
            } catch (Exception e) {
                LetoTrace.w(TAG, "checkSession failed, assemble exception message to json error!");
            }
        }
    }

    /**
     * Preloads without asking to show; doLoad returns at once if an ad is already loaded or
     * loading, and nothing happens while the skip count is above zero.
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
     * Releases the dialogs, bean, config and timeout but leaves the flags and _videoAd alone;
     * callers pair it with resetStatus, and doLoad releases _videoAd.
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
     * Starts a new load from a clean ad: the earlier view dialog is dismissed and the earlier ad
     * instance is destroyed first.
     */
    private void doLoad() {
        LetoTrace.d(TAG, "doLoad ......");

        if (_loaded || _loading) return;

        if (_viewDialog != null && _viewDialog.isShowing()) {
            _viewDialog.dismiss();
        }

        // The SDK and API loaders reuse _videoAd when it is not null, so it must be cleared here
        // or the old ad would be loaded again for the new config.
        if (_videoAd != null) {
            // 释放广告实例
            _videoAd.destroy();
            _videoAd = null;
        }
        AdManager.getInstance().resetFullVideo(_orientationInt);
        // Set before dispatch so that a synchronous loader result, or a second call, sees the load
        // as running.
        _loading = true;
        loadVideoAd();
    }

    /**
     * Asks AdManager for the next config for this orientation and dispatches on its type: 1 SDK, 2
     * API, 3 TM video, 4 and 5 TM integral wall (passed as 1 and 3), 6 and 7 integral wall, 8 push
     * app. Any other type fails, and no config at all falls back to the default.
     */
    public void loadVideoAd() {
        AdConfig adConfig = AdManager.getInstance().getActiveFullVideoAdConfig(_skipIntegralDownload, _orientationInt);
        if (adConfig != null ) {
            // The index is saved so the activity-result handlers can write it back after a task
            // screen.
            _adConfigIndex = AdManager.getInstance().getFullVideoAdConfigIndex(_orientationInt);
            _loadingAdCfg = adConfig;
            if (adConfig.type == 1) {
                // sdk广告
                loadSdkVideoAd(adConfig);
            } else if (adConfig.type == 2) {
                // api广告
                loadApiVideoAd(adConfig);
            } else if (adConfig.type == 3) {
                // 天目广告
                loadTmVideoAd(adConfig);
            } else if (adConfig.type == 4) {
                // 天目积分墙
                loadTmDownloadAd(adConfig, 1, 1);
            } else if (adConfig.type == 5) {
                // 天目积分墙混合
                loadTmDownloadAd(adConfig, 3, adConfig.getSkipVideoNum());
            } else if (adConfig.type == 6) {
                // 接入商积分墙
                loadMgcIntegralDownloadAd(adConfig, 6, adConfig.getSkipVideoNum());
            } else if (adConfig.type == 7) {
                // 接入商积分墙混合
                loadMgcIntegralDownloadAd(adConfig, 7, adConfig.getSkipVideoNum());
            } else if (adConfig.type == 8) {
                // 接入商推广APP
                loadMgcPushAppAd(adConfig, 8, adConfig.getSkipVideoNum());
            } else {
                // An unknown type fails the whole load instead of trying the default config.
                LetoTrace.w(TAG, "unknow ad config");
                handleLoadFail();
            }
        }else {
            // No active config: the local default config is tried, and it sends the error itself
            // if it has none.
            LetoTrace.d(TAG, "ad config is null...");
            _loaded = false;
            _loading = true;
            loadDefaultVideoAd();
        }
    }

    /**
     * Runs on the UI thread and checks in order: already shown means only dismiss the loading
     * view; otherwise both _loaded and _showRequested must be true. For example, a preload that
     * finished earlier waits here until show sets _showRequested and calls this again.
     */
    final void showIfNeeded() {
        LetoTrace.d(TAG, "showIfNeeded...");
        _module.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_shown) {
                    dismissLoadingDialog();
                    return;
                }
                if (!_loaded ) {
                    return;
                }
                if (!_showRequested) {
                    return;
                }

                if (_viewDialog != null  ) {
                    _viewDialog.show();
                }
                try {
                    // The TM, integral wall and push-app loaders do not set _videoAd, so in those
                    // paths only _viewDialog is shown. Any throwable from the ad's show is
                    // swallowed.
                    if (_videoAd != null) {
                        _videoAd.show();
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Reports the request both to the game log and to the ad trace. Success only sets the flags
     * and does not build a bean, and a failure falls back to the default ad rather than
     * handleLoadFail.
     */
    private void loadTmVideoAd(final AdConfig adConfig) {
        _loadingPhase = LOADING_TM_AD;

        LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());

        int adType;
        if (_orientationInt == 2) {
            adType = 14;
        } else {
            adType = 13;
        }
        //上报请求
        AdInfo adInfo = new AdInfo();
        adInfo.setAd_type(adType);
        adInfo.setApp_id(_appConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
        adInfo.setMobile(LoginManager.getMobile(_ctx));
        adInfo.setOrigin(adConfig.id);

        GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal()
                , _appConfig.getScene(), _appConfig.getClientKey(), 0L, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion()
                , new Gson().toJson(adInfo), _appConfig.getCompact(), 0, null);

        LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(adConfig);
        AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_REQUEST.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());
        AdManager.getInstance().loadTmVideoAd(_ctx, new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> ads) {
                AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_LOADED.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());
                _loaded = true;
                _loading = false;
                showIfNeeded();
            }

            @Override
            public void onFail(int code, String errMsg) {
                loadDefaultVideoAd();
            }
        });
    }

    // 本地默认参数兜底
    final boolean loadDefaultVideoAd() {
        // A destroyed module stops the fallback; only the loading view and timeout are cleared and
        // no error is sent.
        if (_module.isDestroyed()) {
            dismissLoadingDialog();
            return false;
        }
        LetoTrace.d(TAG, "load video ad: default");
        int adType = _orientationInt == 1 ? 13 : 14;

        AdConfig adCfg = AdManager.getInstance().getDefaultAdConfig(adType);

        // No default config for this ad type: every flag is reset, AdManager is cleared and the
        // game receives an error event, so a later show starts over.
        if (adCfg == null) {
            _loaded = false;
            _loading = false;
            _shown = false;
            _showRequested = false;
            _isPlayEnd = false;
            _loadingPhase = LOADING_NONE;
            dismissLoadingDialog();
            AdManager.getInstance().resetFullVideo(_orientationInt);
            notifyAdError("暂无广告");
            return false;
        }

        // Loads the default through the SDK path, which reuses a non-null _videoAd; doLoad and the
        // timeout clear it before reaching here.
        _loadingAdCfg = adCfg;
        _loadingPhase = LOADING_DEFAULT_AD;
        loadSdkVideoAd(adCfg);
        return true;
    }

    // 加载已缓存广告
    private void onFoundCacheItem(CachedVideoAd cached, AdConfig adCfg) {
        _loaded = true;
        _videoAd = cached.getVideoAd();
        _videoAd.setVideoAdListener(_adListener);
        _videoAd.setContext(_ctx);
        _loadingAdCfg = adCfg;

        switch (adCfg.type) {
            case 1:
                reportAdRequest(adCfg != null ? adCfg.id : 0, _videoAd != null ? _videoAd.getActionType() : 2);
                buildMgcAdBean(2, adCfg);
                onVideoAdLoaded(getLetoAdInfoFromAdConfig(adCfg));
                break;
            case 2:
                reportAdRequest(adCfg != null ? adCfg.id : 0, _videoAd != null ? _videoAd.getActionType() : 2);
                if (_videoAd != null && _videoAd instanceof ApiVideoAd) {
                    ((ApiVideoAd) _videoAd).setRequestListener(_requestListener);
                }
                buildMgcAdBean(1, adCfg);
                onVideoAdLoaded(getLetoAdInfoFromAdConfig(adCfg));
                break;
        }
    }

    /**
     * Gets an ad from AdManager's factory, starts its load, then reports the request. The action
     * type defaults to 2 when no ad exists, and the bean is marked finalAdFrom 2. A null ad goes
     * to handleLoadFail; an exception returns false.
     */
    private boolean loadSdkVideoAd(AdConfig adConfig) {
        try {
            LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());
            _loadingPhase = LOADING_SDK_AD;

            if (adConfig != null) {
                if (_videoAd == null) {
                    _videoAd = AdManager.getInstance().getFullVideoAd(_ctx, adConfig, _adContainer, _orientationInt, _adListener);
                }

                if (_videoAd != null) {
                    _videoAd.load();

                    reportAdRequest(adConfig != null ? adConfig.id : 0, _videoAd != null ? _videoAd.getActionType() : 2);
                    buildMgcAdBean(2, adConfig);

                    LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(adConfig);
                    int adType = _orientationInt == 1 ? 13 : 14;

                    AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_REQUEST.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());
                    return true;
                } else {
                    handleLoadFail();
                }
            }
        }  catch (Exception e) {
        }
        return false;
    }

    /**
     * Same flow as loadSdkVideoAd but uses the API factory and finalAdFrom 1. The ad is cast to
     * ApiVideoAd so its install request code reaches _requestListener.
     */
    private boolean loadApiVideoAd(AdConfig adConfig) {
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
                    buildMgcAdBean(1, adConfig);

                    LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(adConfig);
                    int adType = _orientationInt == 1 ? 13 : 14;

                    AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_REQUEST.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());
                    return true;
                } else {
                    handleLoadFail();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    //region SDK+API
    final void buildMgcAdBean(int adFrom, AdConfig adConfig) {
        if (_mgcAdBean  == null) {
            _mgcAdBean = new MgcAdBean();
        }
        _mgcAdBean.finalAdFrom = adFrom;
        _mgcAdBean.appId = adConfig.app_id;
        _mgcAdBean.posId = _orientationInt != 1 && !TextUtils.isEmpty(adConfig.video_horizontal_pos_id) ? adConfig.video_horizontal_pos_id : adConfig.video_pos_id;
        _mgcAdBean.platform = adConfig.getPlatform();
        _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adConfig.id, _orientationInt == 2 ? 14 : 13);
    }

    /**
     * Sends a game-log event with this config's ids and zeros in the unused numeric slots.
     */
    private void report(int eventType, String adInfo, int videoScene) {
        GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), eventType, 0, _appConfig.getScene(),
                _appConfig.getClientKey(), 0L, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                adInfo , false,  0, 0,  0, _appConfig.getCompact(),  0, 0, 0 , "", videoScene , null);

    }
    //上报请求
    private void reportAdRequest(AdInfo adInfo){
        // Only scenes 0 and 1 are sent as they are; for example, scene 4 is reported as 0.
        int videoScene = 0;
        // 只回传0，1
        if (_videoScene ==0  || _videoScene == 1) {
            videoScene = _videoScene;
        }
        String adJson = new Gson().toJson(adInfo);
        report(StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), adJson, videoScene);

    }

    /**
     * Builds the request AdInfo with ad type 14 for landscape and 13 otherwise, the config id as
     * origin and the ad's action type.
     */
    private void reportAdRequest(int origin, int actionType) {
        AdInfo adInfo = new AdInfo();
        int adType;
        if (_orientationInt == 2) {
            adType = 14;
        } else {
            adType = 13;
        }
        adInfo.setAd_type(adType);
        adInfo.setApp_id(_appConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
        adInfo.setMobile(LoginManager.getMobile(_ctx));
        adInfo.setOrigin(origin);
        adInfo.setAction_type(actionType);

        reportAdRequest(adInfo);
    }

    /**
     * Scenes 5 and 6 both map to "hbrain"; scenes 0, 1 and any others give an empty string, which
     * reportAdComplete treats as the plain case.
     */
    private String getBenefitTypeByVideoScene() {
        String benefitType = "";
        switch(this._videoScene) {
            case 2:
                benefitType = "bubble";
                break;//气泡
            case 3:
                benefitType = "localtimer";
                break;//本地条件
            case 4:
                benefitType = "scenehb";
                break;//小游戏红包试玩
            case 5:
                benefitType = "hbrain";
                break;//闯关红包
            case 6:
                benefitType = "hbrain";
                break;
        }
        return benefitType;
    }

    /**
     * promotionType is 1 only for scene 5. Without an app config, the current time in milliseconds
     * stands in the client-key slot. Errors from the third-party dot call are swallowed.
     */
    final void reportAdExpose(AdInfo adInfo) {
        String benefitType = getBenefitTypeByVideoScene();
        int videoScene = 0;
        // 只回传0，1
        if (_videoScene ==0  || _videoScene == 1) {
            videoScene = _videoScene;
        }
        int promotionType = (_videoScene == 5)?1:0;

        if (_appConfig != null) {
            GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), StatisticEvent.LETO_VIDEO_AD_LOAD.ordinal(), 0, _appConfig.getScene(),
                    _appConfig.getClientKey(), 0L, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                    new Gson().toJson(adInfo), false, 0, 0, 0, _appConfig.getCompact(), 0, 0, 0, "", videoScene, benefitType, promotionType, null);
        } else {
            GameStatisticManager.statisticGameLog(_ctx, "", StatisticEvent.LETO_VIDEO_AD_LOAD.ordinal(), 0, 0,
                    String.valueOf(System.currentTimeMillis()), 0L, 0, "", 0, "", new Gson().toJson(adInfo),
                    false, 0, 0, 0, 0, 0, 0, 0, "", videoScene, benefitType, promotionType, null);
        }
        try {
            ThirdDotManager.sendRewardVideoShow(_ctx, benefitType, promotionType);
        } catch (Throwable e) {
        }
    }

    /**
     * Here promotionType is 1 for scenes 4 and 5. An empty benefit type uses the short report
     * call; otherwise the full call carries the benefit and promotion fields.
     */
    private void reportAdComplete(AdInfo adInfo) {
        int videoScene = 0;
        // 只回传0，1
        if (_videoScene ==0  || _videoScene == 1) {
            videoScene = _videoScene;
        }
        String benefitType = getBenefitTypeByVideoScene();
        int promotionType = 0;
        if(_videoScene == 5 || _videoScene == 4) {
            promotionType = 1;
        }

        if(TextUtils.isEmpty(benefitType)) {
            report(StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), new Gson().toJson(adInfo), videoScene);

            try {
                ThirdDotManager.sendRewardVideoPlayComplete(_ctx, benefitType, promotionType);
            } catch (Throwable e) {
            }
        } else {
            if (_appConfig != null) {
                GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), 0, _appConfig.getScene(),
                        _appConfig.getClientKey(), 0L, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                        new Gson().toJson(adInfo), false, 0, 0, 0, _appConfig.getCompact(), 0, 0, 0, "", videoScene, benefitType, promotionType, null);
            } else {
                GameStatisticManager.statisticGameLog(_ctx, "", StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), 0, 0,
                        String.valueOf(System.currentTimeMillis()), 0L, 0, "", 0, "", new Gson().toJson(adInfo),
                        false, 0, 0, 0, 0, 0, 0, 0, "", videoScene, benefitType, promotionType, null);
            }
            try {
                ThirdDotManager.sendRewardVideoPlayComplete(_ctx, benefitType, promotionType);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Forwards resume only to an API ad, and only after it has been shown and its bean built;
     * other ad kinds are left alone.
     */
    public void resume() {
        if (!_shown) return;
        if (_mgcAdBean == null) return;
        if (_videoAd != null) {
            if (_videoAd instanceof ApiVideoAd) {
                ((ApiVideoAd) _videoAd).onResume();
            }
            return;
        }
    }

    /**
     * Mirrors resume: pause is forwarded only to a shown API ad with a built bean.
     */
    public void pause() {
        if (!_shown) return;
        if (_mgcAdBean == null) return;
        if (_videoAd != null) {
            if (_videoAd instanceof ApiVideoAd) {
                ((ApiVideoAd) _videoAd).onPause();
            }
            return;
        }
    }

    //endregion

    // 开始加载广告
    private void loadTmDownloadAd(final AdConfig adConfig, final int type, final int skipVideoNum) {

        // The TM type 1 is the plain integral wall; any other value, such as the 3 used for config
        // type 5, is the mixed wall.
        if(1 == type) {
            _loadingPhase = LOADING_TM_INTEGRALWALL;
        }else{
            _loadingPhase = LOADING_TM_INTEGRALWALL_MIX;
        }

        LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());

        int adType;
        if (_orientationInt == 1) {
            adType = 13;
        } else {
            adType = 14;
        }

        LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(adConfig);
        AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_REQUEST.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());
        // On success the bean records the TM type (1 or 3) as finalAdFrom; a failure goes straight
        // to handleLoadFail without trying the default ad.
        AdManager.getInstance().loadTmDownloadAd(_ctx, new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> ads) {
                AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_LOADED.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());
                _loaded = true;
                _loading = false;
                buildMgcAdBean(type, adConfig);
                showIfNeeded();
            }

            @Override
            public void onFail(int code, String errMsg) {
                handleLoadFail();
            }
        });
    }

    /**
     * Posts to the main looper so loaders on any thread can call it. It dismisses the loading
     * view, sends "loadFailed", then destroy and resetStatus clear the rest, so the next show
     * loads again.
     */
    final void handleLoadFail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                _loaded = false;
                _loading = false;
                _showRequested = false;
                _shown = false;
                // 广告加载失败
                dismissLoadingDialog();
                AdManager.getInstance().resetFullVideo(_orientationInt);
                notifyAdError("loadFailed");
                destroy();
                resetStatus();
            }
        });
    }

    // region 红包混合
    private void loadMgcIntegralDownloadAd(final AdConfig adConfig, final int type, final int skipVideoNum) {
        // Config type 6 is the plain wall and 7 the mixed wall; the same number becomes
        // finalAdFrom on success.
        if(type == 6) {
            _loadingPhase = LOADING_MGC_INTEGRALWALL;
        } else {
            _loadingPhase = LOADING_MGC_INTEGRALWALL_MIX;
        }

        LetoTrace.d(TAG, "loadMgcIntegralDownloadAd: " + adConfig.getPlatform());

        int adType = _orientationInt == 1 ? 13 : 14;

        LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(adConfig);
        AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_REQUEST.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());

        // Unlike the TM loaders, success sends no LETO_AD_LOADED trace; it only sets the flags,
        // builds the bean and tries to show.
        MgcIntegralAdLoader.loadIntegralAds(_ctx, new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> ads) {
                _loaded = true;
                _loading = false;
                buildMgcAdBean(type, adConfig);
                showIfNeeded();
            }

            @Override
            public void onFail(int code, String errMsg) {
                handleLoadFail();
            }
        });

    }

    //接入商推广APP
    private void loadMgcPushAppAd(final AdConfig adConfig, final int finalAdFrom, final int skipVideoNum) {
        // The push ad is fetched synchronously from PushAppManager, so the result is known before
        // this method returns.
        _loadingPhase = LOADING_MGC_PUSH_APP;

        LetoTrace.d(TAG, "loadMgcPushAppAd: " + adConfig.getPlatform());

        int adType;
        if (_orientationInt == 1) {
            adType = 13;
        } else {
            adType = 14;
        }
        LetoAdInfo letoAdInfo = getLetoAdInfoFromAdConfig(adConfig);
        // 获取广告
        AdDotManager.reportAdTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_REQUEST.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());

        // 拉取推广APP
        PushAdBean pushAdBean = PushAppManager.getInstance().getActivityPushAd(_ctx);

        // A new bean is created, so buildMgcAdBean fills a fresh object. showIfNeeded is posted to
        // the UI thread and posts again from there.
        if (pushAdBean != null) {
            _pushAdBean = pushAdBean;
            _loaded = true;
            _loading = false;
            _mgcAdBean = new MgcAdBean();
            buildMgcAdBean(finalAdFrom, adConfig);
            _module.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showIfNeeded();
                }
            });
        } else {
            // No push ad: a load-failure trace is sent before handleLoadFail resets the state.
            _loaded = false;
            AdDotManager.reportAdFailTrace(_ctx, letoAdInfo, AdReportEvent.LETO_AD_LOADED.getValue(), adType, _appConfig == null ? "" : _appConfig.getAppId());
            handleLoadFail();
        }
    }

    /**
     * The API ad asks for a screen result (an install) under this code.
     */
    RequestCodeCallback _requestListener = new RequestCodeCallback() {
        // Keeps the code so the caller can match the later activity result.
        @Override
        public void onRequestCode(int requestCode) {
            setRequestingCode(requestCode);
        }
    };
    //endregion

    // region 红包安装结果回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0x40 and 0x70 are TM and integral-wall task screens, 0x80 the push app and 0x50 an APK
        // install for the API ad; other codes are ignored.
        switch (requestCode) {
            case 0x40:
            case 0x70:
                onActivityResultOnTmSDK(requestCode, resultCode, data);
                break;
            case 0x80:
                onActivityResultOnPushApp(requestCode, resultCode, data);
                break;
            case 0x50:
                onActivityResultOnInstallApk(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Only an API ad handles the install result; with another ad or none, the result is dropped.
     */
    private void onActivityResultOnInstallApk(int requestCode, int resultCode, Intent data) {
        if (_videoAd != null) {
            if (_videoAd instanceof ApiVideoAd) {
                ((ApiVideoAd) _videoAd).handleInstallResult(_ctx);
            }
        }
    }

    /**
     * Resets the show flags and writes back the saved config index before reading the result. A
     * result of 1 while in the push-app phase counts as a finished video through onVideoComplete;
     * any other result, or no data, sends "integral fail" and marks the load as failed in
     * AdManager.
     */
    private void onActivityResultOnPushApp(int requestCode, int resultCode, Intent data) {
        dismissLoadingDialog();

        _showRequested = false;
        _loaded = false;
        _loading = false;
        _shown = false;

        AdManager.getInstance().setFullVideoAdConfigIndex(_orientationInt, _adConfigIndex);

        if (data != null) {
            int result = data.getIntExtra("result", 0);
            int status = data.getIntExtra("status", 0);
            int type = data.getIntExtra("type",0);
            int reward = data.getIntExtra("reward", 0);

            // In any other phase the result is ignored apart from the reset above; status, type
            // and reward are read but not used here.
            if (_loadingPhase == LOADING_MGC_PUSH_APP) {
                if (result == 1) {
                    LetoTrace.d(TAG, "integralwall task success.");

                    AdManager.getInstance().setFullVideoAdLoad(true, _orientationInt, _loadingAdCfg);

                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (_adListener != null) {
                                _adListener.onVideoComplete(null);
                            }
                        }
                    });
                } else {
                    LetoTrace.d(TAG, "integralwall task fail ");
                    try {
                        _module.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyAdError("integral fail");

                            }
                        });
                        AdManager.getInstance().setFullVideoAdLoad(false, _orientationInt, _loadingAdCfg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                _module.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdError("integral fail");

                    }
                });
                AdManager.getInstance().setFullVideoAdLoad(false, _orientationInt, _loadingAdCfg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles task screens for the TM and integral-wall phases. The reset and error handling match
     * the push-app handler, and a successful result can also set the skip count and add coins
     * depending on its type.
     */
    private void onActivityResultOnTmSDK(int requestCode, int resultCode, Intent data) {
        dismissLoadingDialog();

        _showRequested = false;
        _loaded = false;
        _loading = false;
        _shown = false;

        AdManager.getInstance().setFullVideoAdConfigIndex(_orientationInt, _adConfigIndex);

        if (data != null) {
            int result = data.getIntExtra("result", 0);
            int status = data.getIntExtra("status", 0);
            int type = data.getIntExtra("type",0);
            int reward = data.getIntExtra("reward", 0);

            if (_loadingPhase == LOADING_TM_AD || _loadingPhase == LOADING_TM_INTEGRALWALL || _loadingPhase == LOADING_TM_INTEGRALWALL_MIX
                    || _loadingPhase == LOADING_MGC_INTEGRALWALL || _loadingPhase == LOADING_MGC_INTEGRALWALL_MIX) {
                if (result == 1) {
                    LetoTrace.d(TAG, "integralwall task success.");
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (_adListener != null) {
                                _adListener.onVideoComplete(null);
                            }
                        }
                    });
                    // Type 2: unless status is 3, AdManager's skip count is stored so the next
                    // shows are skipped in show, and task_success_coins are added when positive.
                    if (type == 2) {
                        if (status !=3) {
                            LoginControl.setSkipAdNum(AdManager.getInstance().getSkipVideoAdNum());
                        }
                        if (_loadingAdCfg !=null  && _loadingAdCfg.getTask_success_coins() > 0) {
                            addCoin( _loadingAdCfg.getTask_success_coins(),0);
                        }
                    } else  if (type == 3) {
                        int rewardStatus = data.getIntExtra("rewardStatus", 0);
                        if (reward > 0) {
                            addCoin( _loadingAdCfg.getTask_success_coins(), rewardStatus);
                        }
                    } else if (type == 1) {
                    }
                    AdManager.getInstance().setFullVideoAdLoad(true, _orientationInt, _loadingAdCfg);
                    // Only the TM phases submit the task list; the integral-wall phases stop after
                    // marking success.
                    if (_loadingPhase == LOADING_TM_AD || _loadingPhase == LOADING_TM_INTEGRALWALL || _loadingPhase == LOADING_TM_INTEGRALWALL_MIX) {
                        AdManager.getInstance().submitTmTaskList(_ctx);
                    }
                } else {
                    LetoTrace.d(TAG, "integralwall task fail ");
                    try {
                        _module.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyAdError("integral fail");

                            }
                        });
                        AdManager.getInstance().setFullVideoAdLoad(false, _orientationInt, _loadingAdCfg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                _module.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdError("integral fail");

                    }
                });
                AdManager.getInstance().setFullVideoAdLoad(false, _orientationInt, _loadingAdCfg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region 金币奖励
    final void onCoinAdded(int coin, int rewardStatus) {
        // rewardStatus 1, 2 and 3 select the download, install and open reward titles; any other
        // value keeps the general title.
        DialogUtil.dismissDialog();
        String title = "恭喜你获得奖励";
        switch (rewardStatus) {
            case 1:
                title = "恭喜你获得下载奖励";
                break;
            case 2:
                title = "恭喜你获得安装奖励";
                break;
            case 3:
                title = "恭喜你获得打开奖励";
                break;
            default:
                break;
        }
        CoinRewardDialog dialog = new CoinRewardDialog(_ctx);
        dialog.setCoin(coin);
        dialog.setTitle(title);
        dialog.show();
    }

    final void onCoinAddFailed(String errMsg) {
        DialogUtil.dismissDialog();
        // The failure message is shown as a toast only when third-party toasts are enabled;
        // otherwise it only closes the progress dialog.
        if (LetoCore.isThirdpartyToast()) {
            ToastUtil.s(_ctx, errMsg);
        }
    }

    private void addCoin(int coin, int rewardStatus) {
        // Coins go to the third-party mintage only when that mode is on and a mintage is
        // registered; otherwise they go through the MGC API.
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            addThirdpartyCoin(coin, rewardStatus);
            return;
        }
        LetoTrace.d("preAddCoin", "thirdpartyCoin unable");
        addMgcCoin(coin, rewardStatus);
    }

    private void addMgcCoin(int coin, int rewardStatus) {
        MGCApiUtil.addCoin(_ctx, _appConfig.getAppId(), coin, "", 15, new AddCoinCallback(this, _ctx, coin, rewardStatus));
    }

    private void addThirdpartyCoin(int coin, int rewardStatus) {
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        // Requests the mintage only for a positive coin count. Otherwise it logs the reason (a
        // coin count below zero logs nothing) and reports failure with the localized message.
        if (mintage != null && coin > 0) {
            mintage.requestMintage(_ctx, new ThirdpartyMintageCallback(this, _ctx, _appConfig.getAppId(), coin, rewardStatus));
            return;
        }
        if (mintage == null) {
            LetoTrace.d("addThirdpartyCoin", "fail: mintageInterfacer=null");
        }
        if (coin == 0) {
            LetoTrace.d("addThirdpartyCoin", "fail: coin=0");
        }
        onCoinAddFailed(_ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_video_add_coin_failed")));
    }

    public void reportVideoPlayComplete(int origin, String platform) {
        // The reward listener is told first, then the completion is sent to statistics with ad
        // type 13 or 14 and the given origin.
        LetoTrace.d(TAG, "reportVideoPlayComplete");
        if (LetoEvents.getLetoAdRewardListener() != null) {
            LetoEvents.getLetoAdRewardListener().onVideoAdComplete(platform, _appConfig.getAppId());
        }
        AdInfo adInfo = new AdInfo();
        adInfo.setAd_type(_orientationInt == 2 ? 14 : 13);
        adInfo.setApp_id(_appConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
        adInfo.setMobile(LoginManager.getMobile(_ctx));
        adInfo.setOrigin(origin);
        reportAdComplete(adInfo);
    }

    public int getAdId() {
        return _adId;
    }
    //endregion

    //region 安装弹窗
    public void showLoadingDialog() {
        try {
            // A live BaseActivity shows its own loading view; otherwise a fallback dialog is shown
            // unless one is already showing. The timeout starts in either case.
            if (_ctx instanceof BaseActivity && !((Activity) _ctx).isDestroyed()) {
                ((BaseActivity) _ctx).showLoading("");
            } else {
                // If a fallback dialog is already showing, this returns before the timeout line,
                // so the running timer keeps its earlier start.
                if (_loadingDialog != null && _loadingDialog.isShowing()) {
                    return;
                }
                _loadingDialog = DialogUtil.showDialog(_ctx, "");
            }
            // Each call restarts the 20-second countdown.
            startTimeOutHandler();
        } catch (Throwable e) {
        }
    }

    public void dismissLoadingDialog() {
        // The timer is cleared even when _ctx is not a live Activity, so a stale timeout cannot
        // fire after the view is gone.
        try {
            if (_ctx != null && _ctx instanceof Activity && !((Activity) _ctx).isDestroyed()) {
                if (_ctx instanceof BaseActivity) {
                    ((BaseActivity) _ctx).dismissLoading();
                } else {
                    DialogUtil.dismissDialog(_ctx);
                    _loadingDialog = null;
                }
            }
            clearTimeOutHandler();
        } catch (Throwable e) {
        }
    }
    //endregion

    //region 超时设置
    Runnable _timeOutRunable = new Runnable() {
        @Override
        public void run() {

            // A finished load is left alone. Otherwise the pending ad is destroyed and the local
            // default config is tried.
            if (_loaded) {
                return;
            }

            if (_viewDialog != null && _viewDialog.isShowing()) {
                _viewDialog.dismiss();
            }

            if (_videoAd != null) {
                // 释放广告实例
                _videoAd.destroy();
                _videoAd = null;
            }

            loadDefaultVideoAd();
        }
    };

    public void startTimeOutHandler() {

        // new Handler() binds to the looper of the thread that first calls this, and the timer
        // runs on that thread.
        if (_timeOutHandler == null) {
            _timeOutHandler = new Handler();
        }
        // Removing first means a repeated call restarts the countdown; for example, calls 5 s
        // apart fire once, 20 s after the second.
        _timeOutHandler.removeCallbacks(_timeOutRunable);
        LetoTrace.d(TAG, "time out timer start");
        _timeOutHandler.postDelayed(_timeOutRunable, TIME_OUT);
    }

    public void clearTimeOutHandler() {
        LetoTrace.d(TAG, "clear time out timer");
        if (_timeOutHandler == null) {
            return;
        }
        _timeOutHandler.removeCallbacks(_timeOutRunable);
    }
    //endregion

    public void setRequestingCode(int requestingCode) {
        _requestingCode = requestingCode;
    }

    public int getRequestingCode() {
        return _requestingCode;
    }

    //region 状态重置
    final void resetStatus() {
        // Clears the flags, config and report guards but keeps _videoAd, _mgcAdBean and
        // _adConfigIndex; phase 0 is LOADING_NONE.
        _loaded = false;
        _loading = false;
        _showRequested = false;
        _shown = false;
        _loadingAdCfg = null;
        _isPlayEnd = false;
        _sdkAdExposeDot = false;
        _sdkAdClickDot = false;
        _loadingPhase = 0;
    }
    //endregion

    final LetoAdInfo getLetoAdInfoFromAdConfig(AdConfig adConfig) {
        // A null config gives an empty info object. Otherwise the position id follows the same
        // landscape rule as buildMgcAdBean and is used as both source id and place id.
        LetoAdInfo letoAdInfo = new LetoAdInfo();
        if(adConfig != null) {
            letoAdInfo.setAdPlatform(adConfig.getPlatform());
            letoAdInfo.setAdPlatformId(adConfig.id);
            letoAdInfo.setAdAppId(adConfig.getApp_id());
            String posId = _orientationInt != 1 && !TextUtils.isEmpty(adConfig.video_horizontal_pos_id) ? adConfig.video_horizontal_pos_id : adConfig.video_pos_id;
            letoAdInfo.setAdsourceId(posId);
            letoAdInfo.setAdPlaceId(posId);
        }

        return letoAdInfo;
    }
}
