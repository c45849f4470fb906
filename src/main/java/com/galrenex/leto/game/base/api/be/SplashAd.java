/*
 * Drives one splash ad through loading, showing and closing. Each constructor binds a context and
 * a container, then either initializes the process-wide AdManager or asks it to recheck its
 * config. load() and show() reach doLoad, which picks the active splash config, or the default
 * type-4 config when none is active, and hands it to loadSDKSplashAd to create and start a
 * platform BaseAd. Results come back through package-visible hooks such as onSdkAdLoaded, doClose
 * and handleLoadFail, and through listener and runnable objects built around this instance. The
 * notify methods post JSON events to the main thread. The flags _loaded, _loading, _showRequested
 * and _shown are shared across these paths and cleared together by resetStatus.
 */
package com.galrenex.leto.game.base.api.be;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.be.bean.AdReportEvent;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.statistic.AdInfo;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

@Keep
public class SplashAd {
    /**
     * Delay in milliseconds before _timeOutRunable fires, 20000 (20 s) unless the four-argument
     * constructor overrides it; only show() arms it.
     */
    public long TIME_OUT = 20000;
    /**
     * Values for _loadingPhase, which loadSDKSplashAd sets to LOADING_SDK_AD and which returns to
     * LOADING_NONE on success or failure.
     */
    private static final int LOADING_NONE = 0,
            LOADING_API_AD = 1, LOADING_SDK_AD = 2;
    final static String TAG = SplashAd.class.getSimpleName();
    AppConfig _appConfig;
    LetoAdInfo _adInfo;
    MgcAdBean _mgcAdBean;
    boolean _sdkAdExposeDot = false;
    boolean _sdkAdClickDot = false;
    /**
     * load() returns and show() skips loading while either flag is set, so a second request never
     * starts a parallel load.
     */
    boolean _loaded, _loading;
    Context _ctx;
    Handler _timeOutHandler;
    Handler _handler;
    ViewGroup _adContainer;
    ILetoContainer _letoContainer;
    private AbsModule _module;
    private int _adId;
    /**
     * Makes show() act once per cycle until resetStatus; notifyAdLoaded also reads it to show an
     * ad that finished loading after show() was called.
     */
    private boolean _showRequested = false;
    private boolean _waitingHeight;
    /**
     * Platform ad for the current attempt; loadSDKSplashAd destroys any previous one before asking
     * AdManager for a new one.
     */
    BaseAd _splashAd;
    boolean _landscape = false;
    boolean _showInDialog = false;
    private Dialog _dialog = null;
    AdConfig _loadingAdCfg;
    String _loadingPlatform;
    private int _loadingPhase;
    IAdListener _splashAdListener;
    /**
     * Request tag shared by every trace in one load cycle: a millisecond timestamp string set only
     * when empty, and reset to "" by resetStatus so the next cycle gets a new tag.
     */
    private String _ckey;
    public int _requestingCode;
    private Runnable _reRenderRunnable = new ReRenderRunnable(this);

    /**
     * doClose removes pending posts of this runnable from _handler.
     */
    Runnable _doCloseRunnable = new CloseRunnable(this);

    private IAdListener _adListener = new SdkAdListener(this);

    Runnable _timeOutRunable = new TimeOutRunnable(this);

    boolean _shown = false;

    /**
     * When ctx is null, AdManager setup is skipped. setDefaultContainer runs last so that it sees
     * the container argument.
     */
    public SplashAd(Context ctx, ViewGroup container, IAdListener adlistener) {
        _ctx = ctx;
        _splashAdListener = adlistener;
        _handler = new Handler(Looper.getMainLooper());
        _adContainer = container;
        if (_ctx != null) {
            if (AdManager.getInstance() == null) {
                AdManager.init(_ctx.getApplicationContext());
            } else {
                AdManager.getInstance().checkConfig(_ctx.getApplicationContext());
            }
        }
        setDefaultContainer();
    }

    /**
     * Same as the three-argument constructor, but time replaces TIME_OUT, in milliseconds.
     */
    public SplashAd(Context ctx, ViewGroup container, IAdListener adlistener, long time) {
        _ctx = ctx;
        _splashAdListener = adlistener;
        _handler = new Handler(Looper.getMainLooper());
        _adContainer = container;
        TIME_OUT = time;
        if (_ctx != null) {
            if (AdManager.getInstance() == null) {
                AdManager.init(_ctx.getApplicationContext());
            } else {
                AdManager.getInstance().checkConfig(_ctx.getApplicationContext());
            }
        }
        setDefaultContainer();
    }

    /**
     * Takes its context from the module's Leto container and has no IAdListener, so outcomes reach
     * callers only through the notify events.
     */
    public SplashAd(AbsModule module, AppConfig appConfig) {
        _module = module;
        _letoContainer = _module.getLetoContainer();
        _ctx = _letoContainer.getLetoContext();
        _appConfig = appConfig;
        _handler = new Handler(Looper.getMainLooper());
        if (_ctx != null) {
            if (AdManager.getInstance() == null) {
                AdManager.init(_ctx.getApplicationContext());
            } else {
                AdManager.getInstance().checkConfig(_ctx.getApplicationContext());
            }
        }
        setDefaultContainer();
    }

    /**
     * As above with an explicit container; a null container still falls back to the full-window
     * overlay when the context is an Activity.
     */
    public SplashAd(AbsModule module, AppConfig appConfig, ViewGroup container) {
        _module = module;
        _letoContainer = _module.getLetoContainer();
        _ctx = _letoContainer.getLetoContext();
        _appConfig = appConfig;
        _adContainer = container;
        _handler = new Handler(Looper.getMainLooper());
        if (_ctx != null) {
            if (AdManager.getInstance() == null) {
                AdManager.init(_ctx.getApplicationContext());
            } else {
                AdManager.getInstance().checkConfig(_ctx.getApplicationContext());
            }
        }
        setDefaultContainer();
    }

    /**
     * Posts to a fresh main-looper handler, so failure handling always runs later on the UI
     * thread, even when called from it.
     */
    final void handleLoadFail() {
        new Handler(Looper.getMainLooper()).post(new LoadFailRunnable(this));
    }

    public void replaceContainer(ViewGroup container) {
        _adContainer = container;
    }

    /**
     * Only an Activity context with no container gets a MATCH_PARENT FrameLayout added to the
     * window's decor view, covering the whole window; any exception is swallowed and leaves the
     * container as it was.
     */
    private void setDefaultContainer() {
        try{
            if (_adContainer == null && _ctx instanceof Activity) {
                _adContainer = new FrameLayout(_ctx);
                ((ViewGroup) ((Activity) _ctx).getWindow().getDecorView())
                        .addView(_adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }catch(Exception e){
        }
    }

    private void notifyServiceSubscribeHandlerInUi(final String event, final JSONObject data) {
        _handler.post(new NotifySubscribeRunnable(this, event, data));

    }

    /**
     * Loading state is cleared before notifyAdLoaded, which may call doShow at once if a show was
     * already requested.
     */
    final void onSdkAdLoaded() {
        _loaded = true;
        _loading = false;
        _loadingPhase = LOADING_NONE;
        notifyAdLoaded();
    }

    /**
     * Detaches the container first, then dismisses the dialog only in dialog mode and when the
     * Activity is not already destroyed. It cancels queued close runnables, emits the close event
     * and reports LETO_AD_CLOSE with ad type 4, using an empty app id when there is no AppConfig.
     */
    final void doClose() {
        if (_adContainer.getParent() != null) {
            ((ViewGroup) _adContainer.getParent()).removeView(_adContainer);
        }
        if (this._showInDialog && _dialog != null) {
            if (!(_ctx instanceof Activity) || !((Activity) _ctx).isDestroyed()) {
                _dialog.dismiss();
            }
        }
        _dialog = null;
        this._handler.removeCallbacks(this._doCloseRunnable);
        this.notifyAdClose();
        AdDotManager.reportAdTrace(_ctx,
                _adInfo, AdReportEvent.LETO_AD_CLOSE.getValue(), 4,
                _appConfig != null ? _appConfig.getAppId() : "");
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public int getAdId() {
        return _adId;
    }

    /**
     * Missing keys fall back to adId 0 and inline (non-dialog) display.
     */
    public void create(JSONObject data) {
        _adId = data.optInt("adId", 0);
        _showInDialog = data.optBoolean("showInDialog", false);
    }

    /**
     * Flags are cleared before teardown; the platform ad is destroyed, the context and config are
     * released, and the pending timeout is cancelled.
     */
    public void destroy() {
        resetStatus();
        MainHandler.runOnUIThread(new DestroyRunnable(this));
        if(_splashAd != null){
            _splashAd.destroy();
            _splashAd = null;
        }
        _ctx = null;
        _letoContainer = null;
        _appConfig = null;
        clearTimeOutHandler();
    }

    /**
     * Example: the first call with nothing loaded arms the timeout and starts doLoad; _loaded is
     * still false, so the ad is shown later when onSdkAdLoaded reaches notifyAdLoaded. A repeat
     * call before resetStatus returns at once. A call while loading only records the request.
     */
    @Keep
    public void show() {
        if (_showRequested) {
            return;
        }

        _showRequested = true;
        if (!_loaded && !_loading) {
            startTimeOutHandler();
            doLoad();
        }
        if (_loaded) {
            doShow();
        }
    }

    /**
     * Only Activity contexts can show; with any other context the request is dropped without an
     * event.
     */
    private void doShow() {
        if (_ctx instanceof Activity) {
            Activity activity = (Activity) _ctx;
            activity.runOnUiThread(new ShowRunnable(this, activity));
        }
    }

    /**
     * adInfo goes through Gson and back into a JSONObject. If _adInfo is null, Gson yields "null",
     * the JSONObject constructor throws, and the event is still sent with only adId.
     */
    final void notifyAdClose() {
        JSONObject response = new JSONObject();
        try {
            response.put("adId", _adId);
            response.put("adInfo", new JSONObject(new Gson().toJson(_adInfo)));
        } catch (Exception e) {
        }
        notifyServiceSubscribeHandlerInUi("onAppSplashAdClose", response);
    }

    private void notifyAdLoaded() {
        JSONObject response = new JSONObject();
        try {
            response.put("adId", _adId);
            response.put("adInfo", new JSONObject(new Gson().toJson(_adInfo)));
        } catch (Exception e) {
        }
        // The load event is queued before any show, so subscribers see load before show.
        notifyServiceSubscribeHandlerInUi("onAppSplashAdLoad", response);
        if (_showRequested) {
            doShow();
        }
    }

    final void notifyAdShow() {
        JSONObject response = new JSONObject();
        try {
            response.put("adId", _adId);
            response.put("adInfo", new JSONObject(new Gson().toJson(_adInfo)));
        } catch (Exception e) {
        }
        notifyServiceSubscribeHandlerInUi("onAppSplashAdShow", response);
    }

    final void notifyAdClick() {
        JSONObject response = new JSONObject();
        try {
            response.put("adId", _adId);
            response.put("adInfo", new JSONObject(new Gson().toJson(_adInfo)));
        } catch (Exception e) {
        }
        notifyServiceSubscribeHandlerInUi("onAppSplashAdClick", response);
    }

    /**
     * errCode is always the string "-1"; only errMsg tells failures apart.
     */
    final void notifyAdError(String errMsg) {
        JSONObject response = new JSONObject();
        try {
            response.put("adId", _adId);
            response.put("errCode", "-1");
            response.put("errMsg", errMsg);
        } catch (Exception e) {
        }
        notifyServiceSubscribeHandlerInUi("onAppSplashAdError", response);
    }

    /**
     * Unlike show(), this path resets AdManager's splash state first and arms no timeout.
     */
    @Keep
    public void load() {
        LetoTrace.d(TAG, "load");
        if (_loaded || _loading) {
            return;
        }
        AdManager.getInstance().resetSplash();
        doLoad();
    }

    /**
     * Only type 1 configs are loaded; any other type fails asynchronously through handleLoadFail,
     * and a missing config falls back to the default config.
     */
    final void doLoad() {
        LetoTrace.d(TAG, "doLoad");
        AdConfig config = AdManager.getInstance().getActiveSplashAdConfig(true);
        if (config != null) {
            if (TextUtils.isEmpty(_ckey)) {
                _ckey = String.valueOf(System.currentTimeMillis());
            }
            if (config.type == 1) {
                loadSDKSplashAd(config);
            } else {
                LetoTrace.w(TAG, "unknown splash ad config");
                handleLoadFail();
            }
        } else {
            LetoTrace.d(TAG, "null config");
            loadDefaultSplashAd();
        }
    }

    /**
     * Loading state is set before the ad is created so that the guards in load() and show() hold
     * during creation. Casting a non-Activity context throws, and the Throwable branch turns that
     * into a failure reported to _adListener.
     */
    private void loadSDKSplashAd(AdConfig adCfg) {
        try{
            LetoTrace.d(TAG, "loadSDKSplashAd");
            _loadingPhase = LOADING_SDK_AD;
            _loadingPlatform = adCfg.getPlatform();
            _loading = true;
            _loadingAdCfg = adCfg;
            if(_splashAd != null){
                _splashAd.destroy();
                _splashAd = null;
            }
            _splashAd = AdManager.getInstance().getSplashAD((Activity) _ctx, adCfg, _adContainer, 1, _adListener);
            if (_splashAd != null) {
                // Runs only after _splashAd is assigned, because the statistics read its action
                // type.
                reportRequestAd(adCfg);
                if(_mgcAdBean == null){
                    _mgcAdBean = new MgcAdBean();
                }
                _mgcAdBean.finalAdFrom = 2;
                _mgcAdBean.appId = adCfg.app_id;
                _mgcAdBean.posId = adCfg.splash_pos_id;
                _mgcAdBean.platform = adCfg.platform;
                _mgcAdBean.buildMgcReportUrl(_ctx, _appConfig != null ? _appConfig.getAppId() : "", adCfg.id, 4);

                // The container is attached before load() so the platform ad has a place to
                // render.
                _splashAd.setAdContainer(_adContainer);
                _splashAd.load();
                LetoAdInfo adInfo = new LetoAdInfo();
                adInfo.setAdPlatform(adCfg.getPlatform());
                adInfo.setAdPlatformId(adCfg.id);
                adInfo.setAdAppId(adCfg.getApp_id());
                adInfo.setAdPlaceId(_mgcAdBean.posId);
                adInfo.setAdsourceId(_mgcAdBean.posId);
                adInfo.setRequestTag(_ckey);
                AdDotManager.reportAdTrace(_ctx, adInfo,
                        AdReportEvent.LETO_AD_REQUEST.getValue(), 4, _appConfig == null ? "" : _appConfig.getAppId());

            } else {
                // A null ad is reported through the same _adListener that platform failures use,
                // so both share one failure path.
                LetoTrace.d(TAG, "get splash null");
                _loadingPhase = LOADING_NONE;
                _loading = false;
                if (_adListener != null) {
                    LetoAdInfo adInfo = new LetoAdInfo();
                    adInfo.setAdPlatform(_loadingAdCfg.getPlatform());
                    adInfo.setAdPlatformId(_loadingAdCfg.id);
                    adInfo.setAdAppId(_loadingAdCfg.getApp_id());
                    adInfo.setAdsourceId(_loadingAdCfg.getVideo_pos_id());
                    adInfo.setAdPlaceId(_loadingAdCfg.getVideo_pos_id());
                    _adListener.onFailed(adInfo.getAdPlatform(), "load fail");
                }
            }
        }catch (Throwable throwable){
            _loadingPhase = LOADING_NONE;
            _loading = false;
            if (_adListener != null) {
                LetoAdInfo adInfo = new LetoAdInfo();
                adInfo.setAdPlatform(_loadingAdCfg.getPlatform());
                adInfo.setAdPlatformId(_loadingAdCfg.id);
                adInfo.setAdAppId(_loadingAdCfg.getApp_id());
                adInfo.setAdsourceId(_loadingAdCfg.getVideo_pos_id());
                adInfo.setAdPlaceId(_loadingAdCfg.getVideo_pos_id());
                _adListener.onFailed(adInfo.getAdPlatform(), throwable.getLocalizedMessage());
            }
        }
    }

    /**
     * With no default config the cycle ends: flags reset, an error event is sent, the external
     * listener gets onFailed and the timeout is cancelled.
     */
    final void loadDefaultSplashAd() {
        AdConfig adCfg = AdManager.getInstance().getDefaultAdConfig(4);
        if (adCfg == null) {
            LetoTrace.d(TAG, "no default config");
            resetStatus();
            notifyAdError("no suit ad");
            if (_splashAdListener != null) {
                _splashAdListener.onFailed("", "no splash config");
            }
            clearTimeOutHandler();
        } else {
            LetoTrace.d(TAG, "get default config");
            if (TextUtils.isEmpty(_ckey)) {
                _ckey = String.valueOf(System.currentTimeMillis());
            }
            loadSDKSplashAd(adCfg);
        }
    }

    /**
     * Handler() binds to the calling thread's looper, so this must run on a looper thread.
     * Removing the callback before posting restarts the countdown instead of stacking timers: each
     * call fires TimeOutRunnable TIME_OUT ms after the latest call unless it is cleared.
     */
    public void startTimeOutHandler() {
        if (_timeOutHandler == null) {
            _timeOutHandler = new Handler();
        }
        _timeOutHandler.removeCallbacks(_timeOutRunable);
        _timeOutHandler.postDelayed(_timeOutRunable, TIME_OUT);
    }

    /**
     * Does nothing if no timeout was ever armed.
     */
    public void clearTimeOutHandler() {
        if (_timeOutHandler == null) {
            return;
        }
        _timeOutHandler.removeCallbacks(_timeOutRunable);
    }

    public void setRequestingCode(final int code) {
        _requestingCode = code;
    }

    public int getRequestingCode() {
        return _requestingCode;
    }

    public void resume() {
        if (_shown && _mgcAdBean != null) {
            return;
        }

    }

    public void pause() {
        if (_shown && _mgcAdBean != null) {
            return;
        }

    }

    /**
     * Logs an in-game ad request of type 4. Without an AppConfig, the channel id fills the app-id
     * argument and a timestamp the client key. Any Throwable is swallowed so statistics never
     * interrupt loading.
     */
    private void reportRequestAd(AdConfig adConfig){
        if(_ctx == null){
            return;
        }
        try{
            AdInfo adInfo = new AdInfo();
            adInfo.setAd_type(4);
            adInfo.setApp_id(_appConfig != null ? _appConfig.getAppId() : "");
            adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
            adInfo.setMobile(LoginManager.getMobile(_ctx));
            adInfo.setOrigin(adConfig != null ? adConfig.id : 0);
            adInfo.setAction_type(_splashAd.getActionType());
            if (_appConfig != null){
                GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                        _appConfig.getScene(), _appConfig.getClientKey(), 0, 0, "",
                        _appConfig.getPackageType(), _appConfig.getMgcGameVersion(), new Gson().toJson(adInfo), _appConfig.getCompact(), 0, null);
            } else {
                GameStatisticManager.statisticGameLog(_ctx, BaseAppUtil.getChannelID(_ctx), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                        0, System.currentTimeMillis() + "", 0, 0, "",
                        0, "", new Gson().toJson(adInfo), 0, 0, null);
            }

        }catch(Throwable throwable){

        }
    }

    /**
     * Leaves _loadingPhase and _splashAd untouched; destroy() and loadSDKSplashAd release the ad.
     */
    final void resetStatus(){
        _loaded = false;
        _loading = false;
        _showRequested = false;
        _shown = false;
        _ckey = "";
        _loadingAdCfg = null;
    }
}
