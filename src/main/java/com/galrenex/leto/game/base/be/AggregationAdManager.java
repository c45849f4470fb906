/*
 * Picks and builds ads from a downloaded ad policy. It applies a cached policy right away, then
 * requests a fresh one. It walks the policy's ordered strategy list to find the active platform
 * for each ad format, and it creates platform ad objects by reflection from the class names kept
 * in mAdSupportList. Each format has its own cursor index into the strategy list: the getActive*
 * searches start at that cursor and store where they stopped, the next* methods move it one step,
 * and the banner, interstitial, splash and rewarded set*AdLoad methods count down per-ad show
 * counts and save the policy back through AdControl. The init method creates one shared instance,
 * and most lookups give null or an empty list until mAdNewPolicy has been parsed. Calls into the
 * class named by AD_TM_CLASS go through reflection and print or report failures instead of
 * throwing them.
 */
package com.galrenex.leto.game.base.be;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.api.be.bean.AdReportBean;
import com.galrenex.leto.game.base.api.be.bean.AdReportEvent;
import com.galrenex.leto.game.base.be.bean.AdClassMapping;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.MgcAdNewPolicy;
import com.galrenex.leto.game.base.be.net.AdConfigLoader;
import com.galrenex.leto.game.base.be.net.IAdCallback;
import com.galrenex.leto.game.base.be.util.AdSupportProvider;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.listener.ILetoInitListener;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.TimeUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class AggregationAdManager implements IAdManager {
    final static String TAG = AggregationAdManager.class.getSimpleName();
    /**
     * Set only by init, which creates it at most once; a manager built directly with a constructor
     * is not stored here.
     */
    public static AggregationAdManager mInstance;
    /**
     * Receives onSuccess from notifyInitSuccess and onFail from notifyInitFailed; it stays null
     * with the one-argument constructor, and then both notifications do nothing.
     */
    public ILetoInitListener mInitListener;
    /**
     * Walked by onResume(Activity) and onPause(Activity); loadLocalConfig and fallbackAdConfig
     * clear it each time they parse a policy, before they post their runnable to the main thread.
     */
    public List<AdConfig> mAdConfigs = new ArrayList<>();
    public int mAdStrategy;

    public int getmAdStrategy() {
        return mAdStrategy;
    }

    public void setmAdStrategy(int mAdStrategy) {
        this.mAdStrategy = mAdStrategy;
    }

    /**
     * Platform names whose manager class initAllAdManager has constructed successfully;
     * initAllAdManager checks it so that each platform is constructed at most once per manager
     * instance.
     */
    public List<String> mInitedAdManagers = new ArrayList<String>();
    /**
     * Set true once loadLocalConfig or fallbackAdConfig has parsed a policy JSON; while it is
     * false, checkConfig starts a reload and returns false.
     */
    public boolean initSuccess = false;
    /**
     * The parsed policy. Its strategy list is the ordered list that every *AdConfigIndex cursor
     * points into, and the set*AdLoad methods change its Ads entries in place before saving it.
     */
    public MgcAdNewPolicy mAdNewPolicy;
    /**
     * Fully qualified class name used by every reflective TM call in this class;
     * isExist(AD_TM_CLASS) tells whether that class can be loaded at all.
     */
    public String AD_TM_CLASS = "com.pelnefen.game.ad.tm.TmADManager";
    /**
     * Static, so all instances share it; initAllAdManager sets it true after constructing a "tm",
     * "integralwall" or "integralwallmix" manager, and nothing in this class sets it back to
     * false.
     */
    public static boolean suppertTmAd;

    @Override
    public boolean isSupportTmAd() {
        return suppertTmAd;
    }

    /**
     * Video listeners stored under keys the caller chooses through addVideoListener,
     * getVideoListener and removeVideoListener; each key holds at most one listener.
     */
    public HashMap<String, IVideoAdListener> mRewardedVideoListener = new HashMap<>();
    /**
     * Maps a platform name to an AdClassMapping, whose manager, banner, interstitial, splash,
     * feed, rewarded-video and full-video entries are class names loaded by reflection. initAd
     * replaces this empty map with AdSupportProvider.getSupportedAds(), and every lookup in this
     * class is case-sensitive.
     */
    public HashMap<String, AdClassMapping> mAdSupportList = new HashMap<>();

    /**
     * Loading starts inside the constructor: initAd applies any cached policy and sends the
     * network request, and there is no listener to tell about the result.
     */
    public AggregationAdManager(Context context) {
        initAd(context);
    }

    /**
     * The listener is stored before initAd runs, so any notification raised while loading already
     * has a target.
     */
    public AggregationAdManager(Context context, ILetoInitListener listener) {
        mInitListener = listener;
        initAd(context);
    }

    /**
     * Only the first call builds the shared instance; later calls ignore both arguments, so a
     * second listener passed here is never registered.
     */
    @Keep
    public static void init(Context context, ILetoInitListener listener) {
        if (mInstance == null) {
            mInstance = new AggregationAdManager(context, listener);
        }
    }

    /**
     * Package-private and final; fallbackAdConfig calls it only after initSuccess is already true.
     */
    final void notifyInitSuccess() {
        if (mInitListener != null) {
            mInitListener.onSuccess();
        }
    }

    /**
     * Reports error code "400" with a fixed message; fallbackAdConfig uses it when neither a saved
     * nor a default policy string exists, or when parsing throws.
     */
    private void notifyInitFailed() {
        if (mInitListener != null) {
            mInitListener.onFail("400", "failed to init ad");
        }
    }

    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * True only when a policy is loaded and its is_open_preloading equals 1; any other value, or
     * no policy yet, gives false.
     */
    @Override
    public boolean enablePreload() {
        boolean adPreload = false;
        if (mAdNewPolicy != null) {
            if (mAdNewPolicy.getIs_open_preloading() == 1) {
                adPreload = true;
            }
        }
        return adPreload;
    }

    /**
     * AdControl.init runs first because loadNewAdConfig then reads the saved policy through
     * AdControl.getActiveAdConfig. The supported-platform map is filled before that load, so the
     * platform checks that follow a successful parse can use it.
     */
    @Override
    public void initAd(Context context) {
        AdControl.init(context);
        mAdSupportList = AdSupportProvider.getSupportedAds();
        if (LetoTrace.isDebugMode()) {
            // Debug-only log of the supported platform keys joined with ", ": keys a and b print
            // "Support SDK AD Platform [a, b]". The order follows HashMap iteration, so it is not
            // fixed.
            StringBuffer sbBuffer = new StringBuffer();
            Set<String> platforms = mAdSupportList.keySet();
            for (String platform : platforms) {
                if (sbBuffer.toString().length() > 0) {
                    sbBuffer.append(", " + platform);
                } else {
                    sbBuffer.append(platform);
                }
            }
            LetoTrace.d(TAG, "Support SDK AD Platform [" + sbBuffer.toString() + "]");
        }
        loadNewAdConfig(context);
    }

    /**
     * Returns true only when a policy is in place. Otherwise it starts a fresh load (cached policy
     * first, then the network) and returns false at once, so callers have to check again later
     * rather than wait on this call.
     */
    @Override
    @Keep
    public boolean checkConfig(Context context) {
        if (!initSuccess || mAdNewPolicy == null) {
            loadNewAdConfig(context);
            return false;
        }
        return true;
    }

    /**
     * A policy counts as valid when adstrategy is a non-empty integer string below 5: "3" gives
     * true, "5" gives false and "-1" gives true. A non-numeric string throws NumberFormatException
     * out of this method, because nothing here catches it.
     */
    final boolean isNewPolicyValid(MgcAdNewPolicy newPolicy) {
        boolean isValid = false;
        if (newPolicy != null && !TextUtils.isEmpty(newPolicy.getAdstrategy())) {
            int strategy = Integer.parseInt(newPolicy.getAdstrategy());
            if (strategy < 5) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Uses the last saved policy and falls back to AdControl's default policy for this context.
     * Unlike loadLocalConfig, it reports the outcome to mInitListener: success once initSuccess is
     * set, failure when neither string exists or anything in the block throws.
     */
    final void fallbackAdConfig(Context context) {
        try {
            String cachedPolicy = AdControl.getActiveAdConfig();
            if (TextUtils.isEmpty(cachedPolicy)) {
                cachedPolicy = AdControl.getDefaultAdConfig(context);
            }
            if (!TextUtils.isEmpty(cachedPolicy)) {
                // Gson fills mAdNewPolicy with the type from PolicyTypeToken; a malformed string
                // throws and ends in the catch below, which reports failure and leaves initSuccess
                // as it was.
                mAdNewPolicy = new Gson().fromJson(cachedPolicy, new PolicyTypeToken(this).getType());
                LetoTrace.d(TAG, "skip ad policy.");
                mAdConfigs.clear();
                // The runnable goes to the main looper, so its work runs later on the main thread,
                // not inside this call; initSuccess and the success callback are set and sent in
                // the meantime.
                new Handler(Looper.getMainLooper()).post(new PostConfigRunnable(this, context));
                initSuccess = true;
                notifyInitSuccess();
            } else {
                notifyInitFailed();
            }
        } catch (Throwable ex) {
            notifyInitFailed();
        }
    }

    /**
     * Applies any cached policy right away, then sends a LETO_AD_POLICY_PULL report and starts the
     * network load. AdConfigCallback gets this manager and the context, so the response can be
     * applied to this instance.
     */
    public void loadNewAdConfig(Context context) {
        loadLocalConfig(context);
        AdReportBean adReportBean = new AdReportBean(context);
        adReportBean.setAction(AdReportEvent.LETO_AD_POLICY_PULL.getValue());
        AdDotManager.sendAdDot(adReportBean, null);
        AdConfigLoader.loadConfig(context, new AdConfigCallback(this, context));
        LetoTrace.d(TAG, "load end....");
    }

    /**
     * The silent form of the cache path: if the saved string is missing or fails to parse,
     * mAdNewPolicy and initSuccess keep their old values, only a log line is written, and no
     * listener is told.
     */
    private void loadLocalConfig(final Context context) {
        String cachedPolicy = AdControl.getActiveAdConfig();
        if (!TextUtils.isEmpty(cachedPolicy)) {
            try {
                mAdNewPolicy = new Gson().fromJson(cachedPolicy, new PolicyTypeTokenLocal(this).getType());
                LetoTrace.d(TAG, "skip ad policy.");
                mAdConfigs.clear();
                new Handler(Looper.getMainLooper()).post(new PostConfigRunnableLocal(this, context));
                initSuccess = true;
            } catch (Throwable e) {
                LetoTrace.e(TAG, "The Ad config null");
                LetoTrace.d(TAG, "The old policy exception. reset ad policy.");
            }
        }
    }


    /**
     * Two static switches control this step: isAdInit (true by default) lets platform managers be
     * constructed, and isAutoPreload (false by default) must be turned on with setAutoPreload,
     * together with is_open_preloading == 1, before preloading starts. It reads mAdNewPolicy
     * without a null check, so it expects a parsed policy.
     */
    final void postAdConfig(Context context) {
        if (isAdInit) {
            LetoTrace.d(TAG, "init ad manager.....");
            initAllAdManager(context);
        } else {
            LetoTrace.d(TAG, "skip ad init.....");
        }
        if (mAdNewPolicy.getIs_open_preloading() == 1 && isAutoPreload) {
            preloadAd(context);
        } else {
            LetoTrace.d(TAG, "skip auto preload.....");
        }

    }


    /**
     * Sets the static isPreloadReady flag and obtains the AdPreloader instance for this context;
     * this method changes no other state in the manager.
     */
    @Override
    @Keep
    public void preloadAd(Context context) {
        isPreloadReady = true;
        AdPreloader.getInstance(context);
    }

    /**
     * Static; preloadAd sets it true and nothing in this class clears it.
     */
    public static boolean isPreloadReady;

    public AdConfig getActiveRewardedVideoAdConfig() {
        return getActiveRewardedVideoAdConfig(false);
    }

    /**
     * Scans strategies from the saved cursor and returns a config for the first one with a usable
     * rewarded-video (type 5) ad, saving that position in videoAdConfigIndex. If nothing
     * qualifies, or anything throws, the cursor becomes -1 and the next call starts again at 0.
     */
    public AdConfig getActiveRewardedVideoAdConfig(boolean check_h5) {
        try {
            if (mAdNewPolicy == null) {
                return null;
            }else if (mAdNewPolicy.getAdstrategyinfo() == null) {
                return null;
            }else if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
                return null;
            }
            List<MgcAdNewPolicy.AdStrategy> adStrategies = mAdNewPolicy.getAdstrategyinfo();
            // A cursor of -1, or one past the end after a shorter policy was loaded, restarts the
            // scan at 0. Example with 5 strategies: cursor 2 starts at 2, while cursor 7 starts at
            // 0.
            int start = (videoAdConfigIndex != -1 && videoAdConfigIndex < adStrategies.size()) ? videoAdConfigIndex : 0;
            for (int i = start; i < adStrategies.size(); i++) {
                MgcAdNewPolicy.AdStrategy adStrategy = adStrategies.get(i);
                String platform = adStrategy.getName();

                // For join types 1, 3, 4 and 5 the platform name must be a key in mAdSupportList;
                // a strategy with any other join type skips this check.
                if ((adStrategy.getJointype() == 1 || adStrategy.getJointype() == 3 || adStrategy.getJointype() == 4
                        || adStrategy.getJointype() == 5) && mAdSupportList != null &&
                        (TextUtils.isEmpty(platform) || !mAdSupportList.containsKey(platform))) {
                    continue;
                }
                // When check_h5 is set, strategies with join types 4 to 7 are passed over.
                if (check_h5 && (adStrategy.getJointype() == 4 || adStrategy.getJointype() == 5 || adStrategy.getJointype() == 6 || adStrategy.getJointype() == 7)) {
                    continue;
                }
                boolean isAvailAd = false;
                List<MgcAdNewPolicy.AdStrategy.Ads> ads = adStrategy.getAds();
                if (ads != null) {
                    for (MgcAdNewPolicy.AdStrategy.Ads ad : ads) {
                        // Only type 5 ads count here. For rewarded video the position id is not
                        // checked; only the show count and the time windows are.
                        if (ad.getType() == 5) {
                            // A show count of 0 stops the ad scan for this strategy.
                            // setRewardedVideoAdLoad counts this value down, so a used-up ad takes
                            // its strategy out of the selection.
                            if (ad.getFirst_show_num() != 0) {
                                // Each window is either [start], meaning from that hour on, or
                                // [start, end) with end excluded; entries of any other length
                                // never match. Example: [[8, 22]] matches at hour 21 but not at
                                // 22, and [[20]] matches from hour 20 on. An empty array counts as
                                // always available.
                                int[][] show_time = ad.getFirst_show_time();
                                if (show_time.length > 0) {
                                    boolean time_in = false;
                                    size:
                                    for (int s = 0; s < show_time.length; s++) {
                                        if (show_time[s].length == 1) {
                                            // The hour string from TimeUtil.getHour is parsed on
                                            // every pass; a value that is not a number throws, and
                                            // the outer catch then resets the cursor to -1.
                                            if (Integer.parseInt(TimeUtil.getHour()) >= show_time[s][0]) {
                                                time_in = true;
                                                break size;
                                            }
                                        } else if (show_time[s].length == 2) {
                                            int b_h = show_time[s][0];
                                            int next = show_time[s][1];
                                            int h = Integer.parseInt(TimeUtil.getHour());
                                            if (h >= b_h && h < next) {
                                                time_in = true;
                                                break size;
                                            }
                                        }
                                    }
                                    // outside the time windows: look at the next ad
                                    if (time_in) {
                                        isAvailAd = true;
                                        break;
                                    }
                                } else {
                                    isAvailAd = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // This check and the return below sit inside the null test on ads, so a
                    // strategy with a null ads list is never chosen and the scan moves on.
                    if (!isAvailAd) {
                        continue;
                    }
                    // The cursor is saved only after a successful pick, so setRewardedVideoAdLoad,
                    // getSkipVideoAdNum and getActiveAdPolicy then act on the strategy just
                    // returned.
                    AdConfig adConfig = getAdConfig(adStrategy, i);
                    videoAdConfigIndex = i;
                    LetoTrace.d(TAG, "active platform = " + adConfig.getPlatform());
                    return adConfig;
                }
            }
            videoAdConfigIndex = -1;
        } catch (Throwable ex) {
            videoAdConfigIndex = -1;
        }
        return null;
    }

    /**
     * Same cursor scheme as the rewarded-video search, but over bannerAdConfigIndex, with no
     * check_h5 filter. It builds the result with getBannerAdConfig so the requested width and
     * height are passed through to the chosen ad.
     */
    @Override
    public AdConfig getActiveBannerAdConfig(int width, int height) {
        try {
            if (mAdNewPolicy == null) {
                return null;
            }else if (mAdNewPolicy.getAdstrategyinfo() == null) {
                return null;
            }else if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
                return null;
            }
            List<MgcAdNewPolicy.AdStrategy> adStrategies = mAdNewPolicy.getAdstrategyinfo();
            int start = (bannerAdConfigIndex != -1 && bannerAdConfigIndex < adStrategies.size()) ? bannerAdConfigIndex : 0;
            for (int i = start; i < adStrategies.size(); i++) {
                MgcAdNewPolicy.AdStrategy adStrategy = adStrategies.get(i);
                String platform = adStrategy.getName();
                // Strategies named "tm", "integralwall", "integralwallmix", "mgcintegralwall",
                // "mgcintegralwallmix" or "mgc_ad", in any letter case, never serve this format. A
                // null name throws here, and the catch ends the search with the cursor set to -1.
                if (adStrategy.getName().equalsIgnoreCase("tm") ||
                        adStrategy.getName().equalsIgnoreCase("integralwall") ||
                        adStrategy.getName().equalsIgnoreCase("integralwallmix") ||
                        adStrategy.getName().equalsIgnoreCase("mgcintegralwall") ||
                        adStrategy.getName().equalsIgnoreCase("mgcintegralwallmix") ||
                        adStrategy.getName().equalsIgnoreCase("mgc_ad")) {
                    continue;
                }
                // Join type 2 skips the support check; any other join type needs a mapping for
                // this platform with a non-empty banner class name.
                if (adStrategy.getJointype() != 2 && mAdSupportList != null &&
                        (TextUtils.isEmpty(platform) || !mAdSupportList.containsKey(platform) ||
                                TextUtils.isEmpty(mAdSupportList.get(platform).getBanner()))) {
                    continue;
                }
                boolean isAvailAd = false;
                List<MgcAdNewPolicy.AdStrategy.Ads> ads = adStrategy.getAds();
                if (ads != null) {
                    ad:
                    for (MgcAdNewPolicy.AdStrategy.Ads ad : ads) {
                        // A type-0 ad qualifies only with a real position id (not empty, not the
                        // text "null") and a non-zero show count. The first type-0 ad that fails
                        // this ends the scan for the strategy, even if a later type-0 ad would
                        // pass.
                        if (ad.getType() == 0) {
                            if (!TextUtils.isEmpty(ad.getPosId()) && !ad.getPosId().equalsIgnoreCase("null")
                                    && ad.getFirst_show_num() != 0) {
                                int[][] show_time = ad.getFirst_show_time();
                                if (show_time.length > 0) {
                                    boolean time_in = false;
                                    size:
                                    for (int s = 0; s < show_time.length; s++) {
                                        if (show_time[s].length == 1) {
                                            if (Integer.parseInt(TimeUtil.getHour()) >= show_time[s][0]) {
                                                time_in = true;
                                                break size;
                                            }
                                        } else if (show_time[s].length == 2) {
                                            int b_h = show_time[s][0];
                                            int next = show_time[s][1];
                                            int h = Integer.parseInt(TimeUtil.getHour());
                                            if (h >= b_h && h < next) {
                                                time_in = true;
                                                break size;
                                            }
                                        }
                                    }
                                    // outside the time windows: look at the next ad
                                    if (time_in) {
                                        isAvailAd = true;
                                        break ad;
                                    }
                                } else {
                                    isAvailAd = true;
                                    break ad;
                                }
                            } else {
                                break ad;
                            }
                        }
                    }
                    if (!isAvailAd) {
                        continue;
                    }
                    // getBannerAdConfig takes the first type-0 ad with a real position id,
                    // whatever its show count or time window, so it may use a different ad from
                    // the one that passed the checks above. If it throws (for example on a banner
                    // width of 0), the catch returns null and sets the cursor to -1.
                    AdConfig adConfig = getBannerAdConfig(adStrategy, width, height, i);
                    bannerAdConfigIndex = i;
                    return adConfig;
                }
            }
            bannerAdConfigIndex = -1;
        } catch (Throwable e) {
            bannerAdConfigIndex = -1;
        }
        return null;
    }

    /**
     * Interstitial (type 1) form of the search over interstitialAdConfigIndex. Besides the name
     * list and the support check, it drops join types 4 to 8 when check_h5 is set, and it builds
     * the result with getAdConfig.
     */
    @Override
    public AdConfig getActiveInterstitialAdConfig(boolean check_h5) {
        try {
            if (mAdNewPolicy == null) {
                return null;
            } else if (mAdNewPolicy.getAdstrategyinfo() == null) {
                return null;
            } else if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
                return null;
            }
            List<MgcAdNewPolicy.AdStrategy> adStrategies = mAdNewPolicy.getAdstrategyinfo();
            int start = (interstitialAdConfigIndex != -1 && interstitialAdConfigIndex < adStrategies.size()) ? interstitialAdConfigIndex : 0;
            for (int i = start; i < adStrategies.size(); i++) {
                MgcAdNewPolicy.AdStrategy adStrategy = adStrategies.get(i);
                String platform = adStrategy.getName();
                if (adStrategy.getName().equalsIgnoreCase("tm") ||
                        adStrategy.getName().equalsIgnoreCase("integralwall") ||
                        adStrategy.getName().equalsIgnoreCase("integralwallmix") ||
                        adStrategy.getName().equalsIgnoreCase("mgcintegralwall") ||
                        adStrategy.getName().equalsIgnoreCase("mgcintegralwallmix") ||
                        adStrategy.getName().equalsIgnoreCase("mgc_ad")) {
                    continue;
                }
                // Unless the join type is 2, the platform needs a mapping with a non-empty
                // interstitial class name.
                if (adStrategy.getJointype() != 2 && mAdSupportList != null &&
                        (TextUtils.isEmpty(platform) || !mAdSupportList.containsKey(platform) ||
                                TextUtils.isEmpty(mAdSupportList.get(platform).getInterstitial()))) {
                    continue;
                }
                if (check_h5 && (adStrategy.getJointype() == 4 || adStrategy.getJointype() == 5 || adStrategy.getJointype() == 6 ||
                        adStrategy.getJointype() == 7 || adStrategy.getJointype() == 8)) {
                    continue;
                }
                boolean isAvailAd = false;
                List<MgcAdNewPolicy.AdStrategy.Ads> ads = adStrategy.getAds();
                if (ads != null) {
                    ad:
                    for (MgcAdNewPolicy.AdStrategy.Ads ad : ads) {
                        if (ad.getType() == 1) {
                            if (!TextUtils.isEmpty(ad.getPosId()) && !ad.getPosId().equalsIgnoreCase("null")
                                    && ad.getFirst_show_num() != 0) {
                                int[][] show_time = ad.getFirst_show_time();
                                if (show_time.length > 0) {
                                    boolean time_in = false;
                                    size:
                                    for (int s = 0; s < show_time.length; s++) {
                                        if (show_time[s].length == 1) {
                                            if (Integer.parseInt(TimeUtil.getHour()) >= show_time[s][0]) {
                                                time_in = true;
                                                break size;
                                            }
                                        } else if (show_time[s].length == 2) {
                                            int b_h = show_time[s][0];
                                            int next = show_time[s][1];
                                            int h = Integer.parseInt(TimeUtil.getHour());
                                            if (h >= b_h && h < next) {
                                                time_in = true;
                                                break size;
                                            }
                                        }
                                    }
                                    // outside the time windows: look at the next ad
                                    if (time_in) {
                                        isAvailAd = true;
                                        break ad;
                                    }
                                } else {
                                    isAvailAd = true;
                                    break ad;
                                }
                            } else {
                                break ad;
                            }
                        }
                    }
                    if (!isAvailAd) {
                        continue;
                    }
                    // The cursor is stored only after getAdConfig returns, so if getAdConfig
                    // throws, the catch sets the cursor to -1 instead.
                    AdConfig adConfig = getAdConfig(adStrategy, i);
                    interstitialAdConfigIndex = i;
                    return adConfig;
                }
            }
            interstitialAdConfigIndex = -1;
        } catch (Throwable e) {
            interstitialAdConfigIndex = -1;
        }
        return null;
    }

    /**
     * Splash (type 4) form of the search over splashAdConfigIndex, using the same filters as the
     * interstitial one. Here an exception makes the catch return null without resetting the
     * cursor, so the next call starts from the same position.
     */
    @Override
    @Keep
    public AdConfig getActiveSplashAdConfig(boolean check_h5) {
        try {
            if (mAdNewPolicy == null) {
                return null;
            } else if (mAdNewPolicy.getAdstrategyinfo() == null) {
                return null;
            } else if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
                return null;
            }
            List<MgcAdNewPolicy.AdStrategy> adStrategies = mAdNewPolicy.getAdstrategyinfo();
            int start = (splashAdConfigIndex != -1 && splashAdConfigIndex < adStrategies.size()) ? splashAdConfigIndex : 0;
            for (int i = start; i < adStrategies.size(); i++) {
                MgcAdNewPolicy.AdStrategy adStrategy = adStrategies.get(i);
                String platform = adStrategy.getName();
                if (adStrategy.getName().equalsIgnoreCase("tm") ||
                        adStrategy.getName().equalsIgnoreCase("integralwall") ||
                        adStrategy.getName().equalsIgnoreCase("integralwallmix") ||
                        adStrategy.getName().equalsIgnoreCase("mgcintegralwall") ||
                        adStrategy.getName().equalsIgnoreCase("mgcintegralwallmix") ||
                        adStrategy.getName().equalsIgnoreCase("mgc_ad")) {
                    continue;
                }
                // Unless the join type is 2, the platform needs a mapping with a non-empty splash
                // class name.
                if (adStrategy.getJointype() != 2 && mAdSupportList != null &&
                        (TextUtils.isEmpty(platform) || !mAdSupportList.containsKey(platform) ||
                                TextUtils.isEmpty(mAdSupportList.get(platform).getSplash()))) {
                    continue;
                }
                if (check_h5 && (adStrategy.getJointype() == 4 || adStrategy.getJointype() == 5 ||
                        adStrategy.getJointype() == 6 || adStrategy.getJointype() == 7 ||
                        adStrategy.getJointype() == 8)) {
                    continue;
                }
                boolean isAvailAd = false;
                List<MgcAdNewPolicy.AdStrategy.Ads> ads = adStrategy.getAds();
                if (ads != null) {
                    ad:
                    for (MgcAdNewPolicy.AdStrategy.Ads ad : ads) {
                        if (ad.getType() == 4) {
                            if (!TextUtils.isEmpty(ad.getPosId()) && !ad.getPosId().equalsIgnoreCase("null")
                                    && ad.getFirst_show_num() != 0) {
                                int[][] show_time = ad.getFirst_show_time();
                                if (show_time.length > 0) {
                                    boolean time_in = false;
                                    size:
                                    for (int s = 0; s < show_time.length; s++) {
                                        if (show_time[s].length == 1) {
                                            if (Integer.parseInt(TimeUtil.getHour()) >= show_time[s][0]) {
                                                time_in = true;
                                                break size;
                                            }
                                        } else if (show_time[s].length == 2) {
                                            int b_h = show_time[s][0];
                                            int next = show_time[s][1];
                                            int h = Integer.parseInt(TimeUtil.getHour());
                                            if (h >= b_h && h < next) {
                                                time_in = true;
                                                break size;
                                            }
                                        }
                                    }
                                    // outside the time windows: look at the next ad
                                    if (time_in) {
                                        isAvailAd = true;
                                        break ad;
                                    }
                                } else {
                                    isAvailAd = true;
                                    break ad;
                                }
                            } else {
                                break ad;
                            }
                        }
                    }
                    if (!isAvailAd) {
                        continue;
                    }
                    AdConfig adConfig = getAdConfig(adStrategy, i);
                    splashAdConfigIndex = i;
                    return adConfig;
                }
            }
            splashAdConfigIndex = -1;
        } catch (Throwable ex) {
            return null;
        }
        return null;
    }

    /**
     * Collects a config for every ad of the given type that has a real position id, using only the
     * first strategy seen for each platform name; later strategies with the same name are skipped
     * even when they hold such ads. A strategy with two matching ads adds two configs built from
     * that strategy. Show counts and time windows are not checked, the cursors are not touched,
     * and the result is never null.
     */
    @Override
    public List<AdConfig> findPreloadableAdConfigs(int adType) {
        List<AdConfig> adConfigs = new ArrayList<>();
        Map<String, Boolean> cache = new HashMap<>();
        if (mAdNewPolicy == null) {
            return adConfigs;
        }else if (mAdNewPolicy.getAdstrategyinfo() == null) {
            return adConfigs;
        }else if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return adConfigs;
        }
        for (int s = 0; s < mAdNewPolicy.getAdstrategyinfo().size(); s++) {
            MgcAdNewPolicy.AdStrategy adStrategy = mAdNewPolicy.getAdstrategyinfo().get(s);
            String platform = adStrategy.getName();
            if (!cache.containsKey(platform)) {
                cache.put(platform, true);
                List<MgcAdNewPolicy.AdStrategy.Ads> ads = adStrategy.getAds();
                if (ads != null) {
                    for (MgcAdNewPolicy.AdStrategy.Ads ad : ads) {
                        if (ad.getType() == adType && !TextUtils.isEmpty(ad.getPosId())
                                && !ad.getPosId().equalsIgnoreCase("null")) {
                            AdConfig adConfig = getAdConfig(adStrategy, s);
                            adConfigs.add(adConfig);
                        }
                    }
                }
            }
        }
        return adConfigs;
    }

    /**
     * Returns the first strategy, in list order, that holds an ad of this type with a real
     * position id. The cursors are neither read nor changed, and show counts are ignored.
     */
    @Override
    public AdConfig findPreloadableAdConfig(int adType) {
        if (mAdNewPolicy == null) {
            return null;
        }else if (mAdNewPolicy.getAdstrategyinfo() == null) {
            return null;
        }else if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return null;
        }
        for (int s = 0; s < mAdNewPolicy.getAdstrategyinfo().size(); s++) {
            MgcAdNewPolicy.AdStrategy adStrategy = mAdNewPolicy.getAdstrategyinfo().get(s);
            List<MgcAdNewPolicy.AdStrategy.Ads> ads = adStrategy.getAds();
            if (ads != null) {
                for (MgcAdNewPolicy.AdStrategy.Ads ad : ads) {
                    if (ad.getType() == adType && !TextUtils.isEmpty(ad.getPosId())
                            && !ad.getPosId().equalsIgnoreCase("null")) {
                        return getAdConfig(adStrategy, s);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same as above, but only for strategies whose name equals platform exactly, in letter case
     * too; with duplicate names the earliest one wins.
     */
    @Override
    public AdConfig findPreloadableAdConfig(String platform, int adType) {
        if (mAdNewPolicy == null) {
            return null;
        }else if (mAdNewPolicy.getAdstrategyinfo() == null) {
            return null;
        }else if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return null;
        }
        for (int s = 0; s < mAdNewPolicy.getAdstrategyinfo().size(); s++) {
            MgcAdNewPolicy.AdStrategy adStrategy = mAdNewPolicy.getAdstrategyinfo().get(s);
            if (platform.equals(adStrategy.getName())) {
                List<MgcAdNewPolicy.AdStrategy.Ads> ads = adStrategy.getAds();
                if (ads != null) {
                    for (MgcAdNewPolicy.AdStrategy.Ads ad : ads) {
                        if (ad.getType() == adType && !TextUtils.isEmpty(ad.getPosId())
                                && !ad.getPosId().equalsIgnoreCase("null")) {
                            return getAdConfig(adStrategy, s);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Orientation 2 selects the horizontal lookup; every other value uses the vertical one.
     */
    @Override
    public AdConfig getActiveRewardedVideoAdConfig(boolean check_h5, int orientation) {
        if (orientation == 2) {
            return getActiveRewardedVideoHorizontalAdConfig(check_h5);
        } else {
            return getActiveRewardedVideoVerticalAdConfig(check_h5);
        }
    }

    /**
     * Both orientation variants run the same no-argument search, and that search filters with
     * check_h5 = false.
     */
    @Override
    public AdConfig getActiveRewardedVideoVerticalAdConfig(boolean check_h5) {
        return getActiveRewardedVideoAdConfig();
    }

    @Override
    public AdConfig getActiveRewardedVideoHorizontalAdConfig(boolean check_h5) {
        return getActiveRewardedVideoAdConfig();
    }

    /**
     * Both full-video lookups below return null, so this gives null for any orientation.
     */
    @Override
    public AdConfig getActiveFullVideoAdConfig(boolean check_h5, int orientation) {
        if (orientation == 2) {
            return getActiveFullVideoHorizontalAdConfig(check_h5);
        } else {
            return getActiveFullVideoVerticalAdConfig(check_h5);
        }
    }

    @Override
    public AdConfig getActiveFullVideoVerticalAdConfig(boolean check_h5) {
        return null;
    }

    @Override
    public AdConfig getActiveFullVideoHorizontalAdConfig(boolean check_h5) {
        return null;
    }

    /**
     * One cursor per ad format into mAdNewPolicy's strategy list. 0 means start from the first
     * strategy; -1 means the last search found nothing, and the searches treat it as 0. No search
     * here reads fullVideoAdConfigIndex; only its next, get and set methods use it.
     */
    public int videoAdConfigIndex = 0;
    public int bannerAdConfigIndex = 0;
    public int interstitialAdConfigIndex = 0;
    public int splashAdConfigIndex = 0;
    public int feedAdConfigIndex = 0;
    public int fullVideoAdConfigIndex = 0;

    /**
     * Feed (type 12) form of the search over feedAdConfigIndex, with the same filters as the
     * interstitial one. There is no try/catch here, so a null strategy name or a non-numeric hour
     * throws to the caller and the cursor keeps its old value.
     */
    @Override
    @Keep
    public AdConfig getActiveFeedAdConfig(boolean check_h5) {
        if (mAdNewPolicy == null) {
            return null;
        }else if (mAdNewPolicy.getAdstrategyinfo() == null) {
            return null;
        }else if (mAdNewPolicy.getAdstrategyinfo() == null) {
            return null;
        }else if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return null;
        }
        List<MgcAdNewPolicy.AdStrategy> adStrategies = mAdNewPolicy.getAdstrategyinfo();
        int start = (feedAdConfigIndex != -1 && feedAdConfigIndex < adStrategies.size()) ? feedAdConfigIndex : 0;
        for (int i = start; i < adStrategies.size(); i++) {
            MgcAdNewPolicy.AdStrategy adStrategy = adStrategies.get(i);
            String platform = adStrategy.getName();
            if (adStrategy.getName().equalsIgnoreCase("tm") ||
                    adStrategy.getName().equalsIgnoreCase("integralwall") ||
                    adStrategy.getName().equalsIgnoreCase("integralwallmix") ||
                    adStrategy.getName().equalsIgnoreCase("mgcintegralwall") ||
                    adStrategy.getName().equalsIgnoreCase("mgcintegralwallmix") ||
                    adStrategy.getName().equalsIgnoreCase("mgc_ad")) {
                continue;
            }
            // Unless the join type is 2, the platform needs a mapping with a non-empty feed class
            // name.
            if (adStrategy.getJointype() != 2 && mAdSupportList != null &&
                    (TextUtils.isEmpty(platform) || !mAdSupportList.containsKey(platform) ||
                            TextUtils.isEmpty(mAdSupportList.get(platform).getFeed()))) {
                continue;
            }
            if (check_h5 && (adStrategy.getJointype() == 4 || adStrategy.getJointype() == 5 || adStrategy.getJointype() == 6 ||
                    adStrategy.getJointype() == 7 || adStrategy.getJointype() == 8)) {
                continue;
            }
            boolean isAvailAd = false;
            List<MgcAdNewPolicy.AdStrategy.Ads> ads = adStrategy.getAds();
            if (ads != null) {
                ad:
                for (MgcAdNewPolicy.AdStrategy.Ads ad : ads) {
                    if (ad.getType() == 12) {
                        if (!TextUtils.isEmpty(ad.getPosId()) && !ad.getPosId().equalsIgnoreCase("null")
                                && ad.getFirst_show_num() != 0) {
                            int[][] show_time = ad.getFirst_show_time();
                            if (show_time.length > 0) {
                                boolean time_in = false;
                                size:
                                for (int s = 0; s < show_time.length; s++) {
                                    if (show_time[s].length == 1) {
                                        if (Integer.parseInt(TimeUtil.getHour()) >= show_time[s][0]) {
                                            time_in = true;
                                            break size;
                                        }
                                    } else if (show_time[s].length == 2) {
                                        int b_h = show_time[s][0];
                                        int next = show_time[s][1];
                                        int h = Integer.parseInt(TimeUtil.getHour());
                                        if (h >= b_h && h < next) {
                                            time_in = true;
                                            break size;
                                        }
                                    }
                                }
                                // outside the time windows: look at the next ad
                                if (time_in) {
                                    isAvailAd = true;
                                    break ad;
                                }
                            } else {
                                isAvailAd = true;
                                break ad;
                            }
                        } else {
                            break ad;
                        }
                    }
                }
                if (!isAvailAd) {
                    continue;
                }
                AdConfig adConfig = getAdConfig(adStrategy, i);
                feedAdConfigIndex = i;
                return adConfig;
            }
        }
        feedAdConfigIndex = -1;
        return null;
    }

    /**
     * Calls the platform manager class's (Context, AdConfig) constructor and keeps no reference to
     * the new object; true only means the constructor finished without throwing. An unknown
     * platform, or any reflection failure, gives false after printing the stack trace.
     */
    @Override
    public boolean initAdManager(String platform, Context context, AdConfig adConfig) {
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(platform) && mAdSupportList != null) ? mAdSupportList.get(platform) : null;
        if (adClassMapping == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(adClassMapping.getManager());
            clazz.getConstructor(Context.class, AdConfig.class).newInstance(context, adConfig);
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
     * Same as the Context version; the activity is passed as the Context argument.
     */
    @Override
    public boolean initAdManager(String platform, Activity activity, AdConfig adConfig) {
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(platform) && mAdSupportList != null) ? mAdSupportList.get(platform) : null;
        if (adClassMapping == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(adClassMapping.getManager());
            clazz.getConstructor(Context.class, AdConfig.class).newInstance(activity, adConfig);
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
     * Sets ad type 12 on the config it is given, or on a new blank one, so the caller's object is
     * changed. It then calls the feed class's (Context, ViewGroup, AdConfig, int, IAdListener)
     * constructor. A missing mapping or feed class name returns null before any reflection, and
     * any failure during construction is printed and gives null.
     */
    @Keep
    @Override
    public BaseFeedAd getFeedAd(Context context, AdConfig adConfig, ViewGroup parent, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(12);
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) ? mAdSupportList.get(adConfig.getPlatform()) : null;
        if (adClassMapping == null) {
            return null;
        }
        String feed = adClassMapping.getFeed();
        if (TextUtils.isEmpty(feed)) {
            return null;
        }
        BaseFeedAd feedAd = null;
        try {
            Class<?> clazz = Class.forName(feed);
            feedAd = (BaseFeedAd) clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class).newInstance(context, parent, adConfig, orientation, adListener);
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
        return feedAd;
    }

    /**
     * Sets ad type 0 on the caller's config, which keeps that value if the object is reused for
     * another format. The banner class name is not checked for emptiness: a null name makes
     * Class.forName throw NullPointerException, which is caught below, and the method returns
     * null.
     */
    @Override
    public BaseAd getBannerAd(Activity activity, AdConfig adConfig, ViewGroup parent, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(0);
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) ? mAdSupportList.get(adConfig.getPlatform()) : null;
        if (adClassMapping == null) {
            return null;
        }
        String banner = adClassMapping.getBanner();
        BaseAd bannerAd = null;
        try {
            Class<?> clazz = Class.forName(banner);
            bannerAd = (BaseAd) clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class).newInstance(activity, parent, adConfig, orientation, adListener);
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
        return bannerAd;
    }

    /**
     * The ad type is 13, or 14 when orientation is 2 and the config has a horizontal position id;
     * orientation 2 without one stays 13. Builds the mapping's full-video class with the same
     * five-argument constructor.
     */
    @Override
    public BaseVideoAd getFullVideoAd(Context context, AdConfig adConfig, ViewGroup parent, int orientation, IVideoAdListener videoAdListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        int adType = 13;
        adConfig.setAdType(adType);
        if (orientation == 2 && !TextUtils.isEmpty(adConfig.getVideo_horizontal_pos_id())) {
            adType = 14;
            adConfig.setAdType(adType);
        }
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) ? mAdSupportList.get(adConfig.getPlatform()) : null;
        if (adClassMapping == null) {
            return null;
        }
        String video = adClassMapping.getFullVideo();
        BaseVideoAd bannerAd = null;
        try {
            Class<?> clazz = Class.forName(video);
            bannerAd = (BaseVideoAd) clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IVideoAdListener.class).newInstance(context, parent, adConfig, orientation, videoAdListener);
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
        return bannerAd;
    }

    /**
     * Same type switch with 5 and 11: type 11 only when orientation is 2 and a horizontal position
     * id is present. Builds the mapping's rewarded-video class.
     */
    @Override
    public BaseVideoAd getRewardedVideoAd(Context context, AdConfig adConfig, ViewGroup parent, int orientation, IVideoAdListener videoAdListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        int adType = 5;
        adConfig.setAdType(adType);
        if (orientation == 2 && !TextUtils.isEmpty(adConfig.getVideo_horizontal_pos_id())) {
            adType = 11;
            adConfig.setAdType(adType);
        }
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) ? mAdSupportList.get(adConfig.getPlatform()) : null;
        if (adClassMapping == null) {
            return null;
        }
        String video = adClassMapping.getRewardedVideo();
        BaseVideoAd bannerAd = null;
        try {
            Class<?> clazz = Class.forName(video);
            bannerAd = (BaseVideoAd) clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IVideoAdListener.class).newInstance(context, parent, adConfig, orientation, videoAdListener);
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
        return bannerAd;
    }

    /**
     * Sets ad type 1 and builds the mapping's interstitial class. A missing mapping, or any
     * failure during construction, gives null.
     */
    @Override
    public BaseAd getInterstitialAD(Context context, AdConfig adConfig, ViewGroup parent, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(1);
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) ? mAdSupportList.get(adConfig.getPlatform()) : null;
        if (adClassMapping == null) {
            return null;
        }
        String interstitial = adClassMapping.getInterstitial();
        BaseAd bannerAd = null;
        try {
            Class<?> clazz = Class.forName(interstitial);
            bannerAd = (BaseAd) clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class).newInstance(context, parent, adConfig, orientation, adListener);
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
        return bannerAd;
    }

    /**
     * This overload always returns null; only the (Activity, AdConfig, ...) overload below builds
     * a splash ad.
     */
    @Override
    public BaseAd getSplashAD(Activity activity, ViewGroup parent, int orientation, IAdListener adListener) {
        return null;
    }

    /**
     * Also always returns null, whatever it is given.
     */
    @Override
    public BaseAd getSplashAD(Context context, AdConfig adConfig, ViewGroup parent, int orientation, IAdListener adListener) {
        return null;
    }

    /**
     * Sets ad type 4 on the config. When the platform has no splash class name it returns null
     * before any reflection.
     */
    @Keep
    public BaseAd getSplashAD(Activity activity, AdConfig adConfig, ViewGroup parent, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        adConfig.setAdType(4);
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(adConfig.getPlatform()) && mAdSupportList != null) ? mAdSupportList.get(adConfig.getPlatform()) : null;
        if (adClassMapping == null) {
            return null;
        }
        String splash = adClassMapping.getSplash();
        if (TextUtils.isEmpty(splash)) {
            return null;
        }
        BaseAd bannerAd = null;
        try {
            Class<?> clazz = Class.forName(splash);
            bannerAd = (BaseAd) clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class).newInstance(activity, parent, adConfig, orientation, adListener);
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
        return bannerAd;
    }


    /**
     * Class.forName both loads and initializes the class, so static initializers run on the first
     * check. Any Exception, including ClassNotFoundException, gives false; Errors such as
     * NoClassDefFoundError are not Exceptions and pass through to the caller.
     */
    public boolean isExist(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
            return clazz != null ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Constructs each supported platform's manager once, in strategy order, and records each
     * success in mInitedAdManagers so that later calls skip platforms already done. "mgc_ad" is
     * never constructed here, and a strategy whose platform is not in mAdSupportList is passed
     * over without a log line.
     */
    @Override
    public void initAllAdManager(Context context) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        List<MgcAdNewPolicy.AdStrategy> adStrategies = mAdNewPolicy.getAdstrategyinfo();
        if (adStrategies == null || adStrategies.size() == 0) {
            return;
        }
        for (int i = 0; i < adStrategies.size(); i++) {
            MgcAdNewPolicy.AdStrategy adStrategy = adStrategies.get(i);
            String platform = adStrategy.getName();
            if (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform)) {
                if (platform.equalsIgnoreCase("mgc_ad")) {
                    continue;
                }
                if (mInitedAdManagers == null) {
                    mInitedAdManagers = new ArrayList<String>();
                }
                if (!mInitedAdManagers.contains(platform)) {
                    // The config comes from the first strategy with this platform name that
                    // reaches this point; getAdConfig copies every position id that strategy
                    // lists.
                    AdConfig adConfig = getAdConfig(adStrategy, i);

                    // This local variable shadows the initSuccess field, which this method leaves
                    // unchanged.
                    boolean initSuccess = initAdManager(platform, context, adConfig);
                    if (initSuccess) {
                        mInitedAdManagers.add(platform);
                        if (platform.equalsIgnoreCase("tm") || platform.equalsIgnoreCase("integralwall")
                                || platform.equalsIgnoreCase("integralwallmix")) {
                            suppertTmAd = true;
                        }
                    }
                }
            }
        }
    }


    /**
     * Copies the strategy-level fields into a new config and attaches the first type-0 ad that has
     * a real position id. Returns null when the strategy is null or no ad qualifies. Unlike
     * getAdConfig, it does not copy pack, url or any non-banner position id.
     */
    public AdConfig getBannerAdConfig(MgcAdNewPolicy.AdStrategy adStrategy, int width, int height, int strategyIndex) {
        if (adStrategy == null) {
            return null;
        }

        AdConfig adConfig = new AdConfig();
        adConfig.type = adStrategy.getJointype();
        adConfig.id = adStrategy.getId();
        adConfig.setPlatform(adStrategy.getName());
        adConfig.setApp_id(adStrategy.getSDKKEY());
        adConfig.setApp_token(adStrategy.getSDKTOKEN());
        adConfig.setAppName(adStrategy.getApp_name());
        adConfig.setHb_max_coins(adStrategy.getHb_max_coins());
        adConfig.setHb_min_coins(adStrategy.getHb_min_coins());
        adConfig.setHb_rate(adStrategy.getHb_rate());
        adConfig.setIs_open_hb(adStrategy.getIs_open_hb());
        adConfig.setStrategyIndex(strategyIndex);
        // A width or height of zero or below is replaced by 640 x 100. These numbers only feed the
        // comparison below; the config's banner size comes from the chosen ad.
        if (width <= 0 || height <= 0) {
            width = 640;
            height = 100;
        }
        MgcAdNewPolicy.AdStrategy.Ads mAd = null;
        if (adStrategy.getAds() != null && !adStrategy.getAds().isEmpty()) {
            for (int a = 0; a < adStrategy.getAds().size(); a++) {
                MgcAdNewPolicy.AdStrategy.Ads ad = adStrategy.getAds().get(a);
                if (ad.getType() == 0 && !TextUtils.isEmpty(ad.getPosId()) && !ad.getPosId().equalsIgnoreCase("null")) {
                    int t_width = ad.getBanner_width();
                    int t_height = ad.getBanner_height();
                    int w = width;
                    // Expected height at the requested width, in integer division: an ad of 600 x
                    // 150 at width 640 gives 640 * 150 / 600 = 160, a difference of 60 from 100.
                    // The difference is compared with Integer.MAX_VALUE, so in practice the first
                    // qualifying ad is taken. An ad width of 0 throws ArithmeticException to the
                    // caller.
                    int h = w * t_height / t_width;
                    int min = h - height;
                    int val = min < 0 ? -min : min;
                    if (val < Integer.MAX_VALUE) {
                        mAd = ad;
                        break;
                    }
                }
            }
        }

        if (mAd != null) {
            adConfig.setBanner_width(mAd.getBanner_width());
            adConfig.setBanner_height(mAd.getBanner_height());
            adConfig.setBanner_pos_id(mAd.getPosId());
            adConfig.bannerToken = mAd.getToken();
        } else {
            return null;
        }
        return adConfig;
    }

    /**
     * Copies the strategy-level fields, then walks every ad and fills the position id for its
     * type: 0 banner plus token, 1 interstitial, 4 splash, 5 rewarded video plus token, skip
     * count, task coins and show count, 11 horizontal video plus token, 12 feed. A later ad of the
     * same type overwrites an earlier one, and videoToken is set by both 5 and 11, so whichever
     * comes last wins.
     */
    public AdConfig getAdConfig(MgcAdNewPolicy.AdStrategy adStrategy, int strategyIndex) {
        if (adStrategy == null) {
            return null;
        }

        AdConfig adConfig = new AdConfig();
        adConfig.type = adStrategy.getJointype();
        adConfig.id = adStrategy.getId();
        adConfig.setPlatform(adStrategy.getName());
        adConfig.setApp_id(adStrategy.getSDKKEY());
        adConfig.setApp_token(adStrategy.getSDKTOKEN());
        adConfig.setAppName(adStrategy.getApp_name());
        adConfig.setHb_max_coins(adStrategy.getHb_max_coins());
        adConfig.setHb_min_coins(adStrategy.getHb_min_coins());
        adConfig.setHb_rate(adStrategy.getHb_rate());
        adConfig.setIs_open_hb(adStrategy.getIs_open_hb());
        adConfig.setPack(adStrategy.getPack());
        adConfig.setStrategyIndex(strategyIndex);
        if (adStrategy.getAds() != null && !adStrategy.getAds().isEmpty()) {
            for (int a = 0; a < adStrategy.getAds().size(); a++) {
                MgcAdNewPolicy.AdStrategy.Ads ad = adStrategy.getAds().get(a);
                int type = ad.getType();
                // Trimmed, so " 123 " is stored as "123"; a null position id throws here, inside
                // whichever caller asked for the config.
                String posId = ad.getPosId().trim();
                if (type == 0) {
                    adConfig.setBanner_pos_id(posId);
                    adConfig.bannerToken = ad.getToken();
                } else if (type == 1) {
                    adConfig.setInterstitial_pos_id(posId);
                } else if (type == 4) {
                    adConfig.setSplash_pos_id(posId);
                } else if (type == 5) {
                    adConfig.setVideo_pos_id(posId);
                    adConfig.videoToken = ad.getToken();
                    adConfig.setSkipVideoNum(ad.getSkip_ad_time());
                    adConfig.setTask_success_coins(ad.getTask_success_coins());
                    adConfig.setShow_times(ad.getFirst_show_num());
                } else if (type == 11) {
                    adConfig.setVideo_horizontal_pos_id(posId);
                    adConfig.videoToken = ad.getToken();
                } else if (type == 12) { //feed
                    adConfig.setFeed_pos_id(posId);
                }
                // Set for every ad, whatever its type, so the url of the last ad in the list ends
                // up in the config.
                adConfig.url = ad.getUrl();
            }
        }
        return adConfig;
    }

    /**
     * Puts the rewarded-video cursor back to 0, so the next search starts at the first strategy;
     * the orientation-based resetRewardedVideo below does nothing.
     */
    public void resetVideo() {
        videoAdConfigIndex = 0;
    }

    @Override
    public void resetBanner() {
        // The next banner search then starts at the first strategy instead of the last chosen or
        // failed one.
        bannerAdConfigIndex = 0;
    }

    @Override
    public void resetInterstitial() {
        interstitialAdConfigIndex = 0;
    }

    /**
     * Does nothing; videoAdConfigIndex is reset only by resetVideo.
     */
    @Override
    public void resetRewardedVideo(int orientation) {

    }

    @Override
    public void resetFullVideo(int orientation) {

    }

    @Override
    public void resetFeed() {
        feedAdConfigIndex = 0;
    }

    /**
     * Does nothing, so splashAdConfigIndex changes only through the splash search and
     * nextSplashAdConfig.
     */
    @Override
    public void resetSplash() {

    }


    /**
     * Uses up one showing: it lowers first_show_num of the first type-5 ad in the current strategy
     * and saves the whole policy as JSON through AdControl, so a later loadLocalConfig reads the
     * lower count. Example: 3 becomes 2; at 0 the search skips this strategy. A count already at
     * or below 0 stays as it is and nothing is saved.
     */
    @Override
    public void setRewardedVideoAdLoad(boolean fail, int orientation, AdConfig adConfig) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return;
        }
        // Returns without changes when the cursor is -1 or at or past size - 1; with 3 strategies,
        // a cursor of 2 is not counted down.
        if (videoAdConfigIndex == -1 || videoAdConfigIndex >= mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return;
        }
        List<MgcAdNewPolicy.AdStrategy.Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(videoAdConfigIndex).getAds();
        for (int s = 0; s < ads.size(); s++) {
            MgcAdNewPolicy.AdStrategy.Ads ad = ads.get(s);
            if (ad.getType() == 5) {
                if (ad.getFirst_show_num() <= 0) {
                    return;
                }
                ad.setFirst_show_num(ad.getFirst_show_num() - 1);
                AdControl.saveActiveAdConfig(new Gson().toJson(mAdNewPolicy));
                break;
            }
        }
    }

    /**
     * Nothing is counted for full video or feed; both methods return without changes.
     */
    @Override
    public void setFullVideoAdLoad(boolean fail, int orientation, AdConfig adConfig) {

    }

    @Override
    public void setFeedAdLoad(boolean fail, AdConfig adConfig) {

    }

    /**
     * Same count-down for the first type-0 ad. Here the cursor bound is the full list size, so the
     * last strategy is counted as well.
     */
    @Override
    public void setBannerAdLoad(boolean fail, AdConfig adConfig) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return;
        }
        if (bannerAdConfigIndex == -1 || bannerAdConfigIndex >= mAdNewPolicy.getAdstrategyinfo().size()) {
            return;
        }
        List<MgcAdNewPolicy.AdStrategy.Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(bannerAdConfigIndex).getAds();
        for (int s = 0; s < ads.size(); s++) {
            MgcAdNewPolicy.AdStrategy.Ads ad = ads.get(s);
            if (ad.getType() == 0) {
                if (ad.getFirst_show_num() <= 0) {
                    return;
                }
                ad.setFirst_show_num(ad.getFirst_show_num() - 1);
                AdControl.saveActiveAdConfig(new Gson().toJson(mAdNewPolicy));
                break;
            }
        }
    }

    /**
     * Same count-down for the first type-1 ad of the strategy at interstitialAdConfigIndex, saved
     * through AdControl in the same way.
     */
    @Override
    public void setInterstitialAdLoad(boolean fail, AdConfig adConfig) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return;
        }
        if (interstitialAdConfigIndex == -1) {
            return;
        }
        List<MgcAdNewPolicy.AdStrategy.Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(interstitialAdConfigIndex).getAds();
        for (int s = 0; s < ads.size(); s++) {
            MgcAdNewPolicy.AdStrategy.Ads ad = ads.get(s);
            if (ad.getType() == 1) {
                if (ad.getFirst_show_num() <= 0) {
                    return;
                }
                ad.setFirst_show_num(ad.getFirst_show_num() - 1);
                AdControl.saveActiveAdConfig(new Gson().toJson(mAdNewPolicy));
                break;
            }
        }
    }

    /**
     * Same count-down for the first type-4 ad of the strategy at splashAdConfigIndex.
     */
    @Override
    public void setSplashAdLoad(boolean fail, AdConfig adConfig) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return;
        }
        if (splashAdConfigIndex == -1) {
            return;
        }
        List<MgcAdNewPolicy.AdStrategy.Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(splashAdConfigIndex).getAds();
        for (int s = 0; s < ads.size(); s++) {
            MgcAdNewPolicy.AdStrategy.Ads ad = ads.get(s);
            if (ad.getType() == 4) {
                if (ad.getFirst_show_num() <= 0) {
                    return;
                }
                ad.setFirst_show_num(ad.getFirst_show_num() - 1);
                AdControl.saveActiveAdConfig(new Gson().toJson(mAdNewPolicy));
                break;
            }
        }
    }


    /**
     * Moves the cursor one strategy on and returns false, or returns true without moving when it
     * already points at the last strategy. Example with 3 strategies: 0 becomes 1 (false), 1
     * becomes 2 (false), and 2 stays (true). A cursor of -1 becomes 0. With no policy or an empty
     * list it returns false.
     */
    @Override
    public boolean nextRewardedVideoAdConfig(int orientation) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return false;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (videoAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        videoAdConfigIndex++;
        return false;
    }

    /**
     * Same step on fullVideoAdConfigIndex, which none of the getActive* searches reads.
     */
    @Override
    public boolean nextFullVideoAdConfig(int orientation) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return false;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (fullVideoAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        fullVideoAdConfigIndex++;
        return false;
    }

    /**
     * Same as nextRewardedVideoAdConfig, without the orientation argument.
     */
    public boolean nextVideoAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return false;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (videoAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        videoAdConfigIndex++;
        return false;
    }

    /**
     * Banner step. The next getActiveBannerAdConfig starts scanning at the new position and may
     * move further if that strategy does not qualify.
     */
    @Override
    public boolean nextBannerAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return false;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (bannerAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        bannerAdConfigIndex++;
        return false;
    }

    /**
     * Feed step on feedAdConfigIndex, with the same true-at-last-strategy rule.
     */
    @Override
    public boolean nextFeedAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return false;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (feedAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        feedAdConfigIndex++;
        return false;
    }

    /**
     * Interstitial step on interstitialAdConfigIndex, with the same true-at-last-strategy rule.
     */
    @Override
    public boolean nextInterstitialAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return false;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (interstitialAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        interstitialAdConfigIndex++;
        return false;
    }

    /**
     * Splash step on splashAdConfigIndex, with the same true-at-last-strategy rule.
     */
    @Override
    public boolean nextSplashAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return false;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (splashAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        splashAdConfigIndex++;
        return false;
    }

    /**
     * Skip count of the first type-5 ad in the strategy at videoAdConfigIndex. It is 0 when there
     * is no policy, the cursor is -1, the strategy has no ads or none of them is type 5.
     */
    @Override
    public int getSkipVideoAdNum() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return 0;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return 0;
        }
        if (videoAdConfigIndex == -1) {
            return 0;
        }
        List<MgcAdNewPolicy.AdStrategy.Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(videoAdConfigIndex).getAds();
        if (ads == null || ads.size() == 0) {
            return 0;
        }
        for (int s = 0; s < ads.size(); s++) {
            MgcAdNewPolicy.AdStrategy.Ads ad = ads.get(s);
            if (ad.getType() == 5) {
                return ad.getSkip_ad_time();
            }
        }
        return 0;
    }

    @Override
    public int getRewardedVideoAdConfigIndex(int orientation) {
        return videoAdConfigIndex;
    }

    /**
     * Stores only indexes below size - 1: with 4 strategies, 2 is stored but 3 is only logged. A
     * negative index is stored as given.
     */
    @Override
    public void setRewardedVideoAdConfigIndex(int orientation, int index) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        if (index >= mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            LetoTrace.d(TAG, "set ad config index exception");
        } else {
            videoAdConfigIndex = index;
        }
    }

    @Override
    public int getFullVideoAdConfigIndex(int orientation) {
        return fullVideoAdConfigIndex;
    }

    /**
     * Same rule for fullVideoAdConfigIndex: only indexes below size - 1 are stored.
     */
    @Override
    public void setFullVideoAdConfigIndex(int orientation, int index) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        if (index >= mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            LetoTrace.d(TAG, "set ad config index exception");
        } else {
            fullVideoAdConfigIndex = index;
        }
    }

    /**
     * Returns the strategy at videoAdConfigIndex, or the first strategy when the cursor is -1 or
     * out of range. It expects a parsed policy, because mAdNewPolicy is read without a null check.
     */
    public MgcAdNewPolicy.AdStrategy getActiveAdPolicy() {
        if (mAdNewPolicy.getAdstrategyinfo() == null) {
            return null;
        }
        if (mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return null;
        }
        int index = 0;
        if (videoAdConfigIndex != -1 && videoAdConfigIndex < mAdNewPolicy.getAdstrategyinfo().size()) {
            index = videoAdConfigIndex;
        }
        MgcAdNewPolicy.AdStrategy adStrategy = mAdNewPolicy.getAdstrategyinfo().get(index);
        return adStrategy;
    }

    /**
     * Activity is a Context, so this hands over to the Context version.
     */
    @Override
    public void initAllAdManager(Activity activity) {
        initAllAdManager((Context) activity);
    }

    /**
     * Resumes the manager of every config in mAdConfigs whose platform is supported; a platform
     * that appears twice in the list is resumed twice.
     */
    @Override
    @Keep
    public void onResume(Activity activity) {
        if (mAdSupportList == null || mAdConfigs == null) {
            return;
        }
        for (AdConfig adConfig : mAdConfigs) {
            String platform = adConfig.getPlatform();
            if (mAdSupportList.containsKey(platform)) {
                onResume(platform, activity, adConfig.getApp_id());
            }
        }
    }

    /**
     * Calls the manager class's getInstance through reflection and calls onResume on the result.
     * If getInstance is static, the receiver passed to invoke is ignored. Returns false when the
     * platform is unknown, getInstance returns null, or reflection fails.
     */
    @Override
    @Keep
    public boolean onResume(String platform, Activity activity, String app_id) {
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(platform) && mAdSupportList != null) ? mAdSupportList.get(platform) : null;
        if (adClassMapping == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(adClassMapping.getManager());
            Method method = clazz.getMethod("getInstance");
            Object info = method.invoke(clazz);
            if (info == null) {
                return false;
            }
            BaseADManager adManager = (BaseADManager) info;
            adManager.onResume();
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
     * Mirrors onResume(Activity), calling onPause on each supported platform's manager.
     */
    @Override
    public void onPause(Activity activity) {
        if (mAdSupportList == null || mAdConfigs == null) {
            return;
        }
        for (AdConfig adConfig : mAdConfigs) {
            String platform = adConfig.getPlatform();
            if (mAdSupportList.containsKey(platform)) {
                onPause(platform, activity, adConfig.getApp_id());
            }
        }
    }

    /**
     * Same lookup as the onResume version, calling onPause on the object that getInstance returns.
     */
    @Override
    public boolean onPause(String platform, Activity activity, String app_id) {
        AdClassMapping adClassMapping = (!TextUtils.isEmpty(platform) && mAdSupportList != null) ? mAdSupportList.get(platform) : null;
        if (adClassMapping == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(adClassMapping.getManager());
            Method method = clazz.getMethod("getInstance");
            Object info = method.invoke(clazz);
            if (info == null) {
                return false;
            }
            BaseADManager adManager = (BaseADManager) info;
            adManager.onPause();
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
     * True when the AD_TM_CLASS class can be loaded; see isExist for what happens on failure.
     */
    public boolean supportTm() {
        return isExist(AD_TM_CLASS);
    }


    /**
     * Reports "unsupport" with code -1 when the class is missing. Otherwise it calls the class's
     * loadTmVideoAd(Context, IAdCallback) and passes the callback on. Any throwable from the
     * lookup or the call becomes onFail(-1, message); an exception thrown inside the target
     * arrives wrapped in InvocationTargetException, whose message may be null.
     */
    @Override
    public void loadTmVideoAd(Context context, IAdCallback adCallback) {
        if (!isExist(AD_TM_CLASS)) {
            if (adCallback != null) {
                adCallback.onFail(-1, "unsupport");
            }
            return;
        }
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("loadTmVideoAd", Context.class, IAdCallback.class).invoke(clazz, context, adCallback);
            // The return value is only compared with null; either way the method ends without
            // calling the callback here.
            if (info == null) {
                return;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        }
        return;
    }

    /**
     * Reflective call to the method of the same name, with no availability check first; if the
     * class is missing, the ClassNotFoundException is printed and nothing else happens.
     */
    @Override
    public void reportTmVideoAdShow(Context context) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("reportTmVideoAdShow", Context.class).invoke(clazz, context);
            if (info == null) {
                return;
            }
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
        return;

    }

    /**
     * Same call pattern for the click report; failures are only printed.
     */
    @Override
    public void reportTmVideoAdClick(Context context) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("reportTmVideoAdClick", Context.class).invoke(clazz, context);
            if (info == null) {
                return;
            }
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
        return;

    }

    /**
     * Same call pattern for the download-start report.
     */
    @Override
    public void reportTmAdAppDownloadStart(Context context) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("reportTmAdAppDownloadStart", Context.class).invoke(clazz, context);
            if (info == null) {
                return;
            }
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
        return;

    }

    /**
     * Same call pattern, passing the path string along with the context.
     */
    @Override
    public void reportTmAdAppDownloadSucceed(Context context, String path) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("reportTmAdAppDownloadSucceed", Context.class, String.class).invoke(clazz, context, path);
            if (info == null) {
                return;
            }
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
        return;

    }

    /**
     * Same call pattern for the install report.
     */
    @Override
    public void reportTmAdAppInstallSucceed(Context context) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("reportTmAdAppInstallSucceed", Context.class).invoke(clazz, context);
            if (info == null) {
                return;
            }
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
        return;

    }

    /**
     * Same call pattern for the active report.
     */
    @Override
    public void reportTmAdAppActive(Context context) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("reportTmAdAppActive", Context.class).invoke(clazz, context);
            if (info == null) {
                return;
            }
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
        return;

    }


    /**
     * Reflective call with no availability check; failures are printed and any return value is
     * ignored.
     */
    @Keep
    @Override
    public void getTmTaskList(Context context) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            clazz.getMethod("getTmTaskList", Context.class).invoke(clazz, context);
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
     * Same pattern as getTmTaskList, for the submit call.
     */
    @Keep
    @Override
    public void submitTmTaskList(Context context) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            clazz.getMethod("submitTmTaskList", Context.class).invoke(clazz, context);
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
     * Same pattern as getTmTaskList, for the check call.
     */
    @Keep
    @Override
    public void checkTmTaskList(Context context) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            clazz.getMethod("checkTmTaskList", Context.class).invoke(clazz, context);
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
     * Returns the Integer from getTmRecentTaskNumber, or 0 when the class or method is missing,
     * the call fails or it returns null. A result that is not an Integer fails the cast, is caught
     * as an Exception, and also gives 0.
     */
    @Keep
    @Override
    public int getTmTaskSize(Context context) {
        Class<?> clazz = null;
        int size = 0;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object obj = clazz.getMethod("getTmRecentTaskNumber", Context.class).invoke(clazz, context);
            if (obj != null) {
                size = (int) obj;
            }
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
        return size;
    }

    /**
     * Static switches read by postAdConfig; they apply to every instance and must be set before
     * postAdConfig runs to affect that load.
     */
    public static boolean isAutoPreload;
    public static boolean isAdInit = true;

    /**
     * Same guard and error reporting as loadTmVideoAd, calling loadTmDownloadAd(Context,
     * IAdCallback).
     */
    @Keep
    @Override
    public void loadTmDownloadAd(Context context, IAdCallback adCallback) {
        if (!isExist(AD_TM_CLASS)) {
            if (adCallback != null) {
                adCallback.onFail(-1, "unsupport");
            }
            return;
        }
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("loadTmDownloadAd", Context.class, IAdCallback.class).invoke(clazz, context, adCallback);
            if (info == null) {
                return;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        }
        return;
    }

    /**
     * Same guard and error reporting as loadTmVideoAd, calling loadTmDownloadAppList(Context,
     * IAdCallback).
     */
    @Keep
    @Override
    public void loadTmDownloadAppList(Context context, IAdCallback adCallback) {
        if (!isExist(AD_TM_CLASS)) {
            if (adCallback != null) {
                adCallback.onFail(-1, "unsupport");
            }
            return;
        }
        Class<?> clazz = null;
        try {
            clazz = Class.forName(AD_TM_CLASS);
            Object info = clazz.getMethod("loadTmDownloadAppList", Context.class, IAdCallback.class).invoke(clazz, context, adCallback);
            if (info == null) {
                return;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        }
        return;
    }

    @Override
    public void setAutoPreload(boolean autoPreload) {
        isAutoPreload = autoPreload;
    }

    @Override
    public void setAdInit(boolean isInit) {
        isAdInit = isInit;
    }


    /**
     * Same ad type rule as getRewardedVideoAd (5, or 11 in orientation 2 with a horizontal id),
     * but it always builds ApiVideoAd directly without looking at mAdSupportList; an exception
     * from that constructor gives null.
     */
    @Override
    public BaseVideoAd getApiVideoAd(Context context, AdConfig adConfig, ViewGroup parent, int orientation, IVideoAdListener videoAdListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        int adType = 5;
        adConfig.setAdType(adType);
        if (orientation == 2 && !TextUtils.isEmpty(adConfig.getVideo_horizontal_pos_id())) {
            adType = 11;
            adConfig.setAdType(adType);
        }
        BaseVideoAd bannerAd = null;
        try {
            bannerAd = new ApiVideoAd(context, parent, adConfig, orientation, videoAdListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannerAd;
    }

    /**
     * Sets ad type 0 and builds ApiBannerAd directly; an exception from that constructor is
     * printed and gives null.
     */
    @Override
    public BaseAd getApiBannerAd(Context context, AdConfig adConfig, ViewGroup parent, int orientation, IAdListener adListener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        int adType = 0;
        adConfig.setAdType(adType);
        BaseAd bannerAd = null;
        try {
            bannerAd = new ApiBannerAd(context, parent, adConfig, orientation, adListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannerAd;
    }

    /**
     * Replaces any listener already stored under key; the map is created again first if it is
     * null.
     */
    @Override
    public void addVideoListener(String key, IVideoAdListener listener) {
        if (mRewardedVideoListener == null) {
            mRewardedVideoListener = new HashMap<>();
        }
        if (mRewardedVideoListener.containsKey(key)) {
            mRewardedVideoListener.remove(key);
        }
        mRewardedVideoListener.put(key, listener);
    }

    @Override
    public IVideoAdListener getVideoListener(String key) {
        if (mRewardedVideoListener != null) {
            return mRewardedVideoListener.get(key);
        } else {
            return null;
        }
    }

    @Override
    public void removeVideoListener(String key) {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.remove(key);
        }
    }

    /**
     * Only the rewarded types 5 and 11 have a fallback: a config marked default, with platform
     * "default", app id "1", join type 0 and strategy index -1. Every other type gives null.
     */
    @Override
    public AdConfig getDefaultAdConfig(int adType) {
        if (adType == 5 || adType == 11) {
            AdConfig adConfig = new AdConfig();
            adConfig.id = 0;
            adConfig.setPlatform("default");
            adConfig.setApp_id("1");
            adConfig.setType(0);
            adConfig.setAdType(adType);
            adConfig.setDefault(true);
            adConfig.setStrategyIndex(-1);
            return adConfig;
        } else {
            return null;
        }
    }

    /**
     * None of the three default preloadable lookups has data here; each returns null, not an empty
     * list.
     */
    @Override
    public List<AdConfig> findDefaultPreloadableAdConfigs(int adType) {
        return null;
    }

    @Override
    public AdConfig findDefaultPreloadableAdConfig(int adType) {
        return null;
    }

    @Override
    public AdConfig findDefaultPreloadableAdConfig(String platform, int adType) {
        return null;
    }
}
