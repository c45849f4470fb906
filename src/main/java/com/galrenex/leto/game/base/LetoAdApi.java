/*
 * Exposes ad, coin and withdraw features to a host app without a game page, by acting as its own
 * container and API manager. Each create method builds the module for its ad kind on first need,
 * takes a fresh id from a shared descending counter, sends a named create call through invoke, and
 * returns a handle registered in a per-kind map under that id. Handle methods send further named
 * calls with the id in a JSON payload. Events arriving through notifyServiceSubscribeHandler are
 * matched by name and id back to the handle's callback. Full-screen video and splash handles drive
 * their own ad objects instead of going through invoke, and the config starts small and is filled
 * in by an asynchronous game-info fetch.
 */
package com.galrenex.leto.game.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.ApiCallback;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.api.adext.ExtendedAdModule;
import com.galrenex.leto.game.base.api.adext.FeedAdModule;
import com.galrenex.leto.game.base.api.ad.BannerAdModule;
import com.galrenex.leto.game.base.api.ad.InterstitialAdModule;
import com.galrenex.leto.game.base.api.ad.RewardedVideoModule;
import com.galrenex.leto.game.base.api.be.FullVideoAd;
import com.galrenex.leto.game.base.api.mgc.CoinRedPackModule;
import com.galrenex.leto.game.base.api.mgc.WithdrawModule;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;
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

/**
 * Passes itself to every module constructor, so the same object serves those modules as both
 * container and API manager.
 */
@Keep
public class LetoAdApi implements IApiManager, ILetoGameContainer {
    /**
     * Receives the JSON payload of one event; when it comes from interceptServiceEvent it is null
     * if the event text did not parse.
     */
    @Keep
    public interface ILetoAdApiCallback {
        void onApiEvent(JSONObject data);
    }

    /**
     * Shared id source for every ad and red pack, counting down: the first id is 2147483647 and
     * the next 2147483646, so ids stay distinct across all kinds in one instance and stay far from
     * 0, the value interceptServiceEvent uses when an event has no id.
     */
    private int _nextId = Integer.MAX_VALUE;
    /**
     * Passed to the video module on every createRewardedVideoAd; nothing in this class assigns it,
     * so it stays 0.
     */
    private int _videoScene = 0;
    /**
     * Replaced by rebindContext and set to null by destroy; getLetoContext returns whatever it
     * holds at the time.
     */
    private Context _ctx;
    private AppConfig _appConfig;
    /**
     * Last container given to createBannerAd or createFeedAd; it stays null until one of those
     * overloads is called, and getAdContainer returns it.
     */
    private ViewGroup _adContainer;

    /**
     * Each module is created by the first create or show method of its kind and then reused;
     * invoke only offers calls to modules that exist, so a call for a kind whose module was never
     * created is not handled.
     */
    private RewardedVideoModule _videoModule;
    private FeedAdModule _feedAdModule;
    private InterstitialAdModule _interstitialAdModule;
    private ExtendedAdModule _extAdModule;
    private BannerAdModule _bannerAdModule;
    private WithdrawModule _withdrawModule;
    private CoinRedPackModule _redPackModule;

    /**
     * Full-screen video and splash have no JS API module: their handles drive them directly, and
     * they reach this container through this plain module.
     */
    private AbsModule _adHostModule;

    /**
     * Per-kind registries from id to handle, filled by the handle constructors and read by
     * interceptServiceEvent to deliver events; a handle's destroy removes its entry, after which
     * events for that id are dropped.
     */
    private Map<Integer, RewardedVideo> _videoMap = new HashMap<>();
    private Map<Integer, FeedAd> _feedMap = new HashMap<>();
    private Map<Integer, InterstitialAd> _interstitialMap = new HashMap<>();
    private Map<Integer, ExtendedAd> _extMap = new HashMap<>();
    private Map<Integer, BannerAd> _bannerMap = new HashMap<>();
    private Map<Integer, RedPack> _redPackMap = new HashMap<>();
    private Map<Integer, FullVideo> _fullVideoMap = new HashMap<>();
    private Map<Integer, SplashAd> _splashMap = new HashMap<>();

    /**
     * Static, so one withdraw icon handle is shared by every LetoAdApi instance; being an inner
     * object, it stays bound to the instance that first created it.
     */
    private static WithdrawIcon _inst;

    /**
     * Builds the config from the channel id and logged-in user id, then starts a game-info fetch
     * whose result completes the config later through updateAppInfo.
     */
    public LetoAdApi(Context context) {
        _ctx = context;

        _appConfig = new AppConfig(BaseAppUtil.getChannelID(_ctx), LoginManager.getUserId(_ctx));
        // Ads count as enabled until fetched game info replaces this with its own open-ad flag; if
        // the fetch fails the value stays true.
        _appConfig.setAdEnabled(true);
        GetGameInfoInteract.getGameInfo(_ctx, _appConfig.getAppId(), new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel model) {
                updateAppInfo(model);
            }

            // A failed fetch is ignored, leaving the config with only channel id, user id and the
            // enabled flag.
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    /**
     * Copies the fetched game fields into the shared config; a null model leaves the config
     * untouched and fires no update event.
     */
    private void updateAppInfo(GameModel appInfo) {
        if (appInfo != null) {
            _appConfig.setApkUrl(appInfo.getApkurl());
            _appConfig.setPackageName(appInfo.getApkpackagename());
            _appConfig.setGameName(appInfo.getName());
            _appConfig.setIsCPS(appInfo.getIs_cps());
            _appConfig.setSplashUrl(appInfo.getSplash_pic());
            _appConfig.setIsKpAd(appInfo.getIs_kp_ad());
            _appConfig.setIsCPS(appInfo.getIs_cps());
            _appConfig.setIsMore(appInfo.getIs_more());
            _appConfig.setIconUrl(appInfo.getIcon());
            _appConfig.setShareUrl(appInfo.getShare_url());
            _appConfig.setShareMessage(appInfo.getShare_msg());
            _appConfig.setShareTitle(appInfo.getShare_title());
            _appConfig.setShareType(appInfo.getShare_type());
            _appConfig.setIsCollect(appInfo.getIs_collect());
            _appConfig.setClassify(appInfo.getClassify());
            _appConfig.setHighrewardcoin(appInfo.getHighrewardcoin());
            _appConfig.setGuessYouLikeEnabled(appInfo.getIs_like() == 1);
            // Only an is_open_ad of exactly 1 keeps ads on; 0, 2 or any other value turns them
            // off.
            _appConfig.setAdEnabled(appInfo.is_open_ad == 1);

            // coin red packet
            _appConfig.setGame_reward_type(appInfo.getGame_reward_type());
            _appConfig.setIs_show_hb(appInfo.getIs_show_hb());
            _appConfig.setIs_show_task(appInfo.getIs_show_task());
            _appConfig.setIs_show_withdrawicon(appInfo.getIs_show_withdrawicon());
            _appConfig.setDefault_x(appInfo.getDefault_x());
            _appConfig.setDefault_y(appInfo.getDefault_y());
            // Fired after every field is set, so listeners see the whole new config at once rather
            // than a partly updated one.
            _appConfig.triggerUpdatedEvent();
        }
    }

    /**
     * Handle for one banner ad: show, hide and destroy send named calls carrying its id, and the
     * trigger methods, called from interceptServiceEvent, forward load, error, resize, show, click
     * and close events to one callback slot each.
     */
    @Keep
    public class BannerAd {
        private int _adId;
        private ILetoAdApiCallback _showCb;
        private ILetoAdApiCallback _clickCb;
        private ILetoAdApiCallback _closeCb;

        private ILetoAdApiCallback _loadCb;
        private ILetoAdApiCallback _resizeCb;
        private ILetoAdApiCallback _errorCb;

        /**
         * Registering in the constructor is what lets events for this id reach the handle; a
         * second handle with the same id would replace the first in the map.
         */
        private BannerAd(int adId) {
            _adId = adId;

            _bannerMap.put(_adId, this);
        }

        /**
         * The payload is built by formatting the id, so id 2147483647 gives {"adId": 2147483647};
         * the call's result is ignored.
         */
        public void show() {
            invoke("BannerAd_show", String.format("{\"adId\": %d}", _adId), new ApiCallback("BannerAd_show", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        public void hide() {
            invoke("BannerAd_hide", String.format("{\"adId\": %d}", _adId), new ApiCallback("BannerAd_hide", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        /**
         * Sends the destroy call first and only then unregisters, so an event the module raises
         * synchronously while handling that call can still reach this handle.
         */
        public void destroy() {
            invoke("BannerAd_destroy", String.format("{\"adId\": %d}", _adId), new ApiCallback("BannerAd_destroy", "") {
                @Override
                public void onResult(String out) {
                }
            });

            _bannerMap.remove(_adId);
        }

        /**
         * Does nothing when no load callback is set; the event is not kept for a callback
         * registered later.
         */
        public void triggerLoad(JSONObject data) {
            if (_loadCb != null) {
                _loadCb.onApiEvent(data);
            }
        }

        public void triggerError(JSONObject data) {
            if (_errorCb != null) {
                _errorCb.onApiEvent(data);
            }
        }

        public void triggerResize(JSONObject data) {
            if (_resizeCb != null) {
                _resizeCb.onApiEvent(data);
            }
        }

        /**
         * Each on setter holds a single callback; setting it again replaces the earlier one, and
         * passing null turns the event off.
         */
        public void onLoad(ILetoAdApiCallback cb) {
            _loadCb = cb;
        }

        public void onError(ILetoAdApiCallback cb) {
            _errorCb = cb;
        }

        public void onResize(ILetoAdApiCallback cb) {
            _resizeCb = cb;
        }

        public void triggerShow(JSONObject data) {
            if (_showCb != null) {
                _showCb.onApiEvent(data);
            }
        }

        public void onShow(ILetoAdApiCallback cb) {
            _showCb = cb;
        }

        public void triggerClick(JSONObject data) {
            if (_clickCb != null) {
                _clickCb.onApiEvent(data);
            }
        }

        public void onClick(ILetoAdApiCallback cb) {
            _clickCb = cb;
        }

        public void triggerClose(JSONObject data) {
            if (_closeCb != null) {
                _closeCb.onApiEvent(data);
            }
        }

        public void onClose(ILetoAdApiCallback cb) {
            _closeCb = cb;
        }
    }

    /**
     * Handle for the floating withdraw icon; unlike the ad handles, its calls carry no id.
     */
    @Keep
    public class WithdrawIcon {
        private WithdrawIcon() {

        }

        /**
         * Lets destroy tell whether the shared static icon belongs to the instance being
         * destroyed.
         */
        private LetoAdApi owner() {
            return LetoAdApi.this;
        }

        /**
         * A null appData is sent as an empty object; otherwise the caller's object is sent as it
         * is, with no id added.
         */
        public void show(JSONObject appData) {
            if (appData == null) {
                appData = new JSONObject();
            }

            invoke("WithdrawIcon_show", appData.toString(), new ApiCallback("WithdrawIcon_show", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        public void hide() {
            // Sends an empty string rather than a JSON object, as getUserCoin and showWithdraw
            // also do.
            invoke("WithdrawIcon_hide", "", new ApiCallback("WithdrawIcon_hide", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }
    }

    /**
     * Handle for one rewarded video: load, show and destroy are routed through invoke to the video
     * module, and interceptServiceEvent delivers load, error, close, show and click events to it
     * by id.
     */
    @Keep
    public class RewardedVideo {
        private int _adId;
        private ILetoAdApiCallback _showCb;
        private ILetoAdApiCallback _clickCb;
        private ILetoAdApiCallback _loadCb;
        private ILetoAdApiCallback _closeCb;
        private ILetoAdApiCallback _errorCb;

        private RewardedVideo(int adId) {
            _adId = adId;

            _videoMap.put(_adId, this);
        }

        /**
         * The show call is sent whether or not load was called first; what happens then is decided
         * by the video module.
         */
        public void show() {
            invoke("RewardedVideoAd_show", String.format("{\"adId\": %d}", _adId), new ApiCallback("RewardedVideoAd_show", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        public void load() {
            invoke("RewardedVideoAd_load", String.format("{\"adId\": %d}", _adId), new ApiCallback("RewardedVideoAd_load", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        /**
         * After destroy the Java object can still be called, but events for its id are no longer
         * delivered to it.
         */
        public void destroy() {
            invoke("RewardedVideoAd_destroy", String.format("{\"adId\": %d}", _adId), new ApiCallback("RewardedVideoAd_destroy", "") {
                @Override
                public void onResult(String out) {
                }
            });

            _videoMap.remove(_adId);
        }

        public void triggerLoad(JSONObject data) {
            if (_loadCb != null) {
                _loadCb.onApiEvent(data);
            }
        }

        public void triggerError(JSONObject data) {
            if (_errorCb != null) {
                _errorCb.onApiEvent(data);
            }
        }

        public void triggerClose(JSONObject data) {
            if (_closeCb != null) {
                _closeCb.onApiEvent(data);
            }
        }

        public void onLoad(ILetoAdApiCallback cb) {
            _loadCb = cb;
        }

        public void onError(ILetoAdApiCallback cb) {
            _errorCb = cb;
        }

        public void onClose(ILetoAdApiCallback cb) {
            _closeCb = cb;
        }

        public void triggerShow(JSONObject data) {
            if (_showCb != null) {
                _showCb.onApiEvent(data);
            }
        }

        public void onShow(ILetoAdApiCallback cb) {
            _showCb = cb;
        }

        public void triggerClick(JSONObject data) {
            if (_clickCb != null) {
                _clickCb.onApiEvent(data);
            }
        }

        public void onClick(ILetoAdApiCallback cb) {
            _clickCb = cb;
        }
    }

    /**
     * Handle for one full-screen video, registered in _fullVideoMap for its events.
     */
    @Keep
    public class FullVideo {
        private int _adId;
        private FullVideoAd _ad;
        private ILetoAdApiCallback _loadCb;
        private ILetoAdApiCallback _errorCb;
        private ILetoAdApiCallback _closeCb;
        private ILetoAdApiCallback _showCb;
        private ILetoAdApiCallback _clickCb;

        /**
         * Keeps the ad object built by createFullVideoAd; load and show call that object directly
         * and bypass invoke, so they do not depend on any routed module.
         */
        private FullVideo(int adId, FullVideoAd ad) {
            _adId = adId;
            _ad = ad;

            _fullVideoMap.put(_adId, this);
        }

        public void load() {
            _ad.load();
        }

        public void show() {
            _ad.show();
        }

        public void triggerLoad(JSONObject data) {
            if (_loadCb != null) {
                _loadCb.onApiEvent(data);
            }
        }

        public void triggerError(JSONObject data) {
            if (_errorCb != null) {
                _errorCb.onApiEvent(data);
            }
        }

        public void triggerClose(JSONObject data) {
            if (_closeCb != null) {
                _closeCb.onApiEvent(data);
            }
        }

        public void triggerShow(JSONObject data) {
            if (_showCb != null) {
                _showCb.onApiEvent(data);
            }
        }

        public void triggerClick(JSONObject data) {
            if (_clickCb != null) {
                _clickCb.onApiEvent(data);
            }
        }

        public void onLoad(ILetoAdApiCallback cb) {
            _loadCb = cb;
        }

        public void onError(ILetoAdApiCallback cb) {
            _errorCb = cb;
        }

        public void onClose(ILetoAdApiCallback cb) {
            _closeCb = cb;
        }

        public void onShow(ILetoAdApiCallback cb) {
            _showCb = cb;
        }

        public void onClick(ILetoAdApiCallback cb) {
            _clickCb = cb;
        }
    }

    /**
     * Handle for one splash ad, registered in _splashMap for its events.
     */
    @Keep
    public class SplashAd {
        private int _adId;
        private com.galrenex.leto.game.base.api.be.SplashAd _ad;
        private ILetoAdApiCallback _loadCb;
        private ILetoAdApiCallback _errorCb;
        private ILetoAdApiCallback _closeCb;
        private ILetoAdApiCallback _clickCb;

        /**
         * Holds the splash ad built with the host's container by createSplashAd; the id sent at
         * create time is what links that ad's events back to this handle.
         */
        private SplashAd(int adId, com.galrenex.leto.game.base.api.be.SplashAd ad) {
            _adId = adId;
            _ad = ad;

            _splashMap.put(_adId, this);
        }

        public void load() {
            _ad.load();
        }

        public void show() {
            _ad.show();
        }

        public void triggerLoad(JSONObject data) {
            if (_loadCb != null) {
                _loadCb.onApiEvent(data);
            }
        }

        public void triggerError(JSONObject data) {
            if (_errorCb != null) {
                _errorCb.onApiEvent(data);
            }
        }

        public void triggerClose(JSONObject data) {
            if (_closeCb != null) {
                _closeCb.onApiEvent(data);
            }
        }

        public void triggerClick(JSONObject data) {
            if (_clickCb != null) {
                _clickCb.onApiEvent(data);
            }
        }

        public void onLoad(ILetoAdApiCallback cb) {
            _loadCb = cb;
        }

        public void onError(ILetoAdApiCallback cb) {
            _errorCb = cb;
        }

        public void onClose(ILetoAdApiCallback cb) {
            _closeCb = cb;
        }

        public void onClick(ILetoAdApiCallback cb) {
            _clickCb = cb;
        }
    }

    /**
     * Handle for one feed ad; unlike banner and rewarded video, its show takes the caller's JSON
     * and adds the id to it.
     */
    @Keep
    public class FeedAd {
        private int _adId;
        private ILetoAdApiCallback _showCb;
        private ILetoAdApiCallback _clickCb;
        private ILetoAdApiCallback _closeCb;
        private ILetoAdApiCallback _loadCb;
        private ILetoAdApiCallback _errorCb;

        private FeedAd(int adId) {
            _adId = adId;

            _feedMap.put(_adId, this);
        }

        public void show(JSONObject appData) {
            try {
                if (appData == null) {
                    appData = new JSONObject();
                }
                // Writes the id into the caller's own object, replacing any adId already there, so
                // the object passed in is changed.
                appData.put("adId", _adId);

                // Reached only when put succeeded; a JSONException skips the call without any
                // error reaching the caller.
                invoke("FeedAd_show", appData.toString(), new ApiCallback("FeedAd_show", "") {
                    @Override
                    public void onResult(String out) {
                    }
                });
            } catch (JSONException e) {
            }
        }

        public void hide() {
            invoke("FeedAd_hide", String.format("{\"adId\": %d}", _adId), new ApiCallback("FeedAd_hide", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        public void load() {
            invoke("FeedAd_load", String.format("{\"adId\": %d}", _adId), new ApiCallback("FeedAd_load", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        public void destroy() {
            invoke("FeedAd_destroy", String.format("{\"adId\": %d}", _adId), new ApiCallback("FeedAd_destroy", "") {
                @Override
                public void onResult(String out) {
                }
            });

            _feedMap.remove(_adId);
        }

        public void triggerLoad(JSONObject data) {
            if (_loadCb != null) {
                _loadCb.onApiEvent(data);
            }
        }

        public void triggerError(JSONObject data) {
            if (_errorCb != null) {
                _errorCb.onApiEvent(data);
            }
        }

        public void onLoad(ILetoAdApiCallback cb) {
            _loadCb = cb;
        }

        public void onError(ILetoAdApiCallback cb) {
            _errorCb = cb;
        }

        public void triggerShow(JSONObject data) {
            if (_showCb != null) {
                _showCb.onApiEvent(data);
            }
        }

        public void onShow(ILetoAdApiCallback cb) {
            _showCb = cb;
        }

        public void triggerClick(JSONObject data) {
            if (_clickCb != null) {
                _clickCb.onApiEvent(data);
            }
        }

        public void onClick(ILetoAdApiCallback cb) {
            _clickCb = cb;
        }

        public void triggerClose(JSONObject data) {
            if (_closeCb != null) {
                _closeCb.onApiEvent(data);
            }
        }

        public void onClose(ILetoAdApiCallback cb) {
            _closeCb = cb;
        }
    }

    /**
     * Handle for one scene red packet made by showSceneRedPack; close is its only event, and it
     * unregisters itself when that event arrives.
     */
    @Keep
    public class RedPack {
        private int _redPackId;
        private ILetoAdApiCallback _closeCb;

        private RedPack(int redPackId) {
            _redPackId = redPackId;
            _redPackMap.put(_redPackId, this);
        }

        /**
         * Runs the close callback and then drops the entry, so a repeated close event for the same
         * id finds nothing and calls no callback.
         */
        public void triggerClose(JSONObject data) {
            if (_closeCb != null) {
                _closeCb.onApiEvent(data);
            }
            _redPackMap.remove(_redPackId);
        }

        public void onClose(ILetoAdApiCallback cb) {
            _closeCb = cb;
        }

    }

    /**
     * Handle for one interstitial ad; besides the events routed from interceptServiceEvent it has
     * a destroy event, raised only by its own destroy method.
     */
    @Keep
    public class InterstitialAd {
        private int _adId;
        private ILetoAdApiCallback _showCb;
        private ILetoAdApiCallback _clickCb;
        private ILetoAdApiCallback _destroyCb;
        private ILetoAdApiCallback _loadCb;
        private ILetoAdApiCallback _errorCb;
        private ILetoAdApiCallback _closeCb;

        private InterstitialAd(int adId) {
            _adId = adId;

            _interstitialMap.put(_adId, this);
        }

        public void show() {
            invoke("InterstitialAd_show", String.format("{\"adId\": %d}", _adId), new ApiCallback("InterstitialAd_show", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        public void load() {
            invoke("InterstitialAd_load", String.format("{\"adId\": %d}", _adId), new ApiCallback("InterstitialAd_load", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        public void destroy() {
            invoke("InterstitialAd_destroy", String.format("{\"adId\": %d}", _adId), new ApiCallback("InterstitialAd_destroy", "") {
                @Override
                public void onResult(String out) {
                }
            });

            // Raised locally with an empty object right after the destroy call is sent, whatever
            // that call's result, and before the id is unregistered.
            triggerDestroy(new JSONObject());

            _interstitialMap.remove(_adId);
        }

        public void triggerLoad(JSONObject data) {
            if (_loadCb != null) {
                _loadCb.onApiEvent(data);
            }
        }

        public void triggerError(JSONObject data) {
            if (_errorCb != null) {
                _errorCb.onApiEvent(data);
            }
        }

        public void triggerClose(JSONObject data) {
            if (_closeCb != null) {
                _closeCb.onApiEvent(data);
            }
        }

        public void onLoad(ILetoAdApiCallback cb) {
            _loadCb = cb;
        }

        public void onError(ILetoAdApiCallback cb) {
            _errorCb = cb;
        }

        public void onClose(ILetoAdApiCallback cb) {
            _closeCb = cb;
        }

        public void triggerShow(JSONObject data) {
            if (_showCb != null) {
                _showCb.onApiEvent(data);
            }
        }

        public void onShow(ILetoAdApiCallback cb) {
            _showCb = cb;
        }

        public void triggerClick(JSONObject data) {
            if (_clickCb != null) {
                _clickCb.onApiEvent(data);
            }
        }

        public void onClick(ILetoAdApiCallback cb) {
            _clickCb = cb;
        }

        public void triggerDestroy(JSONObject data) {
            if (_destroyCb != null) {
                _destroyCb.onApiEvent(data);
            }
        }

        public void onDestroy(ILetoAdApiCallback cb) {
            _destroyCb = cb;
        }
    }

    /**
     * Handle for one extended ad, which adds coin, title and notify calls and three extra
     * close-type events on top of load and error.
     */
    @Keep
    public class ExtendedAd {
        private int _adId;

        private ILetoAdApiCallback _loadCb;
        private ILetoAdApiCallback _errorCb;
        private ILetoAdApiCallback _closeCb;
        private ILetoAdApiCallback _customCloseCb;
        private ILetoAdApiCallback _videoCloseCb;
        private ILetoAdApiCallback _normalClaimCb;

        private ExtendedAd(int adId) {
            _adId = adId;

            _extMap.put(_adId, this);
        }

        /**
         * Same id handling as FeedAd.show: the id is written into the caller's object, and a
         * JSONException drops the call silently.
         */
        public void show(JSONObject appData) {
            try {
                if (appData == null) {
                    appData = new JSONObject();
                }
                appData.put("adId", _adId);

                invoke("ExtendedAd_show", appData.toString(), new ApiCallback("ExtendedAd_show", "") {
                    @Override
                    public void onResult(String out) {
                    }
                });
            } catch (JSONException e) {
            }
        }

        public void load() {
            invoke("ExtendedAd_load", String.format("{\"adId\": %d}", _adId), new ApiCallback("ExtendedAd_load", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        public void destroy() {
            invoke("ExtendedAd_destroy", String.format("{\"adId\": %d}", _adId), new ApiCallback("ExtendedAd_destroy", "") {
                @Override
                public void onResult(String out) {
                }
            });

            _extMap.remove(_adId);
        }

        public void updateMyCoin() {
            invoke("ExtendedAd_updateMyCoin", String.format("{\"adId\": %d}", _adId), new ApiCallback("ExtendedAd_updateMyCoin", "") {
                @Override
                public void onResult(String out) {
                }
            });
        }

        /**
         * A null title becomes the text null before quoting, so the payload holds the string
         * "null" rather than a JSON null.
         */
        public void updateVideoButtonTitle(String title) {
            // quote the title so that quotes or backslashes in it keep the JSON valid
            invoke("ExtendedAd_updateVideoButtonTitle", String.format("{\"adId\": %d, \"title\": %s}", _adId, JSONObject.quote(String.valueOf(title))),
                    new ApiCallback("ExtendedAd_updateVideoButtonTitle", "") {
                        @Override
                        public void onResult(String out) {
                        }
                    });
        }

        public void updateTitle(String title) {
            // quote the title so that quotes or backslashes in it keep the JSON valid
            invoke("ExtendedAd_updateTitle", String.format("{\"adId\": %d, \"title\": %s}", _adId, JSONObject.quote(String.valueOf(title))),
                    new ApiCallback("ExtendedAd_updateTitle", "") {
                        @Override
                        public void onResult(String out) {
                        }
                    });
        }

        /**
         * The action goes out as a bare integer, so id 2147483646 with action 3 gives {"adId":
         * 2147483646, "action": 3}.
         */
        public void notify(int action) {
            invoke("ExtendedAd_notify", String.format("{\"adId\": %d, \"action\": %d}", _adId, action),
                    new ApiCallback("ExtendedAd_notify", "") {
                        @Override
                        public void onResult(String out) {
                        }
                    });
        }

        public void triggerLoad(JSONObject data) {
            if (_loadCb != null) {
                _loadCb.onApiEvent(data);
            }
        }

        public void triggerError(JSONObject data) {
            if (_errorCb != null) {
                _errorCb.onApiEvent(data);
            }
        }

        public void triggerClose(JSONObject data) {
            if (_closeCb != null) {
                _closeCb.onApiEvent(data);
            }
        }

        /**
         * Custom close, video close and normal claim each have their own event name in
         * interceptServiceEvent and their own callback slot.
         */
        public void triggerCustomClose(JSONObject data) {
            if (_customCloseCb != null) {
                _customCloseCb.onApiEvent(data);
            }
        }

        public void triggerVideoClose(JSONObject data) {
            if (_videoCloseCb != null) {
                _videoCloseCb.onApiEvent(data);
            }
        }

        public void triggerNormalClaim(JSONObject data) {
            if (_normalClaimCb != null) {
                _normalClaimCb.onApiEvent(data);
            }
        }

        public void onLoad(ILetoAdApiCallback cb) {
            _loadCb = cb;
        }

        public void onError(ILetoAdApiCallback cb) {
            _errorCb = cb;
        }

        public void onClose(ILetoAdApiCallback cb) {
            _closeCb = cb;
        }

        public void onCustomClose(ILetoAdApiCallback cb) {
            _customCloseCb = cb;
        }

        public void onVideoClose(ILetoAdApiCallback cb) {
            _videoCloseCb = cb;
        }

        public void onNormalClaim(ILetoAdApiCallback cb) {
            _normalClaimCb = cb;
        }
    }

    /**
     * Returns null without sending anything when data lacks local_limits; a null data is treated
     * as an empty object and so also returns null.
     */
    public RedPack showSceneRedPack(JSONObject data) {
        if (_redPackModule == null) {
            _redPackModule = new CoinRedPackModule(this);
        }

        if (data == null) {
            data = new JSONObject();
        }
        if (!data.has("local_limits")) {
            return null;
        }
        // The id is taken only after the local_limits check, so a rejected call uses up no id.
        int redPackId = _nextId--;
        try {
            // Sets mode and redPackId on the caller's object, overwriting any values it had; a
            // failed put is ignored and the call is still sent.
            data.put("mode", "SCENE_LOCAL_LIMIT");
            data.put("redPackId", redPackId);
        } catch (JSONException e) {

        }
        invoke("showRedPack", data.toString(), new ApiCallback("showRedPack", "") {
            @Override
            public void onResult(String out) {

            }
        });

        // The returned handle receives onAppRedPackClose events, which are matched on redPackId
        // rather than adId.
        return new RedPack(redPackId);
    }

    /**
     * Sends the coin amount to the red pack module, creating it on first use; cb receives the
     * module's result text parsed as JSON.
     */
    public void addCoin(int coin, ILetoAdApiCallback cb) {
        if (_redPackModule == null) {
            _redPackModule = new CoinRedPackModule(this);
        }

        JSONObject data = new JSONObject();
        try {
            data.put("coin", coin);
        } catch (JSONException e) {
        }
        invoke("addCoin", data.toString(), new ApiCallback("addCoin", "") {
            @Override
            public void onResult(String out) {
                // A null cb, or a result that is not a JSON object, means nothing is reported; the
                // parse error is swallowed.
                try {
                    if (cb != null) {
                        JSONObject data = new JSONObject(out);
                        cb.onApiEvent(data);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Same flow as addCoin but with an empty payload.
     */
    public void getUserCoin(ILetoAdApiCallback cb) {
        if (_redPackModule == null) {
            _redPackModule = new CoinRedPackModule(this);
        }

        invoke("getUserCoin", "", new ApiCallback("getUserCoin", "") {
            @Override
            public void onResult(String out) {
                try {
                    if (cb != null) {
                        JSONObject data = new JSONObject(out);
                        cb.onApiEvent(data);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Creates the withdraw module on first use and sends the show call; its result is ignored.
     */
    public void showWithdraw() {
        if (_withdrawModule == null) {
            _withdrawModule = new WithdrawModule(this);
        }
        invoke("showWithdraw", "", new ApiCallback("showWithdraw", "") {
            @Override
            public void onResult(String out) {
            }
        });
    }

    /**
     * Sends a create call with the given style on every call, but always returns the one shared
     * icon handle.
     */
    public WithdrawIcon createWithdrawIcon(int styleId) {
        if (_withdrawModule == null) {
            _withdrawModule = new WithdrawModule(this);
        }
        JSONObject jsonStyle = new JSONObject();
        try {
            jsonStyle.put("styleId", styleId);
        } catch (JSONException e) {

        }
        invoke("WithdrawIcon_create", jsonStyle.toString(), new ApiCallback("WithdrawIcon_create", "") {
            @Override
            public void onResult(String out) {
            }
        });

        // The first instance to reach this owns the icon; later instances get that same handle,
        // whose show and hide still go through the owner's invoke.
        if (_inst == null) {
            _inst = new WithdrawIcon();
        }
        return _inst;
    }

    /**
     * Resets two settings on the video module on every call, even when the module already exists,
     * before taking a new id.
     */
    public RewardedVideo createRewardedVideoAd() {
        if (_videoModule == null) {
            _videoModule = new RewardedVideoModule(this);
        }

        _videoModule.setSkipIntegralDownload(true);
        _videoModule.setVideoScene(_videoScene);

        int adId = _nextId--;

        invoke("RewardedVideoAd_create", String.format("{\"adId\": %d}", adId), new ApiCallback("RewardedVideoAd_create", "") {
            @Override
            public void onResult(String out) {
            }
        });

        return new RewardedVideo(adId);
    }

    /**
     * Later ads are made for this context (the host's current activity).
     */
    public void rebindContext(Context context) {
        _ctx = context;
    }

    /**
     * The banner is shown at the bottom of the screen; the container is where the host wants it.
     */
    public BannerAd createBannerAd(ViewGroup container) {
        // Stored before the banner is created, so getAdContainer already returns it while the
        // create call runs.
        _adContainer = container;
        return createBannerAd();
    }

    /**
     * Without a container argument, _adContainer keeps whatever an earlier call stored, which may
     * be null.
     */
    public BannerAd createBannerAd() {
        if (_bannerAdModule == null) {
            _bannerAdModule = new BannerAdModule(this);
        }

        int adId = _nextId--;

        invoke("BannerAd_create", String.format("{\"adId\": %d}", adId), new ApiCallback("BannerAd_create", "") {
            @Override
            public void onResult(String out) {
            }
        });

        return new BannerAd(adId);
    }

    /**
     * Puts a fresh id into the caller's appData, or into a new object if it is null, and sends
     * that object as the create payload.
     */
    public ExtendedAd createExtendedAd(JSONObject appData) {
        if (_extAdModule == null) {
            _extAdModule = new ExtendedAdModule(this);
        }

        // The id is taken before put, so if put fails the handle still gets the new id even though
        // the payload lacks it.
        int adId = 0;
        try {
            if (appData == null) {
                appData = new JSONObject();
            }
            adId = _nextId--;
            appData.put("adId", adId);
        } catch (JSONException e) {
        }

        invoke("ExtendedAd_create", appData.toString(), new ApiCallback("ExtendedAd_create", "") {
            @Override
            public void onResult(String out) {
            }
        });

        return new ExtendedAd(adId);
    }

    /**
     * The host's container and extras are not used: the feed ad view is shown where FeedAd.show
     * puts it.
     */
    public FeedAd createFeedAd(JSONObject appData, ViewGroup container, Map<String, Object> extras) {
        // The container is stored in _adContainer for getAdContainer; extras is not read.
        _adContainer = container;
        return createFeedAd(appData);
    }

    /**
     * Same id handling as createExtendedAd: the caller's object gains the adId and is sent as the
     * create payload.
     */
    public FeedAd createFeedAd(JSONObject appData) {
        if (_feedAdModule == null) {
            _feedAdModule = new FeedAdModule(this);
        }

        int adId = 0;
        try {
            if (appData == null) {
                appData = new JSONObject();
            }
            adId = _nextId--;
            appData.put("adId", adId);
        } catch (JSONException e) {
        }

        invoke("FeedAd_create", appData.toString(), new ApiCallback("FeedAd_create", "") {
            @Override
            public void onResult(String out) {
            }
        });

        return new FeedAd(adId);
    }

    /**
     * Same pattern as createBannerAd: module on first use, fresh id, create call, registered
     * handle.
     */
    public InterstitialAd createInterstitialAd() {
        if (_interstitialAdModule == null) {
            _interstitialAdModule = new InterstitialAdModule(this);
        }

        int adId = _nextId--;

        invoke("InterstitialAd_create", String.format("{\"adId\": %d}", adId), new ApiCallback("InterstitialAd_create", "") {
            @Override
            public void onResult(String out) {
            }
        });

        return new InterstitialAd(adId);
    }

    /**
     * Builds the ad object directly with the shared host module and the config, then creates it
     * with a payload holding only the id; nothing is added to invoke's routing.
     */
    public FullVideo createFullVideoAd() {
        int adId = _nextId--;
        FullVideoAd ad = new FullVideoAd(getAdHostModule(), _appConfig);
        ad.create(adData(adId));
        return new FullVideo(adId, ad);
    }

    /**
     * The splash is shown in the host's container.
     */
    public SplashAd createSplashAd(ViewGroup container) {
        // Same as createFullVideoAd, except that the splash ad object also receives the host's
        // container.
        int adId = _nextId--;
        com.galrenex.leto.game.base.api.be.SplashAd ad = new com.galrenex.leto.game.base.api.be.SplashAd(getAdHostModule(), _appConfig, container);
        ad.create(adData(adId));
        return new SplashAd(adId, ad);
    }

    /**
     * Created once and shared by every full-screen video and splash ad; the anonymous subclass
     * adds nothing to AbsModule.
     */
    private AbsModule getAdHostModule() {
        if (_adHostModule == null) {
            _adHostModule = new AbsModule(this) {
            };
        }
        return _adHostModule;
    }

    /**
     * Builds a payload such as {"adId": 2147483647}; put only throws for a null key, so the catch
     * is not reached here.
     */
    private static JSONObject adData(int adId) {
        JSONObject data = new JSONObject();
        try {
            data.put("adId", adId);
        } catch (JSONException e) {
        }
        return data;
    }

    /**
     * Releases only the video, feed and extended modules, the context, the config and the shared
     * withdraw icon if this instance created it.
     * getRunningGameId and getLetoContext read these fields, so this instance should not be used
     * afterwards.
     */
    public void destroy() {
        // Once these are null, invoke no longer offers calls from rewarded video, feed or extended
        // handles to these modules.
        _videoModule = null;
        _feedAdModule = null;
        _extAdModule = null;
        // Clears the static icon only when this instance owns it, so destroying another instance
        // leaves the owner's icon in place.
        if (_inst != null && _inst.owner() == this) {
            _inst = null;
        }

        _ctx = null;
        _appConfig = null;
    }

    /**
     * This object keeps no page, web view or dialog, so this and the other empty container hooks
     * below do nothing.
     */
    @Override
    public void handleCommand(int cmd) {

    }

    @Override
    public boolean onPageEvent(String evtName, String evtData) {
        return false;
    }

    /**
     * Reads the app id from the config built in the constructor.
     */
    @Override
    public String getRunningGameId() {
        return _appConfig.getAppId();
    }

    @Override
    public AppConfig getAppConfig() {
        return _appConfig;
    }

    /**
     * Reports an empty rectangle at the origin, since this container has no menu button.
     */
    @Override
    public Rect getMenuButtonBoundingClientRect() {
        return new Rect(0, 0, 0, 0);
    }

    @Override
    public void disableLogEvent(String eventId) {

    }

    @Override
    public void notifyPageSubscribeHandler(String evtName, String jsonData, int[] webViewIds) {

    }

    /**
     * Routes one service event to the handle registered under its id: the event name picks the map
     * and the trigger method, adId picks the entry (redPackId for red packets), and unknown names
     * or ids do nothing.
     */
    private boolean interceptServiceEvent(String evtName, String jsonData, int serviceId, ValueCallback<String> callback) {
        // Unparseable or null jsonData leaves data null; the optInt calls below then throw, are
        // caught, and both ids stay 0, so no handle matches.
        JSONObject data = null;
        try {
            data = new JSONObject(jsonData);
        } catch (Throwable e) {
        }

        // 0 stands for absent: optInt returns it for a missing or non-numeric key, and ids handed
        // out count down from Integer.MAX_VALUE.
        int adId = 0;
        int redPackId = 0;
        try {
            adId = data.optInt("adId", 0);
        } catch (Throwable e) {
        }
        try {
            redPackId = data.optInt("redPackId", 0);
        } catch (Throwable e) {

        }
        // The default case is listed first but still only matches names that no other case lists;
        // case order has no effect.
        switch (evtName) {
            default:
                break;
            case "onAppRewardedVideoAdLoad":
                RewardedVideo videoLoad = _videoMap.get(adId);
                if (videoLoad != null) {
                    videoLoad.triggerLoad(data);
                }
                break;
            case "onAppRewardedVideoAdClose":
                RewardedVideo videoClose = _videoMap.get(adId);
                if (videoClose != null) {
                    videoClose.triggerClose(data);
                }
                break;
            case "onAppRewardedVideoAdError":
                RewardedVideo videoError = _videoMap.get(adId);
                if (videoError != null) {
                    videoError.triggerError(data);
                }
                break;
            case "onAppFeedAdLoad":
                FeedAd feedAdLoad = _feedMap.get(adId);
                if (feedAdLoad != null) {
                    feedAdLoad.triggerLoad(data);
                }
                break;
            case "onAppFeedAdError":
                FeedAd feedAdError = _feedMap.get(adId);
                if (feedAdError != null) {
                    feedAdError.triggerError(data);
                }
                break;
            case "onAppInterstitialAdLoad":
                InterstitialAd interstitialLoad = _interstitialMap.get(adId);
                if (interstitialLoad != null) {
                    interstitialLoad.triggerLoad(data);
                }
                break;
            case "onAppInterstitialAdClose":
                InterstitialAd interstitialClose = _interstitialMap.get(adId);
                if (interstitialClose != null) {
                    interstitialClose.triggerClose(data);
                }
                break;
            case "onAppInterstitialAdError":
                InterstitialAd interstitialError = _interstitialMap.get(adId);
                if (interstitialError != null) {
                    interstitialError.triggerError(data);
                }
                break;
            case "onAppExtendedAdLoad":
                ExtendedAd extLoad = _extMap.get(adId);
                if (extLoad != null) {
                    extLoad.triggerLoad(data);
                }
                break;
            case "onAppExtendedAdError":
                ExtendedAd extError = _extMap.get(adId);
                if (extError != null) {
                    extError.triggerError(data);
                }
                break;
            case "onAppExtendedAdCustomClose":
                ExtendedAd extCustomClose = _extMap.get(adId);
                if (extCustomClose != null) {
                    extCustomClose.triggerCustomClose(data);
                }
                break;
            case "onAppExtendedAdVideoClose":
                ExtendedAd extVideoClose = _extMap.get(adId);
                if (extVideoClose != null) {
                    extVideoClose.triggerVideoClose(data);
                }
                break;
            case "onAppExtendedAdNormalClaim":
                ExtendedAd normalClaim = _extMap.get(adId);
                if (normalClaim != null) {
                    normalClaim.triggerNormalClaim(data);
                }
                break;
            case "onAppBannerAdLoad":
                BannerAd bannerAdLoad = _bannerMap.get(adId);
                if (bannerAdLoad != null) {
                    bannerAdLoad.triggerLoad(data);
                }
                break;
            case "onAppBannerAdError":
                BannerAd bannerAdError = _bannerMap.get(adId);
                if (bannerAdError != null) {
                    bannerAdError.triggerError(data);
                }
                break;
            case "onAppBannerAdResize":
                BannerAd bannerAdResize = _bannerMap.get(adId);
                if (bannerAdResize != null) {
                    bannerAdResize.triggerResize(data);
                }
                break;
            case "onAppRewardedVideoAdShow":
                RewardedVideo rewardedVideoAdShow = _videoMap.get(adId);
                if (rewardedVideoAdShow != null) {
                    rewardedVideoAdShow.triggerShow(data);
                }
                break;
            case "onAppRewardedVideoAdClick":
                RewardedVideo rewardedVideoAdClick = _videoMap.get(adId);
                if (rewardedVideoAdClick != null) {
                    rewardedVideoAdClick.triggerClick(data);
                }
                break;
            case "onAppFeedAdShow":
                FeedAd feedAdShow = _feedMap.get(adId);
                if (feedAdShow != null) {
                    feedAdShow.triggerShow(data);
                }
                break;
            case "onAppFeedAdClick":
                FeedAd feedAdClick = _feedMap.get(adId);
                if (feedAdClick != null) {
                    feedAdClick.triggerClick(data);
                }
                break;
            case "onAppFeedAdClose":
                FeedAd feedAdClose = _feedMap.get(adId);
                if (feedAdClose != null) {
                    feedAdClose.triggerClose(data);
                }
                break;
            case "onAppInterstitialAdShow":
                InterstitialAd interstitialAdShow = _interstitialMap.get(adId);
                if (interstitialAdShow != null) {
                    interstitialAdShow.triggerShow(data);
                }
                break;
            case "onAppInterstitialAdClick":
                InterstitialAd interstitialAdClick = _interstitialMap.get(adId);
                if (interstitialAdClick != null) {
                    interstitialAdClick.triggerClick(data);
                }
                break;
            case "onAppBannerAdShow":
                BannerAd bannerAdShow = _bannerMap.get(adId);
                if (bannerAdShow != null) {
                    bannerAdShow.triggerShow(data);
                }
                break;
            case "onAppBannerAdClick":
                BannerAd bannerAdClick = _bannerMap.get(adId);
                if (bannerAdClick != null) {
                    bannerAdClick.triggerClick(data);
                }
                break;
            case "onAppBannerAdClose":
                BannerAd bannerAdClose = _bannerMap.get(adId);
                if (bannerAdClose != null) {
                    bannerAdClose.triggerClose(data);
                }
                break;
            case "onAppFullVideoAdLoad":
                FullVideo fullVideoLoad = _fullVideoMap.get(adId);
                if (fullVideoLoad != null) {
                    fullVideoLoad.triggerLoad(data);
                }
                break;
            case "onAppFullVideoAdError":
                FullVideo fullVideoError = _fullVideoMap.get(adId);
                if (fullVideoError != null) {
                    fullVideoError.triggerError(data);
                }
                break;
            case "onAppFullVideoAdClose":
                FullVideo fullVideoClose = _fullVideoMap.get(adId);
                if (fullVideoClose != null) {
                    fullVideoClose.triggerClose(data);
                }
                break;
            case "onAppFullVideoAdShow":
                FullVideo fullVideoShow = _fullVideoMap.get(adId);
                if (fullVideoShow != null) {
                    fullVideoShow.triggerShow(data);
                }
                break;
            case "onAppFullVideoAdClick":
                FullVideo fullVideoClick = _fullVideoMap.get(adId);
                if (fullVideoClick != null) {
                    fullVideoClick.triggerClick(data);
                }
                break;
            case "onAppSplashAdLoad":
                SplashAd splashLoad = _splashMap.get(adId);
                if (splashLoad != null) {
                    splashLoad.triggerLoad(data);
                }
                break;
            case "onAppSplashAdError":
                SplashAd splashError = _splashMap.get(adId);
                if (splashError != null) {
                    splashError.triggerError(data);
                }
                break;
            case "onAppSplashAdClose":
                SplashAd splashClose = _splashMap.get(adId);
                if (splashClose != null) {
                    splashClose.triggerClose(data);
                }
                break;
            case "onAppSplashAdClick":
                SplashAd splashClick = _splashMap.get(adId);
                if (splashClick != null) {
                    splashClick.triggerClick(data);
                }
                break;
            // The only case keyed on redPackId; RedPack.triggerClose also unregisters the entry.
            case "onAppRedPackClose":
                RedPack redPackClose = _redPackMap.get(redPackId);
                if (redPackClose != null) {
                    redPackClose.triggerClose(data);
                }
                break;
        }

        // Always reports the event as not consumed; serviceId and callback are not read.
        return false;
    }

    /**
     * Every service event goes through the router, and its boolean result is dropped.
     */
    @Override
    public void notifyServiceSubscribeHandler(String evtName, String jsonData, int serviceId) {
        interceptServiceEvent(evtName, jsonData, serviceId, null);
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void pauseContainer() {

    }

    @Override
    public void resumeContainer() {

    }

    /**
     * Offers the call to each existing module in a fixed order, and the first whose canUseApi
     * accepts the name handles it; true means a module took it, false that none did, and every
     * caller in this class ignores the result.
     */
    @Override
    public boolean invoke(String apiName, String appData, IApiCallback callback) {
        // The order matters only if two modules accept the same name, in which case the earlier
        // one wins.
        if (_videoModule != null && _videoModule.canUseApi(apiName)) {
            _videoModule.invoke(apiName, appData, callback);
            return true;
        }
        if (_extAdModule != null && _extAdModule.canUseApi(apiName)) {
            _extAdModule.invoke(apiName, appData, callback);
            return true;
        }
        if (_feedAdModule != null && _feedAdModule.canUseApi(apiName)) {
            _feedAdModule.invoke(apiName, appData, callback);
            return true;
        }
        if (_interstitialAdModule != null && _interstitialAdModule.canUseApi(apiName)) {
            _interstitialAdModule.invoke(apiName, appData, callback);
            return true;
        }
        if (_bannerAdModule != null && _bannerAdModule.canUseApi(apiName)) {
            _bannerAdModule.invoke(apiName, appData, callback);
            return true;
        }
        if (_withdrawModule != null && _withdrawModule.canUseApi(apiName)) {
            _withdrawModule.invoke(apiName, appData, callback);
            return true;
        }
        if (_redPackModule != null && _redPackModule.canUseApi(apiName)) {
            _redPackModule.invoke(apiName, appData, callback);
            return true;
        }

        return false;
    }

    @Override
    public void onPageHandleInvoke(String apiName, String appData, IApiCallback callback) {

    }

    /**
     * Hands the result to the first existing module, in the same order as invoke, that implements
     * OnActivityResultListener, and stops there, so later modules never see it.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (_videoModule != null) {
            if (_videoModule instanceof OnActivityResultListener) {
                _videoModule.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        if (_extAdModule != null) {
            if (_extAdModule instanceof OnActivityResultListener) {
                ((OnActivityResultListener)_extAdModule).onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        if (_feedAdModule != null) {
            if (_feedAdModule instanceof OnActivityResultListener) {
                ((OnActivityResultListener)_feedAdModule).onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        if (_interstitialAdModule != null) {
            if (_interstitialAdModule instanceof OnActivityResultListener) {
                ((OnActivityResultListener)_interstitialAdModule).onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        if (_bannerAdModule != null) {
            if (_bannerAdModule instanceof OnActivityResultListener) {
                _bannerAdModule.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        if (_withdrawModule != null) {
            if (_withdrawModule instanceof OnActivityResultListener) {
                ((OnActivityResultListener)_withdrawModule).onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }

        if (_redPackModule != null) {
            if (_redPackModule instanceof OnActivityResultListener) {
                ((OnActivityResultListener)_redPackModule).onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoadingDialog(boolean cancellable, String msg) {

    }

    @Override
    public void killContainer() {

    }

    @Override
    public ViewGroup getAdContainer() {
        return _adContainer;
    }

    @Override
    public IApiManager getApiManager() {
        return this;
    }

    /**
     * May return a context swapped in by rebindContext, or null after destroy.
     */
    @Override
    public Context getLetoContext() {
        return _ctx;
    }

    @Override
    public void onServiceReady() {

    }

    @Override
    public void onPermissionRequested(String[] perms, PendingApiInvocation pendingApiInvocation) {

    }

    /**
     * Provides no report manager; this getter and getFrameworkVersion both return null.
     */
    @Override
    public ReportTaskManager getReportManager() {
        return null;
    }

    @Override
    public void reloadContainer(String mGameUrl) {

    }

    @Override
    public String getFrameworkVersion() {
        return null;
    }
}
