/*
 * Bridges native code to ad modules by using the same event-and-JSON protocol a game page would
 * use. Each public ad method lazily creates the matching module, stores the caller's listener in
 * one shared slot, allocates an ad id counting down, and sends create, load or show events through
 * invoke. invoke routes each event to the first module that accepts it. Modules report back
 * through notifyServiceSubscribeHandler, and interceptServiceEvent turns those events into
 * IApiResultListener calls. Every constructed container sits in a static map, so
 * handleActivityResult can reach it until destroy is called.
 */
package com.galrenex.leto.game.base.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.adext.ExtendedAd;
import com.galrenex.leto.game.base.api.adext.ExtendedAdModule;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdModule;
import com.galrenex.leto.game.base.api.ad.InterstitialAdModule;
import com.galrenex.leto.game.base.api.ad.RewardedVideoModule;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiManager;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.interfaces.OnActivityResultListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.statistic.ReportTaskManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ApiContainer implements IApiManager, ILetoGameContainer {
    private Context _ctx;
    private AppConfig _appConfig;
    private RewardedVideoModule _videoModule;
    private FeedAdModule _feedAdModule;
    private ExtendedAdModule _extAdModule;
    private InterstitialAdModule _interstitialAdModule;
    private ViewGroup _adContainer;
    /**
     * Single listener slot shared by all ad calls. Each public ad method overwrites it, so if a
     * second request starts before the first reports, the first one's events reach the newer
     * listener. Only the rewarded-video close and error events clear it.
     */
    private IApiResultListener _listener;

    // ad ids are handed out counting down from the largest int
    private int _nextAdId = Integer.MAX_VALUE;
    // live containers, used to forward activity results
    private static Map<ApiContainer, Boolean> _allInsts = new HashMap<>();

    /**
     * Passes no config, so the defaults below are built, and no ad container, which stays null
     * until setAdContainer is called.
     */
    public ApiContainer(Context context) {
        this(context, null, null);
    }

    public ApiContainer(Context context, AppConfig config, ViewGroup container) {
        _ctx = context;
        _adContainer = container;

        if (config != null) {
            _appConfig = config;
        } else {
            // Without a config, a default one is built from the channel id and the logged-in user
            // id. Its client key is the current time in milliseconds as a string, so containers
            // built in different milliseconds get different keys.
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(_ctx), LoginManager.getUserId(_ctx));
            _appConfig.setClientKey(String.valueOf(System.currentTimeMillis()));
            _appConfig.setScene(LetoScene.DEFAULT.ordinal());
            _appConfig.setPackageType(0);
            _appConfig.setMgcVersion("1.0.0");
            _appConfig.setClassify(7);
            _appConfig.setAdEnabled(true);
        }

        // Registering makes this container reachable from handleActivityResult, and it stays in
        // the static map until destroy removes it.
        _allInsts.put(this, true);
    }

    /**
     * Fans one activity result out to every registered container. Each forwards it through its own
     * onActivityResult, which hands it to at most one of its modules.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (ApiContainer container : _allInsts.keySet()) {
            container.getApiManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * After this, getLetoContext and getAppConfig return null and getRunningGameId throws, so the
     * instance must not be reused.
     */
    public void destroy() {
        _allInsts.remove(this);
        _videoModule = null;
        _feedAdModule = null;
        _extAdModule = null;
        _ctx = null;
        _appConfig = null;
        _adContainer = null;
        _listener = null;
    }

    public void setAdContainer(ViewGroup view) {
        _adContainer = view;
    }

    /**
     * Returns null if no extended-ad call has created the module yet; otherwise returns whatever
     * the module gives for that id.
     */
    public ExtendedAd getExtendedAd(int adId) {
        return _extAdModule != null ? _extAdModule.getExtendedAd(adId) : null;
    }

    public FeedAd getFeedAd(int adId) {
        return _feedAdModule != null ? _feedAdModule.getFeedAd(adId) : null;
    }

    /**
     * The outcome arrives later as an onAppRewardedVideoAdClose or onAppRewardedVideoAdError
     * event, because the three invoke callbacks below ignore their results.
     */
    public void showVideo(IApiResultListener listener) {
        // Must exist before any invoke, since invoke only routes to modules already created and
        // otherwise returns false, dropping the event.
        if (_videoModule == null) {
            _videoModule = new RewardedVideoModule(this);
        }

        // Both settings are copied into the module on every call, so a setVideoScene made since
        // the last showVideo takes effect here.
        _videoModule.setSkipIntegralDownload(_skipIntegralDownload);
        _videoModule.setVideoScene(_videoScene);

        _listener = listener;

        // Post-decrement: a container's first ad gets 2147483647 and the next 2147483646, with one
        // counter shared across all ad kinds.
        int adId = _nextAdId--;

        // Create, load and show are sent in this order, all with the same id.
        invoke("RewardedVideoAd_create", String.format("{\"adId\": %d}", adId), new ApiCallback("RewardedVideoAd_create", "") {
            @Override
            public void onResult(String result) {

            }
        });

        invoke("RewardedVideoAd_load", String.format("{\"adId\": %d}", adId), new ApiCallback("RewardedVideoAd_load", "") {
            @Override
            public void onResult(String result) {

            }
        });

        invoke("RewardedVideoAd_show", String.format("{\"adId\": %d}", adId), new ApiCallback("RewardedVideoAd_show", "") {
            @Override
            public void onResult(String result) {

            }
        });
    }

    /**
     * Mutates the passed config by adding adId when it is absent, so the caller's object carries
     * the id afterwards. A null config becomes a fresh object holding only the id.
     */
    public void createExtendedAd(IApiResultListener listener, @Nullable JSONObject config) {
        if (_extAdModule == null) {
            _extAdModule = new ExtendedAdModule(this);
        }

        _listener = listener;

        if (config == null) {
            config = new JSONObject();
        }

        try {
            // A caller-supplied adId is kept as it is and does not use up a value from the
            // counter.
            if (!config.has("adId")) {
                config.put("adId", _nextAdId--);
            }
        } catch (JSONException ignored) {

        }

        // Success is reported from this callback rather than from a service event, using the adId
        // parsed from the result. A result without adId reports 0, and an unparsable result
        // reports nothing.
        invoke("ExtendedAd_create", config.toString(), new ApiCallback("ExtendedAd_create", "") {
            @Override
            public void onResult(String result) {
                if (_listener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        _listener.onApiSuccess(ApiName.CREATE_EXTENDED_AD, jsonObject.optInt("adId"));
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * The load outcome arrives later as onAppExtendedAdLoad or onAppExtendedAdError, handled in
     * interceptServiceEvent.
     */
    public void loadExtendedAd(IApiResultListener listener, int extendedAdId) {
        if (_extAdModule == null) {
            _extAdModule = new ExtendedAdModule(this);
        }

        _listener = listener;

        invoke("ExtendedAd_load", String.format("{\"adId\": %d}", extendedAdId), new ApiCallback("ExtendedAd_load", "") {
            @Override
            public void onResult(String result) {

            }
        });
    }

    public void showExtendedAd(IApiResultListener listener, @NonNull JSONObject config) {
        if (_extAdModule == null) {
            _extAdModule = new ExtendedAdModule(this);
        }
        // The id reported to the listener comes from config and defaults to 1 when absent. config
        // itself is sent unchanged.
        final int adId = config.optInt("adId", 1);

        _listener = listener;

        invoke("ExtendedAd_show", config.toString(), new ApiCallback("ExtendedAd_show", "") {
            @Override
            public void onResult(String result) {
                if (_listener != null) {
                    _listener.onApiSuccess(ApiName.SHOW_EXTENDED_AD, adId);
                }
            }
        });
    }

    /**
     * Reports success with a null detail as soon as the module answers, whatever the answer
     * contains.
     */
    public void destroyExtendedAd(IApiResultListener listener, int extendedAdId) {
        if (_extAdModule == null) {
            _extAdModule = new ExtendedAdModule(this);
        }

        _listener = listener;

        invoke("ExtendedAd_destroy", String.format("{\"adId\": %d}", extendedAdId), new ApiCallback("ExtendedAd_destroy", "") {
            @Override
            public void onResult(String result) {
                if (_listener != null) {
                    _listener.onApiSuccess(ApiName.DESTROY_EXTENDED_AD, null);
                }
            }
        });
    }

    /**
     * Passes a maxHeight of 0 when none is given.
     */
    public int loadFeedAd(IApiResultListener listener) {
        return loadFeedAd(listener, 0);
    }

    /**
     * Returns the id at once, before loading finishes, so the caller can later pass it to
     * getFeedAd or destroyFeedAd. The outcome arrives as onAppFeedAdLoad or onAppFeedAdError.
     */
    public int loadFeedAd(IApiResultListener listener, int maxHeight) {
        if (_feedAdModule == null) {
            _feedAdModule = new FeedAdModule(this);
        }

        _listener = listener;

        int adId = _nextAdId--;

        // Example with the first id and the default height: {"adId": 2147483647, "style":
        // {"maxHeight": 0}}.
        invoke("FeedAd_create", String.format("{\"adId\": %d, \"style\": {\"maxHeight\": %d}}", adId, maxHeight), new ApiCallback("FeedAd_create", "") {
            @Override
            public void onResult(String result) {

            }
        });

        invoke("FeedAd_load", String.format("{\"adId\": %d}", adId), new ApiCallback("FeedAd_load", "") {
            @Override
            public void onResult(String result) {

            }
        });
        return adId;
    }

    public int loadFeedAdSimplify(IApiResultListener listener, int maxHeight) {
        if (_feedAdModule == null) {
            _feedAdModule = new FeedAdModule(this);
        }

        _listener = listener;

        int adId = _nextAdId--;

        // Same as loadFeedAd, except the style also carries isSimplify, which %b writes as the
        // JSON literal true.
        invoke("FeedAd_create", String.format("{\"adId\": %d, \"style\": {\"maxHeight\": %d, \"isSimplify\": %b}}", adId, maxHeight, true), new ApiCallback("FeedAd_create", "") {
            @Override
            public void onResult(String result) {

            }
        });

        invoke("FeedAd_load", String.format("{\"adId\": %d}", adId), new ApiCallback("FeedAd_load", "") {
            @Override
            public void onResult(String result) {

            }
        });
        return adId;
    }

    public void destroyFeedAd(IApiResultListener listener, int feedAdId) {
        if (_feedAdModule == null) {
            _feedAdModule = new FeedAdModule(this);
        }

        _listener = listener;

        invoke("FeedAd_destroy", String.format("{\"adId\": %d}", feedAdId), new ApiCallback("FeedAd_destroy", "") {
            @Override
            public void onResult(String result) {
                if (_listener != null) {
                    _listener.onApiSuccess(ApiName.DESTROY_FEED_AD, null);
                }
            }
        });
    }

    /**
     * showInDialog is written as a bare JSON boolean, for example {"adId": 2147483646,
     * "showInDialog": false}. The outcome arrives as onAppInterstitialAdClose or
     * onAppInterstitialAdError.
     */
    public void presentInterstitialAd(IApiResultListener listener, boolean showInDialog) {
        if (_interstitialAdModule == null) {
            _interstitialAdModule = new InterstitialAdModule(this);
        }

        _listener = listener;

        int adId = _nextAdId--;

        invoke("InterstitialAd_create", String.format("{\"adId\": %d, \"showInDialog\": %s}", adId, showInDialog ? "true" : "false"), new ApiCallback("InterstitialAd_create", "") {
            @Override
            public void onResult(String result) {

            }
        });

        invoke("InterstitialAd_load", String.format("{\"adId\": %d}", adId), new ApiCallback("InterstitialAd_load", "") {
            @Override
            public void onResult(String result) {

            }
        });

        invoke("InterstitialAd_show", String.format("{\"adId\": %d}", adId), new ApiCallback("InterstitialAd_show", "") {
            @Override
            public void onResult(String result) {

            }
        });
    }

    public void presentInterstitialAd(IApiResultListener listener) {
        presentInterstitialAd(listener, false);
    }

    @Override
    public void showLoadingDialog(boolean cancelable, String title) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * Returns this, which is how handleActivityResult reaches each container's own
     * onActivityResult.
     */
    @Override
    public IApiManager getApiManager() {
        return this;
    }

    @Override
    public Context getLetoContext() {
        return _ctx;
    }

    /**
     * No menu button exists here, so an empty rectangle at the origin is returned.
     */
    @Override
    public Rect getMenuButtonBoundingClientRect() {
        return new Rect(0, 0, 0, 0);
    }

    @Override
    public String getFrameworkVersion() {
        return null;
    }

    @Override
    public ViewGroup getAdContainer() {
        return _adContainer;
    }

    @Override
    public ReportTaskManager getReportManager() {
        return null;
    }

    @Override
    public void disableLogEvent(String tag) {

    }

    /**
     * Entry point for module events. No callback is supplied and the intercept result is
     * discarded, so events that need a reply get none.
     */
    @Override
    public void notifyServiceSubscribeHandler(String event, String params, int jsWebviewId) {
        interceptServiceEvent(event, params, jsWebviewId, null);
    }

    @Override
    public boolean onPageEvent(String event, String params) {
        return false;
    }

    @Override
    public void onPageHandleInvoke(String event, String param, IApiCallback callback) {

    }

    @Override
    public void notifyPageSubscribeHandler(String event, String params, int[] jsWebviewIds) {

    }

    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation invocation) {

    }

    @Override
    public void onServiceReady() {

    }

    /**
     * Checks the modules in a fixed order and hands the event to the first one that exists and
     * accepts its name. Returns false when none does, including before any ad method has created a
     * module.
     */
    @Override
    public boolean invoke(String event, String params, IApiCallback callback) {
        if (_videoModule != null && _videoModule.canUseApi(event)) {
            _videoModule.invoke(event, params, callback);
            return true;
        } else if (_extAdModule != null && _extAdModule.canUseApi(event)) {
            _extAdModule.invoke(event, params, callback);
            return true;
        } else if (_feedAdModule != null && _feedAdModule.canUseApi(event)) {
            _feedAdModule.invoke(event, params, callback);
            return true;
        } else if (_interstitialAdModule != null && _interstitialAdModule.canUseApi(event)) {
            _interstitialAdModule.invoke(event, params, callback);
            return true;
        }
        return false;
    }

    /**
     * Forwards to the first existing module that implements OnActivityResultListener, in the same
     * order as invoke, without checking the request code, and stops there.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (_videoModule != null && _videoModule instanceof OnActivityResultListener) {
            _videoModule.onActivityResult(requestCode, resultCode, data);
            return true;
        } else if (_extAdModule != null && _extAdModule instanceof OnActivityResultListener) {
            ((OnActivityResultListener) _extAdModule).onActivityResult(requestCode, resultCode, data);
            return true;
        } else if (_feedAdModule != null && _feedAdModule instanceof OnActivityResultListener) {
            ((OnActivityResultListener) _feedAdModule).onActivityResult(requestCode, resultCode, data);
            return true;
        } else if (_interstitialAdModule != null && _interstitialAdModule instanceof OnActivityResultListener) {
            ((OnActivityResultListener) _interstitialAdModule).onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    @Override
    public String getRunningGameId() {
        return _appConfig.getAppId();
    }

    @Override
    public AppConfig getAppConfig() {
        return _appConfig;
    }

    @Override
    public void killContainer() {

    }

    // translates ad service events into listener callbacks
    private boolean interceptServiceEvent(String eventName, String params, int jsWebViewId, ValueCallback<String> callback) {
        // A close ends the video flow. When isEnded is true the ad is destroyed and success is
        // reported. Otherwise failure is reported with a third argument of true, where the error
        // branch passes false. Either way the listener slot is then cleared.
        if ("onAppRewardedVideoAdClose".equals(eventName)) {
            int adId = 0;
            boolean isEnded = false;

            // Unparsable params leave adId at 0 and isEnded false, so such a close is reported as
            // a failure.
            try {
                JSONObject jsonObject = new JSONObject(params);
                isEnded = jsonObject.optBoolean("isEnded");
                adId = jsonObject.optInt("adId");
            } catch (Throwable ignored) {
            }

            if (isEnded) {
                if (_listener != null) {
                    // The destroy is sent only when a listener is present; with no listener the
                    // ended ad is not destroyed here.
                    invoke("RewardedVideoAd_destroy", String.format("{\"adId\": %d}", adId), new ApiCallback("RewardedVideoAd_destroy", "") {
                        @Override
                        public void onResult(String result) {

                        }
                    });
                    _listener.onApiSuccess(ApiName.SHOW_VIDEO, adId);
                }
            } else {
                if (_listener != null) {
                    _listener.onApiFailed(ApiName.SHOW_VIDEO, adId, true);
                }
            }

            _listener = null;

            return true;
        } else if ("onAppRewardedVideoAdError".equals(eventName)) {
            int adId = 0;

            try {
                JSONObject jsonObject = new JSONObject(params);
                adId = jsonObject.optInt("adId");
            } catch (Throwable ignored) {
            }

            // An error reports failure once and clears the slot, so later events for this ad reach
            // no listener.
            if (_listener != null) {
                _listener.onApiFailed(ApiName.SHOW_VIDEO, adId, false);
                _listener = null;
            }

            return true;
        } else if ("onAppHide".equals(eventName)) {

            // Answered only when a callback is given. From notifyServiceSubscribeHandler it is
            // null, so this branch falls through to return false.
            if (callback != null) {
                callback.onReceiveValue("");
                return true;
            }
        } else if ("onAppExtendedAdLoad".equals(eventName)) {
            // Unlike the video branches, load and error events for extended, feed and interstitial
            // ads leave the listener in place, so it can still receive later results.
            if (_listener != null) {
                int adId = 0;

                try {
                    JSONObject jsonObject = new JSONObject(params);
                    adId = jsonObject.optInt("adId");
                } catch (Throwable ignored) {
                }

                _listener.onApiSuccess(ApiName.LOAD_EXTENDED_AD, adId);
            }
        } else if ("onAppExtendedAdError".equals(eventName)) {
            int adId = 0;

            try {
                JSONObject jsonObject = new JSONObject(params);
                adId = jsonObject.optInt("adId");
            } catch (Throwable ignored) {
            }

            if (_listener != null) {
                _listener.onApiFailed(ApiName.LOAD_EXTENDED_AD, adId, false);
            }
        } else if ("onAppFeedAdLoad".equals(eventName)) {
            if (_listener != null) {
                int adId = 0;

                try {
                    JSONObject jsonObject = new JSONObject(params);
                    adId = jsonObject.optInt("adId");
                } catch (Throwable ignored) {
                }

                _listener.onApiSuccess(ApiName.LOAD_FEED_AD, adId);
            }
        } else if ("onAppFeedAdError".equals(eventName)) {
            int adId = 0;

            try {
                JSONObject jsonObject = new JSONObject(params);
                adId = jsonObject.optInt("adId");
            } catch (Throwable ignored) {
            }

            if (_listener != null) {
                _listener.onApiFailed(ApiName.LOAD_FEED_AD, adId, false);
            }
        } else if ("onAppInterstitialAdError".equals(eventName)) {
            int adId = 0;

            try {
                JSONObject jsonObject = new JSONObject(params);
                adId = jsonObject.optInt("adId");
            } catch (Throwable ignored) {
            }

            if (_listener != null) {
                _listener.onApiFailed(ApiName.PRESENT_INTERSTITIAL_AD, adId, false);
            }
        } else if ("onAppInterstitialAdClose".equals(eventName)) {
            if (_listener != null) {
                int adId = 0;

                try {
                    JSONObject jsonObject = new JSONObject(params);
                    adId = jsonObject.optInt("adId");
                } catch (Throwable ignored) {
                }

                // On close the interstitial is destroyed before success is reported, and only when
                // a listener exists.
                invoke("InterstitialAd_destroy", String.format("{\"adId\": %d}", adId), new ApiCallback("InterstitialAd_destroy", "") {
                    @Override
                    public void onResult(String result) {

                    }
                });

                _listener.onApiSuccess(ApiName.PRESENT_INTERSTITIAL_AD, adId);
            }
        }
        // Only the two rewarded-video events return true; every other branch reaches this line.
        return false;
    }

    /**
     * Each constant carries a fixed integer equal to its declaration position, 0 through 7,
     * returned by getValue.
     */
    public enum ApiName {
        SHOW_VIDEO(0),
        CREATE_EXTENDED_AD(1),
        LOAD_EXTENDED_AD(2),
        SHOW_EXTENDED_AD(3),
        DESTROY_EXTENDED_AD(4),
        LOAD_FEED_AD(5),
        DESTROY_FEED_AD(6),
        PRESENT_INTERSTITIAL_AD(7);

        final int nativeInt;

        ApiName(int i) {
            nativeInt = i;
        }

        public int getValue() {
            return nativeInt;
        }
    }

    @Keep
    public interface IApiResultListener {
        void onApiSuccess(ApiName apiName, Object detail);

        void onApiFailed(ApiName apiName, Object detail, boolean isEnded);
    }

    /**
     * Kept here so settings made before the video module exists are applied when showVideo creates
     * it. Skipping is on by default.
     */
    private boolean _skipIntegralDownload = true;
    private int _videoScene = 0;

    /**
     * Pushes the value to an existing module right away, unlike setVideoScene, which waits for the
     * next showVideo.
     */
    public void setSkipIntegralDownload(boolean skip) {
        _skipIntegralDownload = skip;

        if (_videoModule != null) {
            _videoModule.setSkipIntegralDownload(skip);
        }
    }

    /**
     * Once the module exists, its value is the one reported, so a change made directly on the
     * module shows here.
     */
    public boolean isSkipIntegralDownload() {
        return _videoModule != null ? _videoModule.isSkipIntegralDownload() : _skipIntegralDownload;
    }

    public void setVideoScene(int videoScene) {
        _videoScene = videoScene;
    }

    public int getVideoScene() {
        return _videoScene;
    }

    @Override
    public void reloadContainer(String appId) {

    }

    @Override
    public void pauseContainer() {

    }

    @Override
    public void resumeContainer() {

    }

    @Override
    public void handleCommand(int command) {

    }
}
