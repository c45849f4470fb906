/*
 * Chooses which ad placement to use from a bidding policy list, builds the ad objects for it, and
 * tracks how each placement performs. Each ad platform's own classes are reached only through
 * reflection, with class names taken from a support table. Creating the single shared instance
 * through init fills that table from AdSupportProvider. It then runs loadAdConfig, which parses
 * the bundled default policy and the locally saved policy, constructs platform managers, starts
 * preloading and asks AdPolicyLoader for a fresh policy. Callers pick a config with a getActive
 * method, build the ad with the matching get method, report the result with a set…AdLoad method,
 * and move on with a next method. Per-type cursor fields carry the chosen position between these
 * calls, and positive show counts drop by one after a successful show; for the fetched policy the
 * counts are also saved.
 */
package com.galrenex.leto.game.base.be;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.api.be.bean.AdReportBean;
import com.galrenex.leto.game.base.api.be.bean.AdReportEvent;
import com.galrenex.leto.game.base.be.bean.AdClassMapping;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.MgcBiddingAdPolicy;
import com.galrenex.leto.game.base.be.net.AdPolicyLoader;
import com.galrenex.leto.game.base.be.net.IAdCallback;
import com.galrenex.leto.game.base.be.util.AdSupportProvider;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.db.BiddingAdControl;
import com.galrenex.leto.game.base.listener.ILetoInitListener;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of IAdManager reached through mInstance. Its state lives in public fields, so
 * cursors, caches and policies can also be read or replaced directly by other code in the program.
 */
@Keep
public class BiddingAdManager implements IAdManager {
    final static String TAG = BiddingAdManager.class.getSimpleName();
    /**
     * Configs walked by onResume and onPause to find platforms to forward lifecycle calls to.
     * loadLocalConfig and fallbackAdConfig clear it each time they install a new policy.
     */
    public List<AdConfig> mAdConfigs = new ArrayList<>();
    /**
     * Created once by one of the init methods. getInstance returns null until then. The
     * config-free getSplashAD overload reads its splash config through this instance rather than
     * through this.
     */
    public static BiddingAdManager mInstance;
    /**
     * Names of platforms whose manager constructor has already succeeded. initAllAdManager checks
     * it so that repeated policy loads never construct the same platform twice.
     */
    public List<String> mInitedAdManagers = new ArrayList<>();
    /**
     * Maps each fetched-policy entry to the AdConfig that getAdConfig built from it. Repeated
     * lookups return the same object, so show-count updates made by setAdLoad reach every holder
     * of that config.
     */
    public Map<MgcBiddingAdPolicy.BiddingAd, AdConfig> _cfgCache = new HashMap<>();
    /**
     * Separate cache for default-policy entries, filled by getDefaultAdConfig. Keeping it apart
     * from _cfgCache means configs built from defaults keep the default flag and the fixed id that
     * getDefaultAdConfig writes.
     */
    public Map<MgcBiddingAdPolicy.BiddingAd, AdConfig> _defaultCfgCache = new HashMap<>();

    /**
     * Set to true by fallbackAdConfig once a policy is installed from AdControl. checkConfig needs
     * both this flag and a non-null mAdNewPolicy before it reports the manager ready.
     */
    public boolean initSuccess = false;
    /**
     * Static, so it is shared beyond this instance. initAllAdManager turns it on once a manager
     * for any of its three Tm platform names is built; nothing in this class turns it off again.
     */
    public static boolean supportTmAd;
    /**
     * Raised by preloadAd just before AdPreloader is obtained. It is static and is never cleared
     * in this class.
     */
    public static boolean isPreloadReady;
    /**
     * Static and written only through setAutoPreload in this class.
     */
    public static boolean isAutoPreload;//是否支持预加载自动加载广告

    /**
     * Read by postAdConfig. When false, platform managers are not constructed but preloading still
     * starts. The constructor already runs postAdConfig, so the field must be false before init
     * for the first load to honour it.
     */
    public static boolean isAdInit = true;//是否主动自动初始化广告SDK

    /**
     * Name of the class that every Tm method below loads by reflection; isExist and supportTm test
     * whether it is present on the class path.
     */
    public String AD_TM_CLASS = "com.pelnefen.game.ad.tm.TmADManager";

    /**
     * Replaced as a whole on each parse. Every getActive, find, next and setAdLoad lookup of the
     * fetched policy reads it, and setAdLoad serialises it back to BiddingAdControl after a
     * successful show.
     */
    public List<MgcBiddingAdPolicy> mAdNewPolicy;//广告换算后的数据
    /**
     * Parsed from AdControl's bundled default text. It is read by initAllAdManager, by the
     * findDefault methods and getDefaultAdConfig, and by the default branch of setAdLoad.
     */
    public List<MgcBiddingAdPolicy> mAdDefaultPolicy;//默认广告数据

    /**
     * Keyed by a caller-chosen tag; addVideoListener replaces any earlier listener stored under
     * the same tag.
     */
    public HashMap<String, IVideoAdListener> mRewardedVideoListener = new HashMap<>();//保存视频广告监听,改列表注意要实例化

    /**
     * Maps a platform name to the class names of its manager and of each ad form. An entry without
     * a class for a form is skipped when a config for that form is chosen.
     */
    public HashMap<String, AdClassMapping> mAdSupportList = new HashMap<>();//支持的广告列表

    /**
     * Cursor into the type 5 list. It sets where the next scan starts, moves forward through next,
     * goes back to 0 through reset, and becomes -1 when a scan finds nothing.
     */
    public int videoAdConfigIndex = 0;//广告的索引值 视频
    /**
     * Cursor for the type 11 list, with the same life cycle as videoAdConfigIndex.
     */
    public int videoHorizontalAdConfigIndex = 0;//广告的索引值 视频横屏
    /**
     * Cursor for the type 0 list used by getActiveBannerAdConfig, nextBannerAdConfig and
     * setBannerAdLoad.
     */
    public int bannerAdConfigIndex = 0;//广告的索引值 Banner
    /**
     * Cursor for the type 1 list; -1 after a failed scan, which the next scan treats as 0.
     */
    public int interstitialAdConfigIndex = 0;//广告的索引值 插屏
    /**
     * Cursor for the type 4 list used by the splash scan, nextSplashAdConfig and setSplashAdLoad.
     */
    public int splashAdConfigIndex = 0;//广告的索引值 开屏
    /**
     * Cursor for the type 12 list used by the feed scan and setFeedAdLoad.
     */
    public int feedAdConfigIndex = 0;//广告的索引值 信息流
    /**
     * Cursor for the type 13 list, chosen when the orientation is anything but landscape.
     */
    public int fullVideoAdConfigIndex =0; //广告的索引值  全屏视频
    /**
     * Cursor for the type 14 list, chosen only for ORIENTATION_LANDSCAPE.
     */
    public int fullVideoHorizontalAdConfigIndex =0;//广告的索引值  全屏视频 横屏
    /**
     * May be null. In this class it is told of success or failure only from fallbackAdConfig.
     */
    public ILetoInitListener mInitListener;

    /**
     * Initialization runs inside the constructor, so the policy parse, manager setup and network
     * request all begin as soon as the instance exists.
     */
    public BiddingAdManager(Context context) {
        initAd(context);
    }

    /**
     * The listener is assigned before initAd because initAd starts the load whose outcome is
     * reported to it.
     */
    public BiddingAdManager(Context context, ILetoInitListener initListener) {
        this.mInitListener = initListener;
        initAd(context);
    }

    @Keep
    public static void init(Context context) {
        // Only the first call creates the instance. Later calls are ignored even when they pass a
        // different context.
        if (mInstance == null) {
            mInstance = new BiddingAdManager(context);
        }
    }

    @Keep
    public static void init(Context context, ILetoInitListener initListener) {
        // When an instance already exists, the listener given here is dropped rather than attached
        // to it.
        if (mInstance == null) {
            mInstance = new BiddingAdManager(context, initListener);
        }
    }

    @Keep
    public static BiddingAdManager getInstance() {
        // Before init this only logs an error and returns null, so callers have to test the
        // result.
        if (mInstance == null) {
            LetoTrace.e(TAG, "广告SDK未初始化。。。");
        }
        return mInstance;
    }

    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }

    @Override
    public boolean isSupportTmAd() {
        return supportTmAd;
    }

    /**
     * Package-private; it does nothing when no listener was given.
     */
    final void notifyInitSuccess() {
        if (mInitListener != null) {
            mInitListener.onSuccess();
        }
    }

    /**
     * Reports a fixed code and message. fallbackAdConfig calls it when there is no config text at
     * all or when anything in its path throws.
     */
    private void notifyInitFailed() {
        if (mInitListener != null) {
            mInitListener.onFail("400", "failed to init ad");
        }
    }

    @Override
    public void initAd(Context context) {
        // BiddingAdControl is initialised first because loadLocalConfig reads the saved policy
        // through it and setAdLoad later writes through it.
        BiddingAdControl.init(context);
        // This replaces the field's initial empty map; every later platform lookup uses this
        // table.
        mAdSupportList = AdSupportProvider.getSupportList();
        // Only in debug mode: builds a comma-separated list of the platform names. For example,
        // two keys A and B give "A, B", with the separator added only after the first name.
        if (LetoTrace.isDebugMode()) {
            StringBuffer buf = new StringBuffer();
            for (String name : mAdSupportList.keySet()) {
                if(buf.toString().length() > 0){
                    buf.append(", " + name);
                }else{
                    buf.append(name);
                }
            }
            LetoTrace.d(TAG, "Support SDK AD Platform [" + buf.toString() + "]");
        }
        // Policy loading runs last, after the support table is filled, because manager
        // initialisation looks each platform up in that table.
        loadAdConfig(context);
    }

    @Override
    @Keep
    public boolean checkConfig(Context context) {
        // Reports ready only when a policy is installed and initSuccess is set. Otherwise it
        // starts a full reload, including a new network request, and returns false at once, so
        // callers should check again later.
        if (initSuccess && mAdNewPolicy != null) {
            return true;
        }
        loadAdConfig(context);
        return false;
    }

    /**
     * Fallback path that installs a policy from AdControl's active config, or from its bundled
     * default when the active text is empty. If both are empty, or any step throws, the listener
     * receives onFail.
     */
    final void fallbackAdConfig(Context context) {
        try {
            String config = AdControl.getActiveAdConfig();
            if (TextUtils.isEmpty(config)) {
                config = AdControl.getDefaultAdConfig(context);
            }
            // The parsed text replaces mAdNewPolicy directly. This path does not read or write the
            // BiddingAdControl store that loadLocalConfig uses.
            if (!TextUtils.isEmpty(config)) {
                // 旧广告配置做转换
                mAdNewPolicy = new Gson().fromJson(config, new TypeToken<List<MgcBiddingAdPolicy>>() {
                }.getType());
                LetoTrace.d("RewardedVideoAdModule", "skip ad policy.");
                mAdConfigs.clear();
                // Manager setup is posted to the main thread through PolicyInitTask instead of
                // running inline. initSuccess and the success callback therefore happen before
                // that task runs.
                new Handler(Looper.getMainLooper()).post(new PolicyInitTask(this, context));
                initSuccess = true;
                notifyInitSuccess();
            } else {
                notifyInitFailed();
            }
        } catch (Throwable e) {
            // Any throwable, including Gson parse errors and exceptions from the listener, becomes
            // a failure report. If parsing had already succeeded, mAdNewPolicy keeps the parsed
            // value.
            notifyInitFailed();
        }

    }

    /**
     * 加载广告配置
     */
    public void loadAdConfig(Context context) {
        // Defaults are parsed before the saved policy. When both exist, postAdConfig runs twice,
        // and the second run sees the saved policy in mAdNewPolicy together with the defaults.
        loadDefaultLocalConfig(context);
        loadLocalConfig(context);
        // A policy-pull event is reported before the network request is started.
        AdReportBean adReportBean = new AdReportBean(context);
        adReportBean.setAction(AdReportEvent.LETO_AD_POLICY_PULL.getValue());
        AdDotManager.sendAdDot(adReportBean, null);
        // The fresh policy arrives later through PolicyLoadCallback, which is given this manager
        // and the context. This method returns without waiting for it.
        AdPolicyLoader.load(context, new PolicyLoadCallback(this, context));
        LetoTrace.d(TAG, "load end....");
    }

    /**
     * 加载本地缓存的广告配置
     *
     * @param context
     */
    private boolean loadLocalConfig(Context context) {
        // Reads the policy last saved through BiddingAdControl. setAdLoad writes it back there
        // after successful shows, so the remaining show counts carry over to the next load.
        String config = BiddingAdControl.getActiveAdConfig();
        if (!TextUtils.isEmpty(config)) {
            try {
                mAdNewPolicy = new Gson().fromJson(config, new TypeToken<List<MgcBiddingAdPolicy>>() {
                }.getType());
                LetoTrace.d("Leto", "skip ad policy.");
                // mAdConfigs is emptied before postAdConfig. From here on, onResume and onPause
                // forward nothing until something adds configs to it again.
                mAdConfigs.clear();
                postAdConfig(context);
                // Returns true only when a saved policy parsed without error; loadAdConfig ignores
                // the result.
                return true;
            } catch (Throwable e) {
                // A Gson failure leaves mAdNewPolicy as it was and skips postAdConfig.
                LetoTrace.e(TAG, "The Ad config null");
            }
        }
        return false;
    }

    /**
     * 加载默认广告配置
     *
     * @param context
     */
    private void loadDefaultLocalConfig(Context context) {
        //默认广告配置
        String defaultConfig = AdControl.getDefaultAdConfig(context);
        // The defaults come from AdControl, not from BiddingAdControl, and are never written back.
        // Empty text skips both parsing and postAdConfig.
        if (!TextUtils.isEmpty(defaultConfig)) {
            try {
                mAdDefaultPolicy = new Gson().fromJson(defaultConfig, new TypeToken<List<MgcBiddingAdPolicy>>() {
                }.getType());
                // This postAdConfig can run before any saved or fetched policy exists. In that
                // case only platforms named in the defaults are initialised at this point.
                postAdConfig(context);
                return;
            } catch (Throwable e) {
                LetoTrace.e(TAG, "The Ad config null");
                return;
            }
        }
    }

    /**
     * Called after each successful parse. initAllAdManager skips platforms that were already
     * constructed, so running it twice in one load does not construct a platform again.
     */
    final void postAdConfig(Context context) {
        if (isAdInit) {
            initAllAdManager(context);
        } else {
            LetoTrace.d(TAG, "skip ad init.....");
        }

        // Preloading is requested even when manager construction was skipped because isAdInit is
        // false.
        preloadAd(context);
    }


    /**
     * 预加载广告数据
     */
    @Override
    @Keep
    public void preloadAd(Context context) {
        isPreloadReady = true;
        AdPreloader.getInstance(context);//设置预加载标识，且广告已初始化，主动获取AdPreloader的实例
    }


    /**
     * Scans the type 5 list, starting at videoAdConfigIndex, for the first entry whose platform
     * can show a rewarded video and whose show count is not 0. It stores that position as the new
     * cursor and returns the entry's cached AdConfig. Example: with three entries and cursor 1, if
     * entry 1 has show_times 0 and entry 2 qualifies, entry 2 is returned and the cursor becomes
     * 2. When the scan finds nothing, the cursor is set to -1, so the next call starts again at 0.
     */
    @Override
    public AdConfig getActiveRewardedVideoVerticalAdConfig(boolean isShow) {
        // Local start position, shadowing the field. It stays 0 when the cursor is -1 or past the
        // end, as happens after a failed scan or after a shorter policy replaces a longer one.
        int videoAdConfigIndex = 0;
        try {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return null;
            }
            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(5);


            // Returning here leaves the cursor unchanged, unlike the -1 set after a scan that
            // finds nothing.
            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return null;
            }

            if (this.videoAdConfigIndex != -1 && this.videoAdConfigIndex < adBiddingAds.size()) {
                videoAdConfigIndex = this.videoAdConfigIndex;
            }
            for (int i = videoAdConfigIndex; i < adBiddingAds.size(); i++) {
                MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
                String platform = adConfig.getOrigin_name();
                // An entry qualifies when its join type is 2, when there is no support table, or
                // when the table has a non-empty rewarded-video class for its platform. Join type
                // 2 therefore passes even for a platform missing from the table.
                if (adConfig.getJoinType() == 2
                        || mAdSupportList == null
                        || (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform) && !TextUtils.isEmpty(mAdSupportList.get(platform).getRewardedVideo()))) {
                    // A show count of 0 means the entry is used up. Any other value, including a
                    // negative one, stays eligible.
                    if (adConfig.getShow_times() == 0) {
                        continue;
                    }
                    // The list position i is stored in the AdConfig as its strategy index;
                    // set…AdLoad methods later use it to find this entry again.
                    AdConfig adCfg = getAdConfig(5, adConfig, i);
                    this.videoAdConfigIndex = i;
                    LetoTrace.d("RewardedVideoAdModule", "active platform = " + adCfg.getPlatform());
                    return adCfg;
                }

            }
        } catch (Throwable ignored) {
        }
        this.videoAdConfigIndex = -1;
        return null;
    }

    /**
     * Same scan as the vertical version, over the type 11 list with videoHorizontalAdConfigIndex
     * as the cursor. Support is still judged by the platform's rewarded-video class, because the
     * table has no separate horizontal class.
     */
    @Override
    public AdConfig getActiveRewardedVideoHorizontalAdConfig(boolean isShow) {
        int videoAdConfigIndex = 0;
        try {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return null;
            }
            List<MgcBiddingAdPolicy.BiddingAd> biddingAds = getBiddingAdByAdType(11);

            if (biddingAds == null || biddingAds.size() == 0) {
                return null;
            }

            if (videoHorizontalAdConfigIndex != -1 && videoHorizontalAdConfigIndex < biddingAds.size()) {
                videoAdConfigIndex = videoHorizontalAdConfigIndex;
            }
            for (int i = videoAdConfigIndex; i < biddingAds.size(); i++) {
                MgcBiddingAdPolicy.BiddingAd adConfig = biddingAds.get(i);
                String platform = adConfig.getOrigin_name();
                if (adConfig.getJoinType() == 2
                        || mAdSupportList == null
                        || (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform) && !TextUtils.isEmpty(mAdSupportList.get(platform).getRewardedVideo()))) {
                    if (adConfig.getShow_times() == 0) {
                        continue;
                    }
                    AdConfig adCfg = getAdConfig(11, adConfig, i);
                    videoHorizontalAdConfigIndex = i;
                    LetoTrace.d("RewardedVideoAdModule", "active platform = " + adCfg.getPlatform());
                    return adCfg;
                }

            }
        } catch (Throwable ignored) {
        }
        videoHorizontalAdConfigIndex = -1;
        return null;
    }

    /**
     * Only ORIENTATION_LANDSCAPE selects the horizontal list; portrait and undefined orientations
     * both use the vertical one.
     */
    @Override
    public AdConfig getActiveRewardedVideoAdConfig(boolean isShow, int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return getActiveRewardedVideoHorizontalAdConfig(isShow);
        } else {
            return getActiveRewardedVideoVerticalAdConfig(isShow);
        }
    }

    /**
     * Orientation dispatch like the rewarded version: landscape reads the type 14 list and every
     * other value reads type 13.
     */
    @Override
    public AdConfig getActiveFullVideoAdConfig(boolean isShow, int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return getActiveFullVideoHorizontalAdConfig(isShow);
        } else {
            return getActiveFullVideoVerticalAdConfig(isShow);
        }

    }

    /**
     * The rewarded-video scan applied to the type 13 list with fullVideoAdConfigIndex. A platform
     * qualifies here only through a non-empty full-video class, a join type of 2, or a missing
     * table.
     */
    @Override
    public AdConfig getActiveFullVideoVerticalAdConfig(boolean isShow) {
        int videoAdConfigIndex = 0;
        try {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return null;
            }
            List<MgcBiddingAdPolicy.BiddingAd> biddingAds = getBiddingAdByAdType(13);

            if (biddingAds == null || biddingAds.size() == 0) {
                return null;
            }

            if (fullVideoAdConfigIndex != -1 && fullVideoAdConfigIndex < biddingAds.size()) {
                videoAdConfigIndex = fullVideoAdConfigIndex;
            }
            for (int i = videoAdConfigIndex; i < biddingAds.size(); i++) {
                MgcBiddingAdPolicy.BiddingAd adConfig = biddingAds.get(i);
                String platform = adConfig.getOrigin_name();
                if (adConfig.getJoinType() == 2
                        || mAdSupportList == null
                        || (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform) && !TextUtils.isEmpty(mAdSupportList.get(platform).getFullVideo()))) {
                    if (adConfig.getShow_times() == 0) {
                        continue;
                    }
                    AdConfig adCfg = getAdConfig(13, adConfig, i);
                    fullVideoAdConfigIndex = i;
                    return adCfg;
                }

            }
        } catch (Throwable ignored) {
        }
        fullVideoAdConfigIndex = -1;
        return null;
    }

    /**
     * Type 14 scan using fullVideoHorizontalAdConfigIndex. Eligibility uses the same full-video
     * class as the vertical form.
     */
    @Override
    public AdConfig getActiveFullVideoHorizontalAdConfig(boolean isShow) {
        int videoAdConfigIndex = 0;
        try {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return null;
            }
            List<MgcBiddingAdPolicy.BiddingAd> biddingAds = getBiddingAdByAdType(14);

            if (biddingAds == null || biddingAds.size() == 0) {
                return null;
            }

            if (fullVideoHorizontalAdConfigIndex != -1 && fullVideoHorizontalAdConfigIndex < biddingAds.size()) {
                videoAdConfigIndex = fullVideoHorizontalAdConfigIndex;
            }
            for (int i = videoAdConfigIndex; i < biddingAds.size(); i++) {
                MgcBiddingAdPolicy.BiddingAd adConfig = biddingAds.get(i);
                String platform = adConfig.getOrigin_name();
                if (adConfig.getJoinType() == 2
                        || mAdSupportList == null
                        || (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform) && !TextUtils.isEmpty(mAdSupportList.get(platform).getFullVideo()))) {
                    if (adConfig.getShow_times() == 0) {
                        continue;
                    }
                    AdConfig adCfg = getAdConfig(14, adConfig, i);
                    fullVideoHorizontalAdConfigIndex = i;
                    return adCfg;
                }

            }
        } catch (Throwable ignored) {
        }
        fullVideoHorizontalAdConfigIndex = -1;
        return null;
    }

    /**
     * Banner scan over the type 0 list starting at bannerAdConfigIndex. It first drops the six
     * listed platform names, then applies the usual support and show-count checks against the
     * banner class.
     */
    @Override
    public AdConfig getActiveBannerAdConfig(int width, int height) {
        int videoAdConfigIndex = 0;
        try {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return null;
            }

            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(0);

            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return null;
            }

            if (bannerAdConfigIndex != -1 && bannerAdConfigIndex < adBiddingAds.size()) {
                videoAdConfigIndex = bannerAdConfigIndex;
            }
            for (int i = videoAdConfigIndex; i < adBiddingAds.size(); i++) {
                MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
                String platform = adConfig.getOrigin_name();
                // Names are compared ignoring case, so "TM" is excluded just like "tm". A skipped
                // entry never becomes the cursor position.
                if (platform.equalsIgnoreCase("tm")
                        || platform.equalsIgnoreCase("integralwall")
                        || platform.equalsIgnoreCase("integralwallmix")
                        || platform.equalsIgnoreCase("mgcintegralwall")
                        || platform.equalsIgnoreCase("mgcintegralwallmix")
                        || platform.equalsIgnoreCase("mgc_ad")
                ) { //tm/激励视频广告 不能作为banner广告
                    continue;
                }
                if (adConfig.getJoinType() == 2
                        || mAdSupportList == null
                        || (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform) && !TextUtils.isEmpty(mAdSupportList.get(platform).getBanner()))) {
                    if (adConfig.getShow_times() == 0) {
                        continue;
                    }
                    AdConfig adCfg = getAdConfig(0, adConfig, i);
                    bannerAdConfigIndex = i;
                    return adCfg;
                }
            }
        } catch (Throwable ignored) {
        }
        bannerAdConfigIndex = -1;
        return null;
    }

    /**
     * Interstitial scan over the type 1 list. When strict is set, entries whose join type is 4
     * through 8 are skipped as well; this check comes after the platform-support test.
     */
    @Override
    public AdConfig getActiveInterstitialAdConfig(boolean strict) {
        int videoAdConfigIndex = 0;
        try {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return null;
            }
            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(1);

            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return null;
            }

            if (interstitialAdConfigIndex != -1 && interstitialAdConfigIndex < adBiddingAds.size()) {
                videoAdConfigIndex = interstitialAdConfigIndex;
            }
            for (int i = videoAdConfigIndex; i < adBiddingAds.size(); i++) {
                MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
                String platform = adConfig.getOrigin_name();
                if (platform.equalsIgnoreCase("tm")
                        || platform.equalsIgnoreCase("integralwall")
                        || platform.equalsIgnoreCase("integralwallmix")
                        || platform.equalsIgnoreCase("mgcintegralwall")
                        || platform.equalsIgnoreCase("mgcintegralwallmix")
                        || platform.equalsIgnoreCase("mgc_ad")
                ) { //tm/激励视频广告 不能作为插屏广告
                    continue;
                }
                int joinType = adConfig.getJoinType();
                if (joinType == 2
                        || mAdSupportList == null
                        || (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform) && !TextUtils.isEmpty(mAdSupportList.get(platform).getInterstitial()))) {
                    // Example: with strict true, an entry with join type 5 is skipped; with strict
                    // false the same entry can be chosen.
                    if (strict && (joinType == 4 || joinType == 5 || joinType == 6 || joinType == 7 || joinType == 8)) {
                        continue;
                    }
                    if (adConfig.getShow_times() == 0) {
                        continue;
                    }
                    AdConfig adCfg = getAdConfig(1, adConfig, i);
                    interstitialAdConfigIndex = i;
                    return adCfg;
                }
            }
        } catch (Throwable ignored) {
        }
        interstitialAdConfigIndex = -1;
        return null;
    }

    /**
     * Splash scan over the type 4 list, with the same excluded names and the same strict join-type
     * rule as interstitials, checked against the platform's splash class.
     */
    @Override
    @Keep
    public AdConfig getActiveSplashAdConfig(boolean strict) {
        int videoAdConfigIndex = 0;
        try {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return null;
            }
            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(4);

            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return null;
            }

            if (splashAdConfigIndex != -1 && splashAdConfigIndex < adBiddingAds.size()) {
                videoAdConfigIndex = splashAdConfigIndex;
            }
            for (int i = videoAdConfigIndex; i < adBiddingAds.size(); i++) {
                MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
                String platform = adConfig.getOrigin_name();
                if (platform.equalsIgnoreCase("tm")
                        || platform.equalsIgnoreCase("integralwall")
                        || platform.equalsIgnoreCase("integralwallmix")
                        || platform.equalsIgnoreCase("mgcintegralwall")
                        || platform.equalsIgnoreCase("mgcintegralwallmix")
                        || platform.equalsIgnoreCase("mgc_ad")
                ) { //tm/激励视频广告 不能作为开屏广告
                    continue;
                }
                int joinType = adConfig.getJoinType();
                if (joinType == 2
                        || mAdSupportList == null
                        || (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform) && !TextUtils.isEmpty(mAdSupportList.get(platform).getSplash()))) {
                    if (strict && (joinType == 4 || joinType == 5 || joinType == 6 || joinType == 7 || joinType == 8)) {
                        continue;
                    }
                    if (adConfig.getShow_times() == 0) {
                        continue;
                    }
                    AdConfig adCfg = getAdConfig(4, adConfig, i);
                    splashAdConfigIndex = i;
                    return adCfg;
                }
            }
            splashAdConfigIndex = -1;
            return null;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Builds an AdConfig for every entry of the given type in policy order, including used-up
     * entries and unsupported platforms. Cursors are not touched. It returns an empty list, never
     * null, when there is no policy or no entries; for a type that getAdConfig does not handle,
     * each added element is null.
     */
    @Override
    public List<AdConfig> findPreloadableAdConfigs(int adType) {
        List<AdConfig> adPreloadConfigs = new ArrayList<AdConfig>();
        Map<String, AdConfig> map = new HashMap<String, AdConfig>();
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return adPreloadConfigs;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(adType);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return adPreloadConfigs;
        }

        for (int i = 0; i < adBiddingAds.size(); i++) {
            MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
            adPreloadConfigs.add(getAdConfig(adType, adConfig, i));
        }
        return adPreloadConfigs;
    }

    /**
     * Returns the first entry of the type whose show count is not 0. It ignores cursors and
     * platform support, so using it for preloading does not move any cursor.
     */
    @Override
    public AdConfig findPreloadableAdConfig(int adType) {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return null;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(adType);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return null;
        }

        for (int i = 0; i < adBiddingAds.size(); i++) {
            MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
            if (adConfig.getShow_times() == 0) {
                continue;
            }
            return getAdConfig(adType, adConfig, i);

        }
        return null;
    }

    /**
     * Like the single-argument lookup, but the entry's platform name must also match, ignoring
     * case. A null platform argument never matches, because equalsIgnoreCase returns false for
     * null.
     */
    @Override
    public AdConfig findPreloadableAdConfig(String platform, int adType) {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return null;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(adType);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return null;
        }

        for (int i = 0; i < adBiddingAds.size(); i++) {
            MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
            String adPlatform = adConfig.getOrigin_name();
            if (!TextUtils.isEmpty(adPlatform) && adPlatform.equalsIgnoreCase(platform) && adConfig.getShow_times() != 0) {
                return getAdConfig(adType, adConfig, i);
            }

        }
        return null;
    }

    /**
     * Default-policy counterpart of findPreloadableAdConfigs. Its elements come from
     * getDefaultAdConfig and so carry the default flag and the fixed id.
     */
    @Override
    public List<AdConfig> findDefaultPreloadableAdConfigs(int adType) {
        List<AdConfig> adPreloadConfigs = new ArrayList<AdConfig>();
        Map<String, AdConfig> map = new HashMap<String, AdConfig>();
        if (mAdDefaultPolicy == null || mAdDefaultPolicy.size() == 0) {
            return adPreloadConfigs;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getDefaultBiddingAdByAdType(adType);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return adPreloadConfigs;
        }
        for (int i = 0; i < adBiddingAds.size(); i++) {
            MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
            adPreloadConfigs.add(getDefaultAdConfig(adType, adConfig, i));
        }
        return adPreloadConfigs;
    }

    /**
     * First default entry of the type whose show count is not 0. Default counts are decremented
     * only in memory, so parsing the bundled defaults again restores them.
     */
    @Override
    public AdConfig findDefaultPreloadableAdConfig(int adType) {
        if (mAdDefaultPolicy == null || mAdDefaultPolicy.size() == 0) {
            return null;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getDefaultBiddingAdByAdType(adType);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return null;
        }

        for (int i = 0; i < adBiddingAds.size(); i++) {
            MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
            if (adConfig.getShow_times() == 0) {
                continue;
            }
            return getDefaultAdConfig(adType, adConfig, i);

        }
        return null;
    }

    /**
     * Platform-matched default lookup, with the same case-insensitive name test and non-zero
     * show-count rule as findPreloadableAdConfig(String, int).
     */
    @Override
    public AdConfig findDefaultPreloadableAdConfig(String platform, int adType) {
        if (mAdDefaultPolicy == null || mAdDefaultPolicy.size() == 0) {
            return null;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getDefaultBiddingAdByAdType(adType);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return null;
        }

        for (int i = 0; i < adBiddingAds.size(); i++) {
            MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
            String adPlatform = adConfig.getOrigin_name();
            if (!TextUtils.isEmpty(adPlatform) && adPlatform.equalsIgnoreCase(platform) && adConfig.getShow_times() != 0) {
                return getDefaultAdConfig(adType, adConfig, i);
            }

        }
        return null;
    }

    /**
     * Feed scan over the type 12 list using feedAdConfigIndex. It has the same excluded names and
     * strict join-type rule as interstitials and requires a non-empty feed class.
     */
    @Override
    @Keep
    public AdConfig getActiveFeedAdConfig(boolean strict) {
        int videoAdConfigIndex = 0;
        try {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return null;
            }
            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(12);

            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return null;
            }

            if (feedAdConfigIndex != -1 && feedAdConfigIndex < adBiddingAds.size()) {
                videoAdConfigIndex = feedAdConfigIndex;
            }
            for (int i = videoAdConfigIndex; i < adBiddingAds.size(); i++) {
                MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(i);
                String platform = adConfig.getOrigin_name();
                if (platform.equalsIgnoreCase("tm")
                        || platform.equalsIgnoreCase("integralwall")
                        || platform.equalsIgnoreCase("integralwallmix")
                        || platform.equalsIgnoreCase("mgcintegralwall")
                        || platform.equalsIgnoreCase("mgcintegralwallmix")
                        || platform.equalsIgnoreCase("mgc_ad")
                ) { //tm/激励视频广告 不能作为信息流广告
                    continue;
                }
                int joinType = adConfig.getJoinType();
                if (joinType == 2
                        || mAdSupportList == null
                        || (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform) && !TextUtils.isEmpty(mAdSupportList.get(platform).getFeed()))) {
                    if (strict && (joinType == 4 || joinType == 5 || joinType == 6 || joinType == 7 || joinType == 8)) {
                        continue;
                    }
                    if (adConfig.getShow_times() == 0) {
                        continue;
                    }
                    AdConfig adCfg = getAdConfig(12, adConfig, i);
                    feedAdConfigIndex = i;
                    return adCfg;
                }
            }
        } catch (Throwable ignored) {
        }
        feedAdConfigIndex = -1;
        return null;
    }

    /**
     * Constructs the platform's manager class, named in the support table, through its (Context,
     * AdConfig) constructor. The new object is not kept here; onResume and onPause later reach the
     * manager through its static getInstance. Returns false for an unknown platform or for any
     * reflection or constructor failure.
     */
    @Override
    public boolean initAdManager(String platform, Context context, AdConfig adConfig) {
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(platform) && mAdSupportList != null) {
            adCls = mAdSupportList.get(platform);
        }
        if (adCls == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> adManager = Class.forName(adCls.getManager());
            Constructor constructor = adManager.getConstructor(Context.class, AdConfig.class);
            constructor.newInstance(context, adConfig);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Activity overload with the same behaviour; the activity is passed where the constructor
     * expects a Context.
     */
    @Override
    public boolean initAdManager(String platform, Activity activity, AdConfig adConfig) {
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(platform) && mAdSupportList != null) {
            adCls = mAdSupportList.get(platform);
        }
        if (adCls == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> adManager = Class.forName(adCls.getManager());
            Constructor constructor = adManager.getConstructor(Context.class, AdConfig.class);
            constructor.newInstance(activity, adConfig);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets ad type 12 on the config, creating an empty config when null. It then builds the
     * platform's feed class through its (Context, ViewGroup, AdConfig, int, IAdListener)
     * constructor. The config is changed in place, so a cached AdConfig keeps type 12 afterwards.
     * Returns null for an unknown platform, a missing feed class, or any construction failure.
     */
    @Override
    @Keep
    public BaseFeedAd getFeedAd(Context context, AdConfig adConfig, ViewGroup parentView, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(12);
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) {
            adCls = mAdSupportList.get(adConfig.getPlatform());
        }
        if (adCls == null || TextUtils.isEmpty(adCls.getFeed())) {
            return null;
        }
        String clsName = adCls.getFeed();
        try {
            Class<?> adClass = Class.forName(clsName);
            Constructor constructor = adClass.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            return (BaseFeedAd) constructor.newInstance(context, parentView, adConfig, orientation, adListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same construction pattern for type 0 using the banner class. A null banner class name makes
     * Class.forName throw, which is caught here and gives null.
     */
    @Override
    public BaseAd getBannerAd(Activity activity, AdConfig adConfig, ViewGroup parentView, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(0);
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) {
            adCls = mAdSupportList.get(adConfig.getPlatform());
        }
        if (adCls == null) {
            return null;
        }
        BaseAd ad = null;
        String clsName = adCls.getBanner();
        try {
            Class<?> adClass = Class.forName(clsName);
            Constructor constructor = adClass.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            ad = (BaseAd) constructor.newInstance(activity, parentView, adConfig, orientation, adListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Uses type 13, switched to 14 only when the orientation is landscape and the config has a
     * horizontal full-video position id; for example, landscape with an empty horizontal id stays
     * 13. The platform's full-video class is built with the orientation passed through.
     */
    @Override
    public BaseVideoAd getFullVideoAd(Context context, AdConfig adConfig, ViewGroup parentView, int orientation, IVideoAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(13);
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            if (!TextUtils.isEmpty(adConfig.getFull_video_horizontal_pos_id())) {
                adConfig.setAdType(14);
            }
        }

        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) {
            adCls = mAdSupportList.get(adConfig.getPlatform());
        }
        if (adCls == null) {
            return null;
        }
        BaseVideoAd ad = null;
        String clsName = adCls.getFullVideo();
        try {
            Class<?> adClass = Class.forName(clsName);
            Constructor constructor = adClass.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IVideoAdListener.class);
            ad = (BaseVideoAd) constructor.newInstance(context, parentView, adConfig, orientation, adListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Uses type 5, or 11 when landscape and a horizontal video position id is present. The
     * platform's rewarded-video class is built the same way; failures give null.
     */
    @Override
    public BaseVideoAd getRewardedVideoAd(Context context, AdConfig adConfig, ViewGroup parentView, int orientation, IVideoAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(5);
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            if (!TextUtils.isEmpty(adConfig.getVideo_horizontal_pos_id())) {
                adConfig.setAdType(11);
            }
        }
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) {
            adCls = mAdSupportList.get(adConfig.getPlatform());
        }
        if (adCls == null) {
            return null;
        }
        BaseVideoAd ad = null;
        String clsName = adCls.getRewardedVideo();
        try {
            Class<?> adClass = Class.forName(clsName);
            Constructor constructor = adClass.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IVideoAdListener.class);
            ad = (BaseVideoAd) constructor.newInstance(context, parentView, adConfig, orientation, adListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Sets type 1 and builds the platform's interstitial class through the shared five-argument
     * constructor; any failure gives null.
     */
    @Override
    public BaseAd getInterstitialAD(Context context, AdConfig adConfig, ViewGroup parentView, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(1);
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) {
            adCls = mAdSupportList.get(adConfig.getPlatform());
        }
        if (adCls == null) {
            return null;
        }
        BaseAd ad = null;
        String clsName = adCls.getInterstitial();
        try {
            Class<?> adClass = Class.forName(clsName);
            Constructor constructor = adClass.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            ad = (BaseAd) constructor.newInstance(context, parentView, adConfig, orientation, adListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Sets type 4 and builds the splash class. It returns null early when the platform has no
     * splash class name, before any reflection.
     */
    @Override
    public BaseAd getSplashAD(Context context, AdConfig adConfig, ViewGroup parentView, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(4);
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) {
            adCls = mAdSupportList.get(adConfig.getPlatform());
        }
        if (adCls == null) {
            return null;
        }
        BaseAd ad = null;
        String clsName = adCls.getSplash();
        if(TextUtils.isEmpty(clsName)){
            return null;
        }
        try {
            Class<?> adClass = Class.forName(clsName);
            Constructor constructor = adClass.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            ad = (BaseAd) constructor.newInstance(context, parentView, adConfig, orientation, adListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }


    /**
     * Activity variant called by the config-free overload below; its behaviour matches the Context
     * version.
     */
    @Keep
    public BaseAd getSplashAD(Activity activity, AdConfig adConfig, ViewGroup parentView, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(4);
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) {
            adCls = mAdSupportList.get(adConfig.getPlatform());
        }
        if (adCls == null) {
            return null;
        }
        BaseAd ad = null;
        String clsName = adCls.getSplash();
        if(TextUtils.isEmpty(clsName)){
            return null;
        }
        try {
            Class<?> adClass = Class.forName(clsName);
            Constructor constructor = adClass.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            ad = (BaseAd) constructor.newInstance(activity, parentView, adConfig, orientation, adListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Picks a splash config in strict mode through the shared instance. If none is found, it
     * reports onFailed with an empty LetoAdInfo and returns null; otherwise it builds the ad with
     * that config.
     */
    @Override
    @Keep
    public BaseAd getSplashAD(Activity activity, ViewGroup parentView, int orientation, IAdListener adListener) {
        AdConfig adConfig = getInstance().getActiveSplashAdConfig(true);
        if (adConfig == null) {
            if (adListener != null) {
                adListener.onFailed(new LetoAdInfo(), "暂无广告配置");
            }
            return null;
        }
        return getSplashAD(activity, adConfig, parentView, orientation, adListener);
    }

    /**
     * True when Class.forName finds the class. Only Exception subclasses are caught, so an Error
     * thrown while loading the class still propagates to the caller.
     */
    public boolean isExist(String className) {
        boolean flag = true;
        try {
            Class clazz = Class.forName(className);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Delegates to the Context version; the activity is used only as a Context.
     */
    @Override
    public void initAllAdManager(Activity context) {
        initAllAdManager((Context) context);
    }

    /**
     * Walks the fetched policy and then the default policy, and tries to construct one manager per
     * supported platform name it finds. It skips names already seen in this pass, names
     * constructed earlier, and mgc_ad. Each constructor receives the AdConfig of the first entry
     * met for that platform. A failed construction leaves the name out of mInitedAdManagers, so a
     * later pass tries it again.
     */
    @Override
    public void initAllAdManager(Context context) {
        LetoTrace.d(TAG, "initAdManager");
        // Names handled in this pass. Both loops share it, so a platform that appears in both
        // policies is tried only once.
        List<String> initAds = new ArrayList<>();
        if (mAdNewPolicy != null && mAdNewPolicy.size() > 0) {
            int size = mAdNewPolicy.size();
            for (int i = 0; i < size; i++) {
                MgcBiddingAdPolicy adPolicy = mAdNewPolicy.get(i);
                int adType = adPolicy.getAd_type();
                List<MgcBiddingAdPolicy.BiddingAd> biddingAds = adPolicy.getAdInfo();
                if (biddingAds == null || biddingAds.size() == 0) {
                    continue;
                }
                for (int j = 0; j < biddingAds.size(); j++) {
                    MgcBiddingAdPolicy.BiddingAd adConfig = biddingAds.get(j);
                    String platform = adConfig.getOrigin_name();
                    // Platforms missing from the support table are ignored. This key lookup is
                    // case-sensitive, unlike the name comparisons further down.
                    if (TextUtils.isEmpty(platform) || !mAdSupportList.containsKey(platform)) {
                        continue;
                    }
                    if (initAds.contains(platform)) {
                        continue;
                    }

                    if(platform.equalsIgnoreCase("mgc_ad")){
                        continue;//跳过mgc_ad广告的初始化
                    }

                    // The name is recorded before construction, so a platform that fails is not
                    // tried again within the same pass.
                    initAds.add(platform);
                    if (mInitedAdManagers == null) {
                        mInitedAdManagers = new ArrayList<>();
                    }
                    if (!mInitedAdManagers.contains(platform)) {
                        boolean isInit = initAdManager(platform, context, getAdConfig(adType, adConfig, i));
                        if (isInit) {
                            mInitedAdManagers.add(platform);
                            // A successful construction under any of these three names, compared
                            // ignoring case, turns on Tm support.
                            if (platform.equalsIgnoreCase("tm")
                                    || platform.equalsIgnoreCase("integralwall")
                                    || platform.equalsIgnoreCase("integralwallmix") //这三项是tm标识
                            ) {
                                supportTmAd = true;
                            }
                        }
                    }
                }
            }
        }

        // Default-policy pass; platforms already handled by the fetched policy are skipped through
        // initAds.
        if (mAdDefaultPolicy != null && mAdDefaultPolicy.size() > 0) {
            int size = mAdDefaultPolicy.size();
            for (int i = 0; i < size; i++) {
                MgcBiddingAdPolicy adPolicy = mAdDefaultPolicy.get(i);
                int adType = adPolicy.getAd_type();
                List<MgcBiddingAdPolicy.BiddingAd> biddingAds = adPolicy.getAdInfo();
                if (biddingAds == null || biddingAds.size() == 0) {
                    continue;
                }
                for (int j = 0; j < biddingAds.size(); j++) {
                    MgcBiddingAdPolicy.BiddingAd adConfig = biddingAds.get(j);
                    String platform = adConfig.getOrigin_name();
                    if (TextUtils.isEmpty(platform) || !mAdSupportList.containsKey(platform)) {
                        continue;
                    }
                    if (initAds.contains(platform)) {
                        continue;
                    }
                    if(platform.equalsIgnoreCase("mgc_ad")){
                        continue;//跳过mgc_ad广告的初始化
                    }

                    initAds.add(platform);
                    if (mInitedAdManagers == null) {
                        mInitedAdManagers = new ArrayList<>();
                    }
                    if (!mInitedAdManagers.contains(platform)) {
                        boolean isInit = initAdManager(platform, context, getAdConfig(adType, adConfig, i));
                        if (isInit) {
                            mInitedAdManagers.add(platform);
                            if (platform.equalsIgnoreCase("tm")
                                    || platform.equalsIgnoreCase("integralwall")
                                    || platform.equalsIgnoreCase("integralwallmix") //这三项是tm标识
                            ) {
                                supportTmAd = true;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 获取广告配置
     *
     * @param cfg 使用cfg缓存
     * @return
     */
    public AdConfig getAdConfig(int strategyAdType, MgcBiddingAdPolicy.BiddingAd cfg, int index) {
        // Builds the AdConfig for a policy entry once and then reuses it. All fields are copied
        // from the entry, and the position id goes into the slot that matches the ad type; for
        // example, type 12 fills the feed position id. A type outside 0, 1, 4, 5, 11, 12, 13 and
        // 14 returns null and caches nothing.
        if (cfg == null) {
            return null;
        }
        AdConfig adConfig = _cfgCache.get(cfg);
        // A cached config keeps the values from its first build. Only the strategy index below,
        // and show counts pushed by setAdLoad, change it afterwards.
        if (adConfig == null) {
            adConfig = new AdConfig();
            adConfig.setStrategyIndex(index);
            adConfig.type = cfg.getJoinType();
            adConfig.id = cfg.getOrigin_id();
            adConfig.setPlatform(cfg.getOrigin_name());
            adConfig.setApp_id(cfg.getSdk_key());
            adConfig.setApp_token(cfg.getSdk_token());
            adConfig.setPack(cfg.getPack());
            adConfig.setSelf_render(cfg.render_mode);
            adConfig.setEcpmPrice(cfg.ecpm);
            adConfig.setAdType(strategyAdType);
            adConfig.setShow_times(cfg.show_times);

            switch (strategyAdType) {
                case 0:
                    adConfig.setBanner_pos_id(cfg.getPos_id());
                    break;
                case 1:
                    adConfig.setInterstitial_pos_id(cfg.getPos_id());
                    break;
                case 5:
                    adConfig.setVideo_pos_id(cfg.getPos_id());
                    break;
                case 11:
                    adConfig.setVideo_horizontal_pos_id(cfg.getPos_id());
                    break;
                case 4:
                    adConfig.setSplash_pos_id(cfg.getPos_id());
                    break;
                case 12:
                    adConfig.setFeed_pos_id(cfg.getPos_id());
                    break;
                case 13:
                    adConfig.setFull_video_pos_id(cfg.getPos_id());
                    break;
                case 14:
                    adConfig.setFull_video_horizontal_pos_id(cfg.getPos_id());
                    break;
                default:
                    return null;
            }
            _cfgCache.put(cfg, adConfig);
        }
        // The strategy index is refreshed on every call, including cache hits, so it reflects the
        // position passed in this time.
        adConfig.setStrategyIndex(index);

        return adConfig;
    }

    /**
     * Sets the chosen orientation's cursor back to 0 so the next scan starts at the top of the
     * list; the other orientation's cursor is left as it is.
     */
    @Override
    public void resetFullVideo(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            fullVideoHorizontalAdConfigIndex = 0;
        }else{
            fullVideoAdConfigIndex = 0;
        }
    }

    /**
     * Rewarded-video counterpart: landscape resets the type 11 cursor and any other orientation
     * resets the type 5 cursor.
     */
    @Override
    public void resetRewardedVideo(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            videoHorizontalAdConfigIndex = 0;
        }else{
            videoAdConfigIndex = 0;
        }
    }

    /**
     * Puts the banner cursor back to 0, which also clears a -1 left by a failed scan.
     */
    @Override
    public void resetBanner() {
        bannerAdConfigIndex = 0;
    }

    /**
     * Restarts the interstitial scan at position 0.
     */
    @Override
    public void resetInterstitial() {
        interstitialAdConfigIndex = 0;
    }

    /**
     * Restarts the feed scan at position 0.
     */
    @Override
    public void resetFeed() {
        feedAdConfigIndex = 0;
    }

    /**
     * Restarts the splash scan at position 0.
     */
    @Override
    public void resetSplash() {
        splashAdConfigIndex = 0;
    }

    /**
     * Uses the first default entry of the type regardless of its show count. Returns null when the
     * type has no default list or its first element is null.
     */
    @Override
    public AdConfig getDefaultAdConfig(int adType) {
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getDefaultBiddingAdByAdType(adType);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return null;
        }
        MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(0);
        if (adConfig == null) {
            return null;
        }
        return getDefaultAdConfig(adType, adConfig, 0);
    }


    //获取默认广告配置列表
    public List<MgcBiddingAdPolicy.BiddingAd> getDefaultBiddingAdByAdType(int adType) {
        // Returns the entry list of the first default policy whose ad type matches, skipping null
        // policies; returns null when no policy matches.
        if (mAdDefaultPolicy == null) {
            return null;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = null;
        for (int i = 0; i < mAdDefaultPolicy.size(); i++) {
            MgcBiddingAdPolicy adPolicy = mAdDefaultPolicy.get(i);
            if (adPolicy == null) {
                continue;
            }
            if (adPolicy.getAd_type() == adType) {
                adBiddingAds = adPolicy.getAdInfo();
                return adBiddingAds;
            }
        }

        return adBiddingAds;
    }

    /**
     * 获取默认广告配置
     * @param strategyAdType
     * @param cfg
     * @param index
     * @return
     */
    public AdConfig getDefaultAdConfig(int strategyAdType, MgcBiddingAdPolicy.BiddingAd cfg, int index) {
        // Default counterpart of getAdConfig, using its own cache. After the build, every call
        // overwrites id with a fixed value and marks the config as default again, so both hold
        // even for cached objects.
        if (cfg == null) {
            return null;
        }
        AdConfig adConfig = _defaultCfgCache.get(cfg);
        if (adConfig == null) {
            adConfig = new AdConfig();
            adConfig.setStrategyIndex(index);
            adConfig.setDefault(true);
            adConfig.type = cfg.getJoinType();
            adConfig.id = cfg.getOrigin_id();
            adConfig.setPlatform(cfg.getOrigin_name());
            adConfig.setApp_id(cfg.getSdk_key());
            adConfig.setApp_token(cfg.getSdk_token());
            adConfig.setPack(cfg.getPack());
            adConfig.setSelf_render(cfg.render_mode);
            adConfig.setEcpmPrice(cfg.ecpm);
            adConfig.setAdType(strategyAdType);
            adConfig.setShow_times(cfg.show_times);

            switch (strategyAdType) {
                case 0:
                    adConfig.setBanner_pos_id(cfg.getPos_id());
                    break;
                case 1:
                    adConfig.setInterstitial_pos_id(cfg.getPos_id());
                    break;
                case 5:
                    adConfig.setVideo_pos_id(cfg.getPos_id());
                    break;
                case 11:
                    adConfig.setVideo_horizontal_pos_id(cfg.getPos_id());
                    break;
                case 4:
                    adConfig.setSplash_pos_id(cfg.getPos_id());
                    break;
                case 12:
                    adConfig.setFeed_pos_id(cfg.getPos_id());
                    break;
                case 13:
                    adConfig.setFull_video_pos_id(cfg.getPos_id());
                    break;
                case 14:
                    adConfig.setFull_video_horizontal_pos_id(cfg.getPos_id());
                    break;
                default:
                    return null;
            }
            _defaultCfgCache.put(cfg, adConfig);
        }
        adConfig.id = 3;//以默认广告的id为依据
        adConfig.setStrategyIndex(index);
        adConfig.setDefault(true);
        return adConfig;
    }

    /**
     * 根据广告类型获取广告配置列表
     */
    public List<MgcBiddingAdPolicy.BiddingAd> getBiddingAdByAdType(int adType) {
        // Unlike the default lookup, this does not check mAdNewPolicy for null, so callers must
        // test it first; each caller in this class does. When two policies share a type, only the
        // first one's entries are ever used.
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = null;
        for (int i = 0; i < mAdNewPolicy.size(); i++) {
            MgcBiddingAdPolicy adPolicy = mAdNewPolicy.get(i);
            if (adPolicy == null) {
                continue;
            }
            if (adPolicy.getAd_type() == adType) {
                adBiddingAds = adPolicy.getAdInfo();
                return adBiddingAds;
            }
        }

        return adBiddingAds;
    }


    /**
     * 设置广告加载结果，同步展示次数
     */

    private void setAdLoad(int adType, int index, boolean ifOK, boolean isDefault) {
        // Applies a load or show result to the entry at index in the chosen list. On success with
        // a positive count, the count drops by one in both the entry and its AdConfig (for example
        // 3 becomes 2), and for the fetched policy the whole list is saved through
        // BiddingAdControl. On failure, the AdConfig's count is copied back from the entry. An
        // index outside the list does nothing.
        if(isDefault){
            if (mAdDefaultPolicy == null || mAdDefaultPolicy.size() == 0) {
                return;
            }
        }else {
            if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
                return;
            }
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds =isDefault? getDefaultBiddingAdByAdType(adType):getBiddingAdByAdType(adType);
        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return;
        }

        if (index >=0 && index < adBiddingAds.size()) {
            MgcBiddingAdPolicy.BiddingAd adConfig = adBiddingAds.get(index);
            if (adConfig == null) {
                return;
            }

            // The config is looked up through the cache, so the new count reaches the same
            // AdConfig object that callers already hold.
            AdConfig adCfg = isDefault?getDefaultAdConfig(adType, adConfig, index): getAdConfig(adType, adConfig, index);

            if (ifOK) {//广告展示成功且展现次数大于0才会申请展示次数减1
                // A count of 0 or below is left unchanged, so an entry with a negative count is
                // never used up.
                if (adConfig.getShow_times() > 0) {
                    int lastTimes = adConfig.getShow_times() - 1;
                    adConfig.setShow_times(lastTimes);
                    if (adCfg != null) {
                        adCfg.setShow_times(lastTimes);
                    }
                    if (!isDefault) {
                        // Only the fetched policy is saved. Default counts reset whenever the
                        // default text is parsed again.
                        String json = new Gson().toJson(mAdNewPolicy);
                        BiddingAdControl.saveActiveAdConfig(json);
                    }
                }
            } else {
                if (adCfg != null) {
                    adCfg.setShow_times(adConfig.getShow_times());
                }
            }
        }
    }

    /**
     * The index comes from the config's strategy index when that is 0 or more, and otherwise from
     * feedAdConfigIndex. The default flag is also taken from the config when one is given.
     */
    @Override
    public void setFeedAdLoad(boolean ifOK, AdConfig adConfig) {
        int index = feedAdConfigIndex;
        boolean isDefault = false;
        if (adConfig != null) {
            if (adConfig.getStrategyIndex() >= 0) {
                index = adConfig.getStrategyIndex();
            }
            isDefault = adConfig.isDefault();
        }
        // As for the videos, the config decides which policy list is updated; without a config
        // the fetched policy is assumed.
        setAdLoad(12, index, ifOK, isDefault);
    }

    /**
     * The orientation chooses both the fallback cursor and the list: landscape updates type 14 and
     * anything else updates type 13. Example: landscape, no config and cursor 2 updates entry 2 of
     * the type 14 list in the fetched policy.
     */
    @Override
    public void setFullVideoAdLoad(boolean ifOK, int orientation, AdConfig adConfig) {
        int index ;
        boolean isDefault =false;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            index =fullVideoHorizontalAdConfigIndex;
        }else{
            index =fullVideoAdConfigIndex;
        }

        if (adConfig != null) {
            if (adConfig.getStrategyIndex() >= 0) {
                index = adConfig.getStrategyIndex();
            }
            isDefault =adConfig.isDefault();
        }

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            setAdLoad(14, index, ifOK, isDefault);
        }else{
            setAdLoad(13, index, ifOK, isDefault);
        }
    }

    /**
     * Same index and flag resolution as the full-video version; landscape updates the type 11 list
     * and any other orientation updates type 5.
     */
    @Override
    public void setRewardedVideoAdLoad(boolean ifOK, int orientation, AdConfig adConfig) {
        int index ;
        boolean isDefault =false;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            index =videoHorizontalAdConfigIndex;
        }else{
            index =videoAdConfigIndex;
        }

        if (adConfig != null) {
            if (adConfig.getStrategyIndex() >= 0) {
                index = adConfig.getStrategyIndex();
            }
            isDefault =adConfig.isDefault();
        }

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            setAdLoad(11, index, ifOK, isDefault);
        }else{
            setAdLoad(5, index, ifOK, isDefault);
        }
    }

    /**
     * Updates the type 0 list, using bannerAdConfigIndex when the config gives no usable strategy
     * index.
     */
    @Override
    public void setBannerAdLoad(boolean ifOK, AdConfig adConfig) {
        int index = bannerAdConfigIndex;
        boolean isDefault =false;
        if (adConfig != null) {
            if (adConfig.getStrategyIndex() >= 0) {
                index = adConfig.getStrategyIndex();
            }
            isDefault =adConfig.isDefault();
        }
        setAdLoad(0, index, ifOK, isDefault);
    }

    /**
     * Updates the type 1 list, falling back to interstitialAdConfigIndex.
     */
    @Override
    public void setInterstitialAdLoad(boolean ifOK, AdConfig adConfig) {
        int index = interstitialAdConfigIndex;
        boolean isDefault =false;
        if (adConfig != null) {
            if (adConfig.getStrategyIndex() >= 0) {
                index = adConfig.getStrategyIndex();
            }
            isDefault =adConfig.isDefault();
        }
        setAdLoad(1, index, ifOK, isDefault);
    }

    /**
     * Updates the type 4 list, falling back to splashAdConfigIndex.
     */
    @Override
    public void setSplashAdLoad(boolean ifOK, AdConfig adConfig) {
        int index = splashAdConfigIndex;
        boolean isDefault =false;
        if (adConfig != null) {
            if (adConfig.getStrategyIndex() >= 0) {
                index = adConfig.getStrategyIndex();
            }
            isDefault =adConfig.isDefault();
        }
        setAdLoad(4, index, ifOK, isDefault);
    }

    /**
     * Moves the cursor for the given orientation forward. A true result means no further entry
     * exists.
     */
    @Override
    public boolean nextRewardedVideoAdConfig(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return nextVideoHorizontalAdConfig();
        }
        return nextVideoVerticalAdConfig();
    }

    /**
     * Returns true, meaning nothing further, when there is no policy, no type 5 list, or the
     * cursor is already on the last position. Otherwise it moves the cursor forward by one and
     * returns false. Example: with three entries, cursor 0 becomes 1 and false is returned, while
     * cursor 2 returns true; a cursor of -1 becomes 0.
     */
    public boolean nextVideoVerticalAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return true;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(5);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return true;
        }

        if (videoAdConfigIndex == adBiddingAds.size() - 1) {
            return true;
        }
        videoAdConfigIndex = ++videoAdConfigIndex;
        return false;
    }

    /**
     * Same stepping rule for the type 11 list and videoHorizontalAdConfigIndex.
     */
    public boolean nextVideoHorizontalAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return true;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(11);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return true;
        }

        if (videoHorizontalAdConfigIndex == adBiddingAds.size() - 1) {
            return true;
        }
        videoHorizontalAdConfigIndex = ++videoHorizontalAdConfigIndex;
        return false;
    }

    /**
     * Dispatches on orientation like nextRewardedVideoAdConfig: landscape steps the type 14 cursor
     * and anything else steps type 13.
     */
    @Override
    public boolean nextFullVideoAdConfig(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return nextFullVideoHorizontalAdConfig();
        }
        return nextFullVideoVerticalAdConfig();
    }

    /**
     * Stepping rule applied to fullVideoAdConfigIndex over the type 13 list.
     */
    public boolean nextFullVideoVerticalAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return true;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(13);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return true;
        }

        if (fullVideoAdConfigIndex == adBiddingAds.size() - 1) {
            return true;
        }
        fullVideoAdConfigIndex = ++fullVideoAdConfigIndex;
        return false;
    }

    /**
     * Stepping rule applied to fullVideoHorizontalAdConfigIndex over the type 14 list.
     */
    public boolean nextFullVideoHorizontalAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return true;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(14);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return true;
        }

        if (fullVideoHorizontalAdConfigIndex == adBiddingAds.size() - 1) {
            return true;
        }
        fullVideoHorizontalAdConfigIndex = ++fullVideoHorizontalAdConfigIndex;
        return false;
    }

    /**
     * Returns true when the banner cursor is on the last type 0 entry or there is nothing to scan;
     * otherwise advances it and returns false.
     */
    @Override
    public boolean nextBannerAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return true;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(0);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return true;
        }

        if (bannerAdConfigIndex == adBiddingAds.size() - 1) {
            return true;
        }
        ++bannerAdConfigIndex;
        return false;
    }

    /**
     * Feed version of the stepping rule over the type 12 list.
     */
    @Override
    public boolean nextFeedAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return true;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(12);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return true;
        }

        if (feedAdConfigIndex == adBiddingAds.size() - 1) {
            return true;
        }
        ++feedAdConfigIndex;
        return false;
    }

    /**
     * Interstitial version of the stepping rule over the type 1 list.
     */
    @Override
    public boolean nextInterstitialAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return true;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(1);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return true;
        }

        if (interstitialAdConfigIndex == adBiddingAds.size() - 1) {
            return true;
        }
        ++interstitialAdConfigIndex;
        return false;
    }

    /**
     * Splash version of the stepping rule over the type 4 list.
     */
    @Override
    public boolean nextSplashAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return true;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(4);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return true;
        }

        if (splashAdConfigIndex == adBiddingAds.size() - 1) {
            return true;
        }
        ++splashAdConfigIndex;
        return false;
    }

    @Override
    public int getSkipVideoAdNum() {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return 0;
        }
        List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(5);

        if (adBiddingAds == null || adBiddingAds.size() == 0) {
            return 0;
        }

        if (splashAdConfigIndex == adBiddingAds.size() - 1) {
            return 0;
        }
        return 0;
    }

    /**
     * Plain read of the cursor for the orientation; it can be -1 after a scan that found nothing.
     */
    @Override
    public int getRewardedVideoAdConfigIndex(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return videoHorizontalAdConfigIndex;
        }
        return videoAdConfigIndex;
    }

    /**
     * Accepts only an index below the last position of the orientation's list. For example, with
     * three entries, 0 and 1 are stored while 2 is rejected and logged. A negative index passes
     * the check and is stored. With no policy or no list it returns without logging.
     */
    @Override
    public void setRewardedVideoAdConfigIndex(int orientation, int index) {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return;
        }
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(11);
            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return;
            }
            if (index < (adBiddingAds.size() - 1)) {
                videoHorizontalAdConfigIndex = index;
                return;
            }
        } else {
            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(5);
            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return;
            }
            if (index < (adBiddingAds.size() - 1)) {
                videoAdConfigIndex = index;
                return;
            }
        }
        LetoTrace.d(TAG, "set ad config index exception");
    }

    /**
     * Returns the full-video cursor for the orientation, possibly -1.
     */
    @Override
    public int getFullVideoAdConfigIndex(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return fullVideoHorizontalAdConfigIndex;
        }
        return fullVideoAdConfigIndex;
    }

    /**
     * Same acceptance rule as setRewardedVideoAdConfigIndex, applied to the type 14 list for
     * landscape and the type 13 list otherwise.
     */
    @Override
    public void setFullVideoAdConfigIndex(int orientation, int index) {
        if (mAdNewPolicy == null || mAdNewPolicy.size() == 0) {
            return;
        }
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(14);
            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return;
            }
            if (index < (adBiddingAds.size() - 1)) {
                fullVideoHorizontalAdConfigIndex = index;
                return;
            }
        } else {
            List<MgcBiddingAdPolicy.BiddingAd> adBiddingAds = getBiddingAdByAdType(13);
            if (adBiddingAds == null || adBiddingAds.size() == 0) {
                return;
            }
            if (index < (adBiddingAds.size() - 1)) {
                fullVideoAdConfigIndex = index;
                return;
            }
        }
        LetoTrace.d(TAG, "set ad config index exception");
    }

    /**
     * Forwards resume to each supported platform listed in mAdConfigs; when that list is empty
     * nothing is forwarded.
     */
    @Override
    @Keep
    public void onResume(Activity activity) {
        if (mAdSupportList == null || mAdConfigs == null) {
            return;
        }
        for (AdConfig config : mAdConfigs) {
            String platform = config.getPlatform();
            if (mAdSupportList.containsKey(platform)) {
                onResume(platform, activity, config.getApp_id());
            }
        }
    }

    /**
     * Gets the platform's manager through a static getInstance found by reflection and calls
     * onResume on it. Returns false for an unknown platform, a null instance, or any failure,
     * including an instance that is not a BaseADManager.
     */
    @Override
    @Keep
    public boolean onResume(String platform, Activity activity, String appId) {
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(platform) && mAdSupportList != null) {
            adCls = mAdSupportList.get(platform);
        }
        if (adCls == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> adClass = Class.forName(adCls.getManager());
            Method method = adClass.getMethod("getInstance");
            // The Class object is passed as the receiver; for a static method the receiver
            // argument is ignored.
            Object baseADManager = method.invoke(adClass);
            if (baseADManager == null) {
                return false;
            }
            ((BaseADManager) baseADManager).onResume();
            return true;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Pause counterpart of onResume(Activity), walking the same list of configs.
     */
    @Override
    public void onPause(Activity activity) {
        if (mAdSupportList == null || mAdConfigs == null) {
            return;
        }
        for (AdConfig config : mAdConfigs) {
            String platform = config.getPlatform();
            if (mAdSupportList.containsKey(platform)) {
                onPause(platform, activity, config.getApp_id());
            }
        }
    }

    /**
     * Same reflective lookup as onResume, calling onPause on the manager instance.
     */
    @Override
    public boolean onPause(String platform, Activity activity, String appId) {
        AdClassMapping adCls = null;
        if (!TextUtils.isEmpty(platform) && mAdSupportList != null) {
            adCls = mAdSupportList.get(platform);
        }
        if (adCls == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> adClass = Class.forName(adCls.getManager());
            Method method = adClass.getMethod("getInstance");
            Object baseADManager = method.invoke(adClass);
            if (baseADManager == null) {
                return false;
            }
            ((BaseADManager) baseADManager).onPause();
            return true;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Depends only on whether the Tm class is present, not on supportTmAd, which also requires a
     * manager to have been constructed.
     */
    public boolean supportTm() {
        return isExist(AD_TM_CLASS);
    }

    /**
     * Calls the Tm class's static loadTmVideoAd(Context, IAdCallback) through reflection. When the
     * class is missing and a callback exists, the callback gets -1 with "unsupport" and nothing
     * else runs. Any failure during the call reaches the callback with -1 and the exception
     * message, which may be null.
     */
    @Override
    public void loadTmVideoAd(Context context, IAdCallback callback) {
        // Without a callback the check falls through, and a missing class then shows up as a
        // caught ClassNotFoundException.
        if (!isExist(AD_TM_CLASS) && callback != null) {
            callback.onFail(-1, "unsupport");
            return;
        }
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("loadTmVideoAd", Context.class, IAdCallback.class);
            method.invoke(tmCls, context, callback);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        }
    }

    /**
     * Forwards a video show event to the Tm class by reflection. Failures are only printed, and
     * Errors are not caught.
     */
    @Override
    public void reportTmVideoAdShow(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("reportTmVideoAdShow", Context.class);
            method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a video click event to the Tm class's static method with the same name; failures
     * are printed and ignored.
     */
    @Override
    public void reportTmVideoAdClick(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("reportTmVideoAdClick", Context.class);
            method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflective call to the Tm class for the start of an app download; failures are printed only.
     */
    @Override
    public void reportTmAdAppDownloadStart(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("reportTmAdAppDownloadStart", Context.class);
            method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the package name along with the context to the Tm class's download-success method.
     */
    @Override
    public void reportTmAdAppDownloadSucceed(Context context, String packageName) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("reportTmAdAppDownloadSucceed", Context.class, String.class);
            method.invoke(tmCls, context, packageName);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflective report of a finished app install to the Tm class; exceptions are printed and
     * ignored.
     */
    @Override
    public void reportTmAdAppInstallSucceed(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("reportTmAdAppInstallSucceed", Context.class);
            method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflective report that a downloaded app became active; failures are printed only.
     */
    @Override
    public void reportTmAdAppActive(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("reportTmAdAppActive", Context.class);
            method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invokes the Tm class's static getTmTaskList. Any result is left to that class, since nothing
     * is returned here.
     */
    @Override
    @Keep
    public void getTmTaskList(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("getTmTaskList", Context.class);
            method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invokes the Tm class's static submitTmTaskList; failures are printed and ignored.
     */
    @Override
    @Keep
    public void submitTmTaskList(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("submitTmTaskList", Context.class);
            method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invokes the Tm class's static checkTmTaskList; failures are printed and ignored.
     */
    @Override
    @Keep
    public void checkTmTaskList(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("checkTmTaskList", Context.class);
            method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invokes getTmRecentTaskNumber and unboxes its result. Any failure, or a null result that
     * makes the cast throw, gives 0.
     */
    @Override
    @Keep
    public int getTmTaskSize(Context context) {
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("getTmRecentTaskNumber", Context.class);
            return (int) method.invoke(tmCls, context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reflective call to the Tm class's loadTmDownloadAd, with the same "unsupport" early exit and
     * callback failure reporting as loadTmVideoAd.
     */
    @Override
    @Keep
    public void loadTmDownloadAd(Context context, IAdCallback callback) {
        if (!isExist(AD_TM_CLASS) && callback != null) {
            callback.onFail(-1, "unsupport");
            return;
        }
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("loadTmDownloadAd", Context.class, IAdCallback.class);
            method.invoke(tmCls, context, callback);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        }
    }

    /**
     * Reflective call to loadTmDownloadAppList, following the same presence check and callback
     * failure rules as loadTmVideoAd.
     */
    @Override
    @Keep
    public void loadTmDownloadAppList(Context context, IAdCallback callback) {
        if (!isExist(AD_TM_CLASS) && callback != null) {
            callback.onFail(-1, "unsupport");
            return;
        }
        try {
            Class<?> tmCls = Class.forName(AD_TM_CLASS);
            Method method = tmCls.getMethod("loadTmDownloadAppList", Context.class, IAdCallback.class);
            method.invoke(tmCls, context, callback);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        }
    }

    /**
     * Always returns true here, so preloading is never turned off through this manager.
     */
    @Override
    @Keep
    public boolean enablePreload() {
        return true;
    }

    /**
     * Writes a static field, so the value is shared beyond this instance.
     */
    @Override
    public void setAutoPreload(boolean autoPreload) {
        isAutoPreload = autoPreload;
    }

    /**
     * Takes effect only for later postAdConfig calls; platforms already constructed stay
     * constructed.
     */
    @Override
    public void setAdInit(boolean adInit) {
        isAdInit = adInit;
    }

    /**
     * Chooses type 5 or 11 the same way as getRewardedVideoAd, but builds ApiVideoAd directly
     * instead of a platform class, so no support-table entry is needed. Construction errors give
     * null.
     */
    @Override
    public BaseVideoAd getApiVideoAd(Context context, AdConfig adConfig, ViewGroup parentView, int orientation, IVideoAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(5);
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            if (!TextUtils.isEmpty(adConfig.getVideo_horizontal_pos_id())) {
                adConfig.setAdType(11);
            }
        }
        ApiVideoAd ad = null;
        try {
            ad = new ApiVideoAd(context, parentView, adConfig, orientation, adListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }



    /**
     * Sets type 0 and builds ApiBannerAd directly, without the support table; construction errors
     * give null.
     */
    @Override
    public BaseAd getApiBannerAd(Context context, AdConfig adConfig, ViewGroup parentView, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(0);
        ApiBannerAd ad = null;
        try {
            ad = new ApiBannerAd(context, parentView, adConfig, orientation, adListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Stores the listener under its tag, replacing any earlier one. Recreates the map if it was
     * set to null.
     */
    @Override
    public void addVideoListener(String tag, IVideoAdListener videoAdListener) {
        if (mRewardedVideoListener == null) {
            mRewardedVideoListener = new HashMap<>();
        }
        if (mRewardedVideoListener.containsKey(tag)) {
            mRewardedVideoListener.remove(tag);
        }
        mRewardedVideoListener.put(tag, videoAdListener);

    }

    /**
     * Returns null for an unknown tag or when the map is null.
     */
    @Override
    public IVideoAdListener getVideoListener(String tag) {
        if (mRewardedVideoListener == null) {
            return null;
        }
        return mRewardedVideoListener.get(tag);
    }

    /**
     * Removing a tag that is not present does nothing.
     */
    @Override
    public void removeVideoListener(String tag) {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.remove(tag);
        }
    }
}
