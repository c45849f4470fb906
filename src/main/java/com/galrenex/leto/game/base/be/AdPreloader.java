/*
 * Keeps a process-wide cache of preloaded feed, interstitial and video ads, so a later request can
 * be served from memory. Config lists for each kind come from AdManager once it reports a
 * successful init, and a delayed task then fills the caches. Each take method prunes stale
 * entries, removes a matching loaded ad and, for feed and interstitial, refills the slot it left.
 * Interstitial, video and landscape feed caches hold one entry per platform, while portrait feed
 * keeps a list per platform. Interstitial ads handed back through the static recycle hook go to a
 * fallback list that is searched after the main cache.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdPreloader {
    public static final String LOG_TAG = AdPreloader.class.getSimpleName();
    /**
     * Number of portrait feed ads kept per platform. The constructor lowers it to 1 below Android
     * 7.0 (API 24), and because it is static it stays lowered for the whole process.
     */
    private static int feedPreloadCount = 2;

    private static AdPreloader instance;
    /**
     * Holds the application context, so the long-lived singleton never keeps the Activity that was
     * passed in.
     */
    private Context context;

    private List<AdConfig> feedConfigs;
    private List<AdConfig> interstitialConfigs;
    private List<AdConfig> videoConfigs;
    /**
     * Portrait feed ads per platform key, each list topped up to feedPreloadCount entries by
     * preloadFeedAds.
     */
    private Map<String, List<PreloadedFeedAd>> feedCache = new ConcurrentHashMap<>();
    /**
     * These maps hold one ad per platform key, and preload methods create an entry only when the
     * key is absent. Concurrent maps allow the prune and find loops to remove entries while
     * iterating.
     */
    private Map<String, PreloadedFeedAd> feedLandscapeCache = new ConcurrentHashMap<>();
    private Map<String, PreloadedInterstitialAd> interstitialCache = new ConcurrentHashMap<>();
    private Map<String, CachedVideoAd> videoCache = new ConcurrentHashMap<>();
    /**
     * Pruned by removeExpiredVideos together with videoCache; findVideo does not search it.
     */
    private Map<String, CachedVideoAd> videoFallbackCache = new ConcurrentHashMap<>();

    /**
     * Entries here are released and removed by removeFeedAd when a matching feed ad is recycled.
     */
    private List<PreloadedFeedAd> feedFallbackList = new ArrayList<>();
    /**
     * Interstitial ads handed back through recycleInterstitialAd; findInterstitial searches it
     * newest-first once interstitialCache has no match.
     */
    private List<PreloadedInterstitialAd> interstitialFallbackList = new ArrayList<>();


    private AdPreloader(Context context) {
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            feedPreloadCount = 1;
        }
        // Loading configs here means the first getInstance call also schedules the initial preload
        // when AdManager is already initialised.
        loadPreloadConfigs();
    }

    @Keep
    public static AdPreloader getInstance(Context context) {
        // Later calls re-run loadPreloadConfigs, which retries the config fetch if AdManager was
        // not ready before and does nothing once all three lists are set.
        if (instance == null) {
            instance = new AdPreloader(context);
        } else {
            instance.loadPreloadConfigs();
        }
        return instance;
    }


    @Keep
    public static void recycleInterstitialAd(AdConfig config, BaseAd baseAd) {
        // Does nothing until getInstance has created the singleton.
        if (instance != null) {
            instance.cacheInterstitialAd(config, baseAd);
        }
    }

    /**
     * Wraps the handed-back ad and appends it, after releasing any older entry with the same type
     * and platform. Since this is the only place that adds to the list, it holds at most one entry
     * per type and platform pair. Searching from the end finds the newest such entry.
     */
    private void cacheInterstitialAd(AdConfig config, BaseAd baseAd) {
        int index = -1;

        for (int i = interstitialFallbackList.size() - 1; i >= 0; i--) {
            PreloadedInterstitialAd preloadedInterstitialAd = interstitialFallbackList.get(i);
            if (preloadedInterstitialAd.isSameType(config) && preloadedInterstitialAd.isSamePlatform(config)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // found, recycle
            interstitialFallbackList.get(index).onRelease();
            interstitialFallbackList.remove(index);
        }
        // put baseAd to fallback list
        PreloadedInterstitialAd preloadedInterstitialAd = new PreloadedInterstitialAd(context, config);
        preloadedInterstitialAd.setAd(baseAd);
        interstitialFallbackList.add(preloadedInterstitialAd);
    }

    @Keep
    public static void recycleFeedAd(AdConfig config, BaseFeedAd baseAd, Point size) {
        if (instance != null) {
            // The given baseAd is not stored; the call only evicts a matching entry from
            // feedFallbackList.
            instance.removeFeedAd(config, baseAd, size);
        }
    }

    /**
     * A match needs the same type, a matching size and the same platform. The newest match is
     * released through onRelease before it leaves the list.
     */
    private void removeFeedAd(AdConfig config, BaseFeedAd baseAd, Point size) {
        int index = -1;
        for (int i = feedFallbackList.size() - 1; i >= 0; i--) {
            PreloadedFeedAd preloadedFeedAd = feedFallbackList.get(i);
            if (preloadedFeedAd.isSameType(config) && preloadedFeedAd.matchesSize(size)) {
                if (preloadedFeedAd.isSamePlatform(config)) {
                    // 广告完全相同
                    index = i;
                    break;
                }
            }
        }
        // 广告位相同的广告已经存在，则移除
        if (index != -1) {
            // found, recycle
            feedFallbackList.get(index).onRelease();
            feedFallbackList.remove(index);
        }
    }

    /**
     * Returns true as soon as any entry in the cache or the fallback list reports loaded; failed
     * or still-loading entries do not count.
     */
    public boolean hasPreloadedInterstitial() {
        if (interstitialCache != null && !interstitialCache.isEmpty()) {
            for (PreloadedInterstitialAd ad : interstitialCache.values()) {
                if (ad.isLoaded()) {
                    return true;
                }
            }
        }
        if (interstitialFallbackList != null) {
            for (PreloadedInterstitialAd ad : interstitialFallbackList) {
                if (ad.isLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Keep
    public static boolean isInterstitialPreloaded() {
        // Returns false before the singleton exists, as does isVideoPreloaded.
        if (instance != null) {
            return instance.hasPreloadedInterstitial();
        } else {
            return false;
        }
    }

    /**
     * A true match returns true without looking at any cache. Otherwise only videoCache is
     * checked, not videoFallbackCache.
     */
    public boolean hasPreloadedVideo(boolean match) {
        if (match) {
            return true;
        }
        if (videoCache != null && !videoCache.isEmpty()) {
            for (CachedVideoAd videoAd : videoCache.values()) {
                if (videoAd.isLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Keep
    public static boolean isVideoPreloaded(boolean match) {
        if (instance != null) {
            return instance.hasPreloadedVideo(match);
        } else {
            return false;
        }
    }


    @Keep
    public static void preloadVideoIfNeeded() {
        // Pruning first frees the platform keys of failed or expired entries, so preloadVideoAds,
        // which only fills absent keys, starts fresh loads for them. Any exception is printed and
        // swallowed.
        try {
            if (instance != null) {
                instance.removeExpiredVideos();
                instance.preloadVideoAds();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Keep
    public static void preloadInterstitialIfNeeded() {
        try {
            if (instance != null) {
                // Pruning runs before the emptiness check, so a cache holding only dead entries
                // counts as empty. A cache with some live platforms is not topped up here.
                instance.removeExpiredInterstitials();
                // 当缓存都不可用时，重新启动一次预加载
                if (instance.interstitialCache == null || instance.interstitialCache.isEmpty()) {
                    instance.preloadInterstitialAds();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only after AdManager exists and reports init success. It fetches all three lists
     * whenever any of them is still null, so once all are set, later calls do nothing. The codes
     * 12, 1 and 5 are the ones BaseAd maps to feed, interstitial and video position ids.
     */
    private void loadPreloadConfigs() {
        try {
            if (AdManager.getInstance() == null) {
                return;
            }
            if (!AdManager.getInstance().isInitSuccess()) {
                return;
            }
            if (feedConfigs == null || interstitialConfigs == null || videoConfigs == null) {
                feedConfigs = AdManager.getInstance().findPreloadableAdConfigs(12);
                interstitialConfigs = AdManager.getInstance().findPreloadableAdConfigs(1);
                videoConfigs = AdManager.getInstance().findPreloadableAdConfigs(5);
                // With preloading disabled, the lists are still kept. Take methods later call the
                // preload methods, which do not check this flag.
                if (!AdManager.getInstance().enablePreload()) {
                    return;
                }
                // The four preload passes run on the main handler 5000 ms later, not inside this
                // call.
                final int millis = 5000;
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preloadFeedAds();
                        preloadLandscapeFeedAds();
                        preloadInterstitialAds();
                        preloadVideoAds();
                    }
                }, millis);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Compares the current display width and height, so the result follows the orientation at call
     * time.
     */
    public Point getAdPixelSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        boolean isLand = dm.widthPixels > dm.heightPixels;
        if (isLand) {
            return computeLandscapeAdSize();
        } else {
            return computePortraitAdSize();
        }
    }

    /**
     * Divides by density and truncates; for example, 978 px at density 3.0 gives 326 dp.
     */
    public Point getAdDpSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Point size = getAdPixelSize();
        return new Point((int) (size.x / dm.density), (int) (size.y / dm.density));
    }

    /**
     * Width is the shorter screen side less 32 dp, and height keeps the NATIVE_RENDER_FEED_SIZE
     * aspect ratio. It multiplies before dividing to keep integer precision, then trims 6 dp from
     * each side. For example, a 1080 px short side where 32 dp is 96 px gives width 984 before the
     * trim.
     */
    private Point computePortraitAdSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int minValue = Math.min(dm.widthPixels, dm.heightPixels);
        int width = minValue - DensityUtil.dip2px(context, 32);
        int height = width * AdConst.NATIVE_RENDER_FEED_SIZE.y / AdConst.NATIVE_RENDER_FEED_SIZE.x;

        return new Point(width - DensityUtil.dip2px(context, 6), height - DensityUtil.dip2px(context, 6));
    }

    /**
     * Used as the load size for portrait preloads, whatever the current orientation.
     */
    private Point getPortraitAdDpSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Point size = computePortraitAdSize();
        return new Point((int) (size.x / dm.density), (int) (size.y / dm.density));
    }

    /**
     * Width is half the longer side after removing 40 dp, capped at NATIVE_RENDER_FEED_SIZE.y
     * converted to pixels. For example, a 1920 px side where 40 dp is 120 px gives 900 before the
     * cap. Height uses the same ratio as portrait, and both sides lose 6 dp.
     */
    private Point computeLandscapeAdSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int maxValue = Math.max(dm.widthPixels, dm.heightPixels);
        int width = (maxValue - DensityUtil.dip2px(context, 40))
                / 2;
        if (width > DensityUtil.dip2px(context, AdConst.NATIVE_RENDER_FEED_SIZE.y)) {
            width = DensityUtil.dip2px(context, AdConst.NATIVE_RENDER_FEED_SIZE.y);
        }
        int height = width * AdConst.NATIVE_RENDER_FEED_SIZE.y / AdConst.NATIVE_RENDER_FEED_SIZE.x;
        return new Point(width - DensityUtil.dip2px(context, 6), height - DensityUtil.dip2px(context, 6));
    }

    /**
     * Used as the load size for landscape preloads, whatever the current orientation.
     */
    private Point getLandscapeAdDpSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Point size = computeLandscapeAdSize();
        return new Point((int) (size.x / dm.density), (int) (size.y / dm.density));
    }

    /**
     * Drops an entry only if it is not loaded and has either failed or let its request expire, so
     * a loaded ad stays however old it is.
     */
    private void removeExpiredInterstitials() {
        for (Map.Entry<String, PreloadedInterstitialAd> entry : interstitialCache.entrySet()) {
            PreloadedInterstitialAd cachedAd = entry.getValue();
            if (cachedAd != null && !cachedAd.isLoaded()) {
                if (cachedAd.isFailed() || cachedAd.isRequestExpired()) {
                    interstitialCache.remove(entry.getKey());
                }
            }
        }

        // Walks backwards so removals do not shift indices still to be visited. Only failed
        // entries are dropped here, not expired ones.
        for (int i = interstitialFallbackList.size() - 1; i >= 0; i--) {
            PreloadedInterstitialAd cachedAd = interstitialFallbackList.get(i);
            if (cachedAd != null && !cachedAd.isLoaded()) {
                if (cachedAd.isFailed()) {
                    interstitialFallbackList.remove(i);
                }
            }
        }
    }

    /**
     * Applies the same rule as for interstitials to both video maps.
     */
    private void removeExpiredVideos() {
        for (Map.Entry<String, CachedVideoAd> entry : videoCache.entrySet()) {
            CachedVideoAd cachedAd = entry.getValue();
            if (cachedAd != null && !cachedAd.isLoaded()) {
                if (cachedAd.isFailed() || cachedAd.isRequestExpired()) {
                    videoCache.remove(entry.getKey());
                }
            }
        }
        for (Map.Entry<String, CachedVideoAd> entry : videoFallbackCache.entrySet()) {
            CachedVideoAd cachedAd = entry.getValue();
            if (cachedAd != null && !cachedAd.isLoaded()) {
                if (cachedAd.isFailed() || cachedAd.isRequestExpired()) {
                    videoFallbackCache.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * Each portrait list is scanned in reverse so index removal is safe. An emptied list stays in
     * feedCache, so preloadFeedAds refills it.
     */
    private void removeExpiredFeeds() {
        for (List<PreloadedFeedAd> feedAds : feedCache.values()) {
            for (int i = feedAds.size() - 1; i >= 0; i--) {
                PreloadedFeedAd feedAd = feedAds.get(i);
                if (feedAd != null && !feedAd.isLoaded()) {
                    if (feedAd.isFailed() || feedAd.isRequestExpired()) {
                        feedAds.remove(i);
                    }
                }
            }
        }
        for (Map.Entry<String, PreloadedFeedAd> entry : feedLandscapeCache.entrySet()) {
            PreloadedFeedAd cachedAd = entry.getValue();
            if (cachedAd != null && !cachedAd.isLoaded()) {
                if (cachedAd.isFailed() || cachedAd.isRequestExpired()) {
                    feedLandscapeCache.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * Returns the first usable ad from the cache, otherwise the newest usable one from the
     * fallback list, and removes it so it is handed out only once. Usable means loaded, not
     * failed, the same type, and the same platform unless match is true. Returns null when nothing
     * qualifies.
     */
    private PreloadedInterstitialAd findInterstitial(AdConfig config, boolean match) {
        PreloadedInterstitialAd interstitialAd = null;
        for (Map.Entry<String, PreloadedInterstitialAd> entry : interstitialCache.entrySet()) {
            PreloadedInterstitialAd ad = entry.getValue();
            if (ad != null && !ad.isFailed() && ad.isLoaded() && (match || ad.isSamePlatform(config)) && ad.isSameType(config)) {
                interstitialAd = ad;
                interstitialCache.remove(entry.getKey());
                Log.d(LOG_TAG, "match cache interstitial ad, use it");
                break;
            }
        }
        if (interstitialAd == null) {
            for (int i = interstitialFallbackList.size() - 1; i >= 0; i--) {
                PreloadedInterstitialAd ad = interstitialFallbackList.get(i);
                if (ad != null && !ad.isFailed() && ad.isLoaded() && (match || ad.isSamePlatform(config)) && ad.isSameType(config)) {
                    interstitialAd = ad;
                    interstitialFallbackList.remove(i);
                    Log.d(LOG_TAG, "match fallback interstitial ad, use it");
                    break;
                }
            }
        }
        return interstitialAd;
    }

    /**
     * Refilling after the take lets preloadInterstitialAds start a new load for the platform key
     * just removed. The returned ad may be null.
     */
    public PreloadedInterstitialAd takeInterstitialAd(AdConfig adCfg) {
        removeExpiredInterstitials();
        PreloadedInterstitialAd ad = findInterstitial(adCfg, false);
        preloadInterstitialAds();
        return ad;
    }

    /**
     * Also requires the app config's requested orientation to equal "portrait", ignoring case. For
     * any other orientation it returns null even when a matching ad exists.
     */
    private CachedVideoAd findVideo(AdConfig config, AppConfig appCfg, boolean match) {
        CachedVideoAd videoAd = null;
        for (Map.Entry<String, CachedVideoAd> entry : videoCache.entrySet()) {
            CachedVideoAd ad = entry.getValue();
            if (ad != null && !ad.isFailed() && ad.isLoaded() && (match || ad.isSamePlatform(config)) && ad.isSameType(config)) {
                if (appCfg.getRequestedOrientation().equalsIgnoreCase("portrait")) {
                    videoAd = ad;
                    videoCache.remove(entry.getKey());
                    Log.d(LOG_TAG, "match cache video ad, use it");
                    break;
                }
            }
        }
        return videoAd;
    }

    /**
     * Unlike the feed and interstitial take methods, this one starts no refill;
     * preloadVideoIfNeeded does that.
     */
    public CachedVideoAd takeVideoAd(AdConfig config, AppConfig appCfg) {
        removeExpiredVideos();
        return findVideo(config, appCfg, false);
    }

    /**
     * Searches each platform's portrait list newest-first, then the landscape cache. Besides the
     * interstitial rules, the ad must pass matchesSize for the requested size.
     */
    private PreloadedFeedAd findFeed(AdConfig adCfg, Point size, boolean match) {
        PreloadedFeedAd feedAd = null;
        Iterator<List<PreloadedFeedAd>> iterator = feedCache.values().iterator();
        while (iterator.hasNext()) {
            List<PreloadedFeedAd> feedList = iterator.next();
            for (int i = feedList.size() - 1; i >= 0; i--) {
                PreloadedFeedAd ad = feedList.get(i);
                if (!ad.isFailed()) {
                    if (ad.isLoaded()) {
                        if (match || ad.isSamePlatform(adCfg)) {
                            if (ad.isSameType(adCfg)) {
                                if (ad.matchesSize(size)) {
                                    feedAd = ad;
                                    feedList.remove(i);
                                    Log.d(LOG_TAG, "match portrait cache feed ad, use it");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The inner break leaves only the list loop; this check stops the outer loop once an
            // ad has been taken.
            if (feedAd != null) {
                break;
            }
        }
        if (feedAd == null) {
            for (Map.Entry<String, PreloadedFeedAd> entry1 : feedLandscapeCache.entrySet()) {
                PreloadedFeedAd ad = entry1.getValue();
                if (ad != null && !ad.isFailed() && ad.isLoaded() && (match || ad.isSamePlatform(adCfg)) && ad.isSameType(adCfg) && ad.matchesSize(size)) {
                    feedAd = ad;
                    feedLandscapeCache.remove(entry1.getKey());
                    Log.d(LOG_TAG, "match landscape cache feed ad, use it");
                    break;
                }
            }
        }
        return feedAd;
    }

    /**
     * Tops up both portrait and landscape caches after the take, so the removed slot starts
     * loading again.
     */
    public PreloadedFeedAd takeFeedAd(AdConfig config, Point size) {
        removeExpiredFeeds();
        PreloadedFeedAd ad = findFeed(config, size, false);
        preloadFeedAds();
        preloadLandscapeFeedAds();
        return ad;
    }

    /**
     * Grows each platform's list until it holds feedPreloadCount entries, each loaded at the
     * portrait dp size. With a count of 2, an empty list gets two loads and a list left with one
     * gets one. Cache keys use getPlatform(), while the skip check reads the platform field.
     */
    private void preloadFeedAds() {
        if (feedConfigs != null) {
            for (AdConfig cfg : feedConfigs) {
                // 这些平台不做预加载
                if (cfg.platform.equalsIgnoreCase("hongyisdk") || cfg.platform.equalsIgnoreCase("topon")) {
                    continue;
                }
                List<PreloadedFeedAd> feedList = feedCache.get(cfg.getPlatform());
                if (feedList == null) {
                    feedList = new ArrayList<>();
                    feedCache.put(cfg.getPlatform(), feedList);
                }
                while (feedList.size() < feedPreloadCount) {
                    PreloadedFeedAd feedAd = new PreloadedFeedAd(context, cfg);
                    Point size = getPortraitAdDpSize();
                    feedAd.load(size);
                    feedList.add(feedAd);
                }
            }
        }
    }

    /**
     * Keeps at most one landscape ad per platform, created only when the key is absent and loaded
     * at the landscape dp size.
     */
    private void preloadLandscapeFeedAds() {
        if (feedConfigs != null) {
            for (AdConfig cfg : feedConfigs) {
                // 这些平台不做预加载
                if (cfg.platform.equalsIgnoreCase("hongyisdk") || cfg.platform.equalsIgnoreCase("topon"))
                    continue;
                if (!feedLandscapeCache.containsKey(cfg.getPlatform())) {
                    PreloadedFeedAd feedAd = new PreloadedFeedAd(context, cfg);
                    Point size = getLandscapeAdDpSize();
                    feedAd.load(size);
                    feedLandscapeCache.put(cfg.getPlatform(), feedAd);
                }
            }
        }
    }

    @Keep
    public boolean isFeedConfigured() {
        LetoTrace.d(LOG_TAG, "isFeedConfigured = " + String.valueOf(feedConfigs != null));
        return feedConfigs != null;
    }

    /**
     * An existing entry for a platform, loaded or not, blocks a new load until it is pruned or
     * taken.
     */
    private void preloadInterstitialAds() {
        if (interstitialConfigs != null) {
            for (AdConfig cfg : interstitialConfigs) {
                if (!interstitialCache.containsKey(cfg.getPlatform())) {
                    PreloadedInterstitialAd interstitialAd = new PreloadedInterstitialAd(context, cfg);
                    interstitialAd.load();
                    interstitialCache.put(cfg.getPlatform(), interstitialAd);
                }
            }
        }
    }

    /**
     * Follows the same one-per-platform rule as interstitials; an entry stays until pruned or
     * taken.
     */
    private void preloadVideoAds() {
        if (videoConfigs != null) {
            for (AdConfig cfg : videoConfigs) {
                if (!videoCache.containsKey(cfg.getPlatform())) {
                    CachedVideoAd videoAd = new CachedVideoAd(context, cfg);
                    videoAd.load(false);
                    videoCache.put(cfg.getPlatform(), videoAd);
                }
            }
        }
    }
}
