/*
 * Declares the ad manager contract: setting up ad networks, picking the active AdConfig for each
 * ad type (splash, interstitial, banner, feed, rewarded and full-screen video), stepping to the
 * next config, and building ad objects from a chosen config. It also holds per-type load state and
 * config positions, keeps video listeners by channel id, relays activity pause and resume, and
 * offers the Tm download and video ad calls with their report hooks. Most calls take a Context or
 * Activity, and the video calls also take an orientation.
 */
package com.galrenex.leto.game.base.be;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.net.IAdCallback;

import java.util.List;

@Keep
public interface IAdManager {
    void initAllAdManager(Activity activity);

    void initAllAdManager(Context context);

    /**
     * Set-up comes in Activity and Context overloads, for all networks at once or for one adId
     * with its AdConfig; the single form returns a boolean.
     */
    boolean initAdManager(final String adId, final Activity activity, final AdConfig adConfig);

    boolean initAdManager(final String adId, final Context context, final AdConfig adConfig);

    boolean isInitSuccess();

    boolean checkConfig(Context context);

    /**
     * Active-config getters differ by type: banner takes a target width and height instead of
     * force, feed takes allowMissSize, and each video kind has horizontal, vertical and
     * orientation-taking forms.
     */
    AdConfig getActiveSplashAdConfig(boolean force);

    AdConfig getActiveInterstitialAdConfig(boolean force);

    AdConfig getActiveBannerAdConfig(final int targetWidth, final int targetHeight);

    AdConfig getActiveFeedAdConfig(final boolean allowMissSize);

    AdConfig getActiveRewardedVideoHorizontalAdConfig(boolean force);

    AdConfig getActiveRewardedVideoVerticalAdConfig(boolean force);

    AdConfig getActiveRewardedVideoAdConfig(boolean force,int orientation);

    AdConfig getActiveFullVideoHorizontalAdConfig(boolean force);

    AdConfig getActiveFullVideoVerticalAdConfig(boolean force);

    AdConfig getActiveFullVideoAdConfig(boolean force,int orientation);

    /**
     * Preloadable lookups are keyed by an int adType, with and without a channelId, and come in
     * single-config and list forms; each also has a default variant.
     */
    AdConfig findDefaultPreloadableAdConfig(int adType);

    AdConfig findPreloadableAdConfig(int adType);

    AdConfig findDefaultPreloadableAdConfig(String channelId,int adType);

    AdConfig findPreloadableAdConfig(String channelId,int adType);

    List<AdConfig> findDefaultPreloadableAdConfigs(int adType);

    List<AdConfig> findPreloadableAdConfigs(int adType);

    /**
     * Each next call returns a boolean; only the two video kinds take an orientation.
     */
    boolean nextSplashAdConfig();

    boolean nextBannerAdConfig();

    boolean nextFeedAdConfig();

    boolean nextInterstitialAdConfig();

    boolean nextRewardedVideoAdConfig(int orientation);

    boolean nextFullVideoAdConfig(int orientation);

    void preloadAd(Context context);

    boolean enablePreload();

    int getSkipVideoAdNum();

    AdConfig getDefaultAdConfig(int adType);

    /**
     * The index getters are keyed by adType, while the matching setters take an index together
     * with an orientation.
     */
    int getRewardedVideoAdConfigIndex(int adType);

    int getFullVideoAdConfigIndex(int adType);

    void setRewardedVideoAdConfigIndex(int index,int orientation);

    void setFullVideoAdConfigIndex(int index,int orientation);

    /**
     * Resets exist per ad type, and the video resets are split by orientation as well.
     */
    void resetSplash();

    void resetInterstitial();

    void resetBanner();

    void resetFeed();

    void resetRewardedVideo(int orientation);

    void resetFullVideo(int orientation);

    /**
     * Load-state setters pair an isLoading flag with the AdConfig involved; the video setters also
     * take the orientation.
     */
    void setSplashAdLoad(boolean isLoading, AdConfig adConfig);

    void setBannerAdLoad(boolean isLoading, AdConfig adConfig);

    void setFeedAdLoad(boolean isLoading, AdConfig adConfig);

    void setInterstitialAdLoad(boolean isLoading, AdConfig adConfig);

    void setRewardedVideoAdLoad(boolean isLoading, int orientation, AdConfig adConfig);

    void setFullVideoAdLoad(boolean isLoading, int orientation, AdConfig adConfig);

    /**
     * Factory methods return BaseAd, BaseFeedAd or BaseVideoAd for a container and orientation.
     * The first splash overload takes no AdConfig, and the video factories take an
     * IVideoAdListener instead of an IAdListener.
     */
    BaseAd getSplashAD(Activity activity, ViewGroup container, final int orientation, IAdListener adListener);

    BaseAd getSplashAD(Context context, AdConfig item, ViewGroup container, int orientation, IAdListener adListener);

    BaseAd getInterstitialAD(final Context context, final AdConfig adConfig, final ViewGroup container, final int orientation, final IAdListener adListener);

    BaseAd getBannerAd(final Activity activity, final AdConfig adConfig, final ViewGroup container, final int orientation, final IAdListener adListener);

    BaseAd getApiBannerAd(final Context context, final AdConfig adConfig,
                          final ViewGroup container, final int orientation,
                          final IAdListener adListener);

    BaseFeedAd getFeedAd(final Context context, final AdConfig adConfig, final ViewGroup container, final int orientation,
                         final IAdListener adListener);

    BaseVideoAd getRewardedVideoAd(final Context context, final AdConfig adConfig, final ViewGroup container, final int orientation,
                                   final IVideoAdListener videoListener);

    BaseVideoAd getApiVideoAd(final Context context, final AdConfig adConfig, final ViewGroup container, final int orientation,
                              final IVideoAdListener videoListener);

    BaseVideoAd getFullVideoAd(final Context context, final AdConfig adConfig, final ViewGroup container, final int orientation,
                               final IVideoAdListener videoListener);

    /**
     * Video listeners are stored, fetched and removed by channelId string.
     */
    void addVideoListener(String channelId,IVideoAdListener listener);

    void removeVideoListener(String channelId);

    IVideoAdListener getVideoListener(String channelId);

    /**
     * 用来暂停广告
     */
    boolean onPause(String channelId,Activity ac, String ad);

    /**
     * 用来重启广告
     */
    boolean onResume(String channelId,Activity ac, String ad);

    /**
     * 在 activity onPause 方法中调用
     */
    void onPause(Activity activity);

    /**
     * 在 activity onResume 方法中调用
     */
    void onResume(Activity activity);

    /**
     * Both setters take a plain flag; what it switches is decided by the implementation.
     */
    void setAutoPreload(boolean enable);

    void setAdInit(boolean flag);
    /**
     *下载任务提交
     */
    void submitTmTaskList(Context context);

    /**
     *获取下载任务列表内容
     */
    void getTmTaskList(Context context);

    /**
     *游戏端获取下载广告
     */
    void loadTmDownloadAd(Context context, IAdCallback callback);

    /**
     *游戏端获取视频广告
     */
    void loadTmVideoAd(Context context, IAdCallback callback);

    /**
     *游戏端获取应用推荐列表
     */
    void loadTmDownloadAppList(Context context, IAdCallback callback);

    /**
     *游戏端上报激活
     */
    void reportTmAdAppActive(Context context);

    /**
     *游戏端上报安装成功
     */
    void reportTmAdAppInstallSucceed(Context context);

    /**
     *游戏端上报下载开始
     */
    void reportTmAdAppDownloadStart(Context context);

    /**
     *游戏端上报下载完成
     */
    void reportTmAdAppDownloadSucceed(Context context,String appName);

    /**
     *游戏端上报视频广告展示
     */
    void reportTmVideoAdShow(Context context);

    /**
     *游戏端上报视频广告点击
     */
    void reportTmVideoAdClick(Context context);

    /**
     *获取下载任务数量
     */
    int getTmTaskSize(Context context);

    /**
     *是否支持 Tm 广告
     */
    boolean isSupportTmAd();
}
