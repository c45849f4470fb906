/*
 * Shows one banner ad at the bottom of an Activity window and reports its load, error, exposure
 * and click events to the host. Four flags drive it: shown is the wish to display, fallbackPending
 * a load in flight, bannerLoaded a finished load, and containerShown the container on screen.
 * show() and onAdLoaded both call showContainer, which displays only when shown and bannerLoaded
 * are both true, so the load and the show may finish in either order. Each load takes a config
 * from AdManager, runs a platform or API loader, and ends in onAdLoaded, in a retry through
 * onFailed, or in onLoadFailed.
 */
package com.galrenex.leto.game.base.api.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.ApiBannerAd;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.statistic.AdInfo;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.List;

import org.json.JSONObject;

public class BannerAdController {
    private static final String TAG = "e";

    private AdHost host;
    private Context context;
    int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * True while the caller wants the banner displayed; set by show() and cleared by hide(),
     * destroy(), onLoadFailed and showContainer when ads are disabled.
     */
    private boolean shown = false;
    /**
     * True once showContainer has put the container on screen, which keeps it from being shown
     * twice.
     */
    private boolean containerShown = false;
    /**
     * Request code last handed out by the API banner for the install-permission screen; the host
     * can also set it.
     */
    public int requestingCode;

    private int adType = 0;

    private int adId;
    private int adIntervals;
    private int left;
    private int top;
    private int width;
    private int height;

    FrameLayout adContainer;
    /**
     * Set only by onAdLoaded; a loaded banner survives hide(), so a later show() does not reload
     * it.
     */
    private boolean bannerLoaded;
    /**
     * True from the start of a load round until it loads or ends; while it is set, reloadBanner
     * and show() start no new load.
     */
    private boolean fallbackPending;
    /**
     * Config of the latest load attempt; onFailed compares its platform with the source of a
     * failure.
     */
    private AdConfig currentConfig;

    BaseAd bannerAd;
    /**
     * Banner that currently owns the container, so that showContainer hands the container only to
     * a newer banner.
     */
    private BaseAd attachedAd;
    IAdListener adListener;
    AppConfig appConfig;

    MgcAdBean adBean;
    /**
     * Expose and click reports go out at most once each, until onDismissed clears these flags.
     */
    boolean exposeReported = false;
    boolean clickReported = false;

    public BannerAdController(AdHost host, AppConfig appConfig) {
        this.host = host;
        this.context = host.getContext();
        this.appConfig = appConfig;

        // Any requested orientation other than portrait, compared without regard to case, is
        // treated as landscape.
        if (appConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        this.adContainer = new FrameLayout(this.context);
        this.adContainer.setBackgroundColor(Color.TRANSPARENT);
        // 容器吞掉所有触摸事件
        this.adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Passed to every banner this controller creates; it sends reports through adBean and
        // drives the load state.
        adListener = new IAdListener() {
            @Override
            public void onPresent(String adFrom) {
                LetoTrace.d(TAG, adFrom + " onPresent ");
                if (adBean == null) {
                    return;
                }
                if (exposeReported) {
                    return;
                }
                if (adBean != null && adBean.exposeReportUrls != null && adBean.exposeReportUrls.size() > 0) {
                    // Only the list stored under key "0" is reported; other keys of the map are
                    // not read.
                    List<String> exposeUrls = adBean.exposeReportUrls.get("0");
                    if (exposeUrls != null && exposeUrls.size() > 0) {
                        for (int i = 0; i < exposeUrls.size(); i++) {
                            AdDotManager.showDot(exposeUrls.get(i), null);
                        }
                    }
                }
                if (adBean != null && !TextUtils.isEmpty(adBean.mgcExposeReportUrl)) {
                    AdDotManager.showDot(adBean.mgcExposeReportUrl, null);
                }
                exposeReported = true;
            }

            @Override
            public void onAdLoaded(String adFrom, int adId) {
                LetoTrace.d(TAG, adFrom + " onAdLoaded");
                bannerLoaded = true;
                fallbackPending = false;
                adType = 0;
                JSONObject json = new JSONObject();
                try {
                    // The adId parameter shadows the field, so the host receives the controller's
                    // adId from applyAdParams, not the id the ad source passed.
                    json.put("adId", BannerAdController.this.adId);
                } catch (Exception e) {

                }
                host.notifyServiceSubscribeHandlerInUi("onAppBannerAdLoad", json);
                // Showing the container here covers the case where show() was called before the
                // load finished.
                showContainer();
            }

            @Override
            public void onFailed(String adFrom, String message) {
                LetoTrace.d(TAG, adFrom + " onFailed : " + message);
                // A failure from a platform other than the current config's comes from an earlier
                // ad and leaves the state untouched.
                if (currentConfig != null && !TextUtils.isEmpty(currentConfig.getPlatform()) && !currentConfig.getPlatform().equals(adFrom)) {
                    LetoTrace.d(TAG, "skip fail process");
                    return;
                }
                // With no config there is nothing to fall back from, so the state resets and the
                // error goes straight to the host without resetBanner.
                if (currentConfig == null) {
                    bannerAd = null;
                    bannerLoaded = false;
                    fallbackPending = false;
                    containerShown = false;
                    adType = 0;
                    notifyError(message);
                    return;
                }
                // The return value of nextBannerAdConfig picks the branch: false starts another
                // loadBannerAd with the round still pending, and true ends the round through
                // onLoadFailed.
                AdManager.getInstance().setBannerAdLoad(false);
                if (!AdManager.getInstance().nextBannerAdConfig()) {
                    fallbackPending = true;
                    containerShown = false;
                    loadBannerAd();
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onDismissed(String adFrom) {
                LetoTrace.d(TAG, adFrom + " onDismissed ");
                // Clearing both flags lets the next presented banner send its exposure and click
                // reports again.
                exposeReported = false;
                clickReported = false;
            }

            @Override
            public void onStimulateSuccess(String adFrom) {

            }

            @Override
            public void onClick(String adFrom) {
                LetoTrace.d(TAG, adFrom + " onClick");
                if (adBean == null) {
                    return;
                }
                if (clickReported) {
                    return;
                }
                if (adBean != null && adBean.clickReportUrls != null && adBean.clickReportUrls.size() > 0) {
                    for (int i = 0; i < adBean.clickReportUrls.size(); i++) {
                        AdDotManager.showDot(adBean.clickReportUrls.get(i), null);
                    }
                }
                if (adBean != null && !TextUtils.isEmpty(adBean.mgcClickReportUrl)) {
                    AdDotManager.showDot(adBean.mgcClickReportUrl, null);
                }
                clickReported = true;
            }
        };
    }

    /**
     * errCode is sent as the string -1; a JSON exception is swallowed, and then no event is sent.
     */
    private void notifyError(String errMsg) {
        try {
            JSONObject json = new JSONObject();
            json.put("errMsg", errMsg);
            json.put("errCode", "-1");
            json.put("adId", adId);
            host.notifyServiceSubscribeHandlerInUi("onAppBannerAdError", json);
        } catch (Exception e) {

        }
    }

    private void showContainer() {
        // Only an Activity has a window decor view to attach to, so with any other context the
        // banner is never shown.
        if (!(this.context instanceof Activity)) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flags are checked inside the runnable because hide(), destroy() or a failure
                // can change them between posting and running. Example: show() before the load
                // ends leaves bannerLoaded false here, so this returns, and onAdLoaded calls again
                // later.
                if (!shown || !bannerLoaded || containerShown) {
                    return;
                }
                if (appConfig.isAdEnabled()) {
                    // The first display attaches the container to the decor view. Later displays
                    // unhide it, because hide() sets GONE without detaching, and hand it to a
                    // newly loaded banner.
                    if (adContainer.getParent() == null) {
                        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                        // 横幅广告
                        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        containerParams.gravity = Gravity.BOTTOM;
                        // Full width, wrapped height and bottom gravity pin the container to the
                        // bottom edge of the window.
                        rootView.addView(adContainer, containerParams);
                        // 容器添加后再展示广告
                        if (bannerAd != null && !bannerAd.isFailed()) {
                            bannerAd.setAdContainer(adContainer);
                            bannerAd.show();
                            attachedAd = bannerAd;
                        }
                        // Set when a banner is given the container; onFailed sets it back to false.
                        AdManager.getInstance().setBannerAdLoad(true);
                    } else {
                        adContainer.setVisibility(View.VISIBLE);
                        // Only a banner that has not yet been given the container is shown, such
                        // as one created by a fallback load; the same banner is simply made
                        // visible again.
                        if (bannerAd != null && bannerAd != attachedAd && !bannerAd.isFailed()) {
                            bannerAd.setAdContainer(adContainer);
                            bannerAd.show();
                            attachedAd = bannerAd;
                            AdManager.getInstance().setBannerAdLoad(true);
                        }
                    }
                    containerShown = true;
                } else {
                    // With ads disabled the state is cleared, so neither show() nor a load
                    // callback displays anything.
                    shown = false;
                    bannerLoaded = false;
                    fallbackPending = false;
                    containerShown = false;
                }
            }
        });
    }


    /**
     * Missing keys become 0, and without a style object the previous left, top, width and height
     * stay. Example: {"adId":5,"style":{"width":300}} gives adId 5, adIntervals 0, width 300, and
     * left, top and height 0. A load starts only if none is loaded or pending, so params applied
     * after a load take effect in the next round.
     */
    public void applyAdParams(JSONObject jsonObject) {
        adId = jsonObject.optInt("adId", 0);
        adIntervals = jsonObject.optInt("adIntervals", 0);
        JSONObject styleObj = jsonObject.optJSONObject("style");
        if (styleObj != null) {
            left = styleObj.optInt("left", 0);
            top = styleObj.optInt("top", 0);
            width = styleObj.optInt("width", 0);
            height = styleObj.optInt("height", 0);
        }
        reloadBanner();
    }


    public int getAdId() {
        return adId;}

    private void reloadBanner() {
        // fallbackPending is set before loadBannerAd because a load that fails at once runs
        // onLoadFailed, which clears it again.
        if (!bannerLoaded && !fallbackPending) {
            AdManager.getInstance().resetBanner();
            this.fallbackPending = true;
            loadBannerAd();
        }
    }

    public void loadBannerAd() {
        // Width and height are 0 until applyAdParams supplies a style. Type 1 takes the platform
        // path, type 2 the API path; other types, or a load that does not start, end the round.
        AdConfig config = AdManager.getInstance().getActiveBannerAdConfig(width, height);
        if (config != null) {
            // The interval and the style are copied into the config so the chosen ad source
            // receives them.
            config.setMgcAdInterval(adIntervals);
            config.setMgcLeft(left);
            config.setMgcTop(top);
            config.setMgcWidth(width);
            config.setMgcHeight(height);
            currentConfig = config;
            boolean started = false;
            if (config.type == 1) {
                started = loadBannerAdConfig(config);
            } else if (config.type == 2) {
                started = loadApiBannerAd(config);
            } else {
                LetoTrace.w(TAG, "unknow ad config");
            }
            // Either loader returns false when no ad object was created or an exception was
            // thrown.
            if (!started) {
                onLoadFailed();
            }
        } else {
            onLoadFailed();
        }
    }


    public void show() {
        // Calls made while the banner is already shown, or while ads are disabled, do nothing.
        if (!appConfig.isAdEnabled() || shown) {
            return;
        }
        shown = true;
        // A load starts here only if none is loaded or pending; otherwise showContainer displays
        // the existing banner, or waits for onAdLoaded.
        if (!bannerLoaded && !fallbackPending) {
            reloadBanner();
        }
        showContainer();
    }

    /**
     * The container stays attached and the banner stays loaded, so the next show() only makes it
     * visible again.
     */
    public void hide() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        shown = false;
        containerShown = false;
    }


    /**
     * The flags are cleared first, so a showContainer runnable still pending returns without
     * attaching anything.
     */
    public void destroy() {
        shown = false;
        bannerLoaded = false;
        fallbackPending = false;
        containerShown = false;
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        adBean = null;
        if (adContainer != null) {
            // Removal is posted to the main handler because views may be changed only on the UI
            // thread; the parent is checked at run time because the container may never have been
            // attached.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (adContainer.getParent() != null) {
                        ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                    }
                }
            });
        }

    }

    /**
     * Returns true only when a banner object was created and its load() was called; the result
     * arrives later through adListener.
     */
    private boolean loadBannerAdConfig(AdConfig config) {
        boolean success = false;
        if (config != null) {
            try {
                adType = 2;
                // 先销毁之前广告，再创建新的广告
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
                bannerAd = AdManager.getInstance().getBannerAd((Activity) context, config, adContainer, orientation, adListener);
                if (bannerAd == null) {
                    return false;
                }
                // Logs an in-game ad request statistic, with the config id and the banner's action
                // type, before the load starts.
                AdInfo info = new AdInfo();
                info.setAd_type(0);
                info.setApp_id(appConfig.getAppId());
                info.setChannel_id(BaseAppUtil.getChannelID(context));
                info.setMobile(LoginManager.getMobile(context));
                info.setOrigin(config.id);
                info.setAction_type(bannerAd.getActionType());
                GameStatisticManager.statisticGameLog(context, appConfig.getAppId(),
                        StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), appConfig.getScene(), appConfig.getClientKey(),
                        0L, 0, "", appConfig.getPackageType(), appConfig.getMgcGameVersion(), new Gson().toJson(info), appConfig.getCompact(), 0, null);
                // The bean is reused across loads: its fields are overwritten for the new config,
                // but the report flags are not reset here.
                if (adBean == null) {
                    adBean = new MgcAdBean();
                }
                adBean.finalAdFrom = 2;
                adBean.appId = config.app_id;
                adBean.posId = config.banner_pos_id;
                adBean.platform = config.platform;
                adBean.buildMgcReportUrl(context, appConfig != null ? appConfig.getAppId() : "", config.id, 0);

                success = true;
                if (bannerAd != null) {
                    bannerAd.load();
                } else {
                    success = false;
                }
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }


    /**
     * shown is cleared as well, so after a failed round the banner appears only after a new show()
     * call.
     */
    private void onLoadFailed() {
        bannerLoaded = false;
        fallbackPending = false;
        shown = false;
        containerShown = false;
        AdManager.getInstance().resetBanner();
        notifyError("failed to load default banner ad");
    }

    /**
     * Follows the same flow as loadBannerAdConfig, but the ad comes from getApiBannerAd and may
     * ask for install permission through requestCodeCallback.
     */
    private boolean loadApiBannerAd(AdConfig config) {
        boolean success = false;
        try {
            LetoTrace.d(TAG, "load video ad: " + config.getPlatform());
            adType = 1;
            if (config == null) {
                return false;
            }
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
            bannerAd = AdManager.getInstance().getApiBannerAd((Activity) context, config, adContainer, orientation, adListener);
            if (bannerAd == null) {
                return false;
            }
            // Only ApiBannerAd instances get the callback, so other banner types never open the
            // permission screen.
            if (bannerAd instanceof ApiBannerAd) {
                ((ApiBannerAd) bannerAd).setRequestCodeCallback(requestCodeCallback);
            }
            AdInfo info = new AdInfo();
            info.setAd_type(0);
            info.setApp_id(appConfig.getAppId());
            info.setChannel_id(BaseAppUtil.getChannelID(context));
            info.setMobile(LoginManager.getMobile(context));
            info.setOrigin(config.id);
            info.setAction_type(bannerAd.getActionType());
            GameStatisticManager.statisticGameLog(context, appConfig.getAppId(),
                    StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), appConfig.getScene(), appConfig.getClientKey(),
                    0L, 0, "", appConfig.getPackageType(), appConfig.getMgcGameVersion(), new Gson().toJson(info), appConfig.getCompact(), 0, null);

            if (adBean == null) {
                adBean = new MgcAdBean();
            }
            adBean.finalAdFrom = 1;
            adBean.appId = config.app_id;
            adBean.posId = config.banner_pos_id;
            adBean.platform = config.platform;
            adBean.buildMgcReportUrl(context, appConfig != null ? appConfig.getAppId() : "", config.id, 0);

            success = true;
            if (bannerAd != null) {
                bannerAd.load();
            } else {
                success = false;
                adType = 0;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }


    /**
     * Opens the system screen that lets this app install unknown apps, using the code the ad
     * supplies, and stores the code here and on the host so the result can be matched.
     */
    RequestCodeCallback requestCodeCallback = new RequestCodeCallback() {
        @Override
        public void onRequestCode(int requestCode) {
            LetoTrace.d(TAG, "get requesting code = " + requestCode);
            if (context != null && context instanceof Activity) {
                requestingCode = requestCode;
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                ((Activity) context).startActivityForResult(intent, requestCode);
                if (host != null) {
                    host.setRequestingCode(requestCode);
                }
            }
        }
    };

    /**
     * Forwards an activity result to the current banner only when it is an ApiBannerAd; the code
     * is passed on without any check.
     */
    public void dispatchResult(int requestCode) {
        if (bannerAd != null) {
            if (bannerAd instanceof ApiBannerAd) {
                ((ApiBannerAd) bannerAd).onRequestResult(context, requestCode);
            }
        }
    }

    public void setRequestingCode(int requestingCode) {
        this.requestingCode = requestingCode;
    }

    public int getRequestingCode() {
        return requestingCode;
    }

}
