/*
 * Declares a preloader that keeps interstitial, video and feed ads ready ahead of use. Each kind
 * has a preload-if-needed trigger, a readiness check, a count and a lookup by AdConfig.
 * Interstitial and feed ads can be handed back through the recycle methods, and outcomes go to the
 * listener given to setListener.
 */
package com.galrenex.leto.game.base.be;

import android.graphics.Point;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;

@Keep
public interface IAdPreloader {

    void setListener(IAdPreloaderListener listener);

    void preloadIfNeeded();

    boolean isInterstitialPreloaded();

    void preloadInterstitialIfNeeded();

    PreloadedInterstitialAd findCachedInterstitial(AdConfig adConfig);

    int getCachedInterstitialCount();

    void recycleInterstitialAd(AdConfig adConfig, BaseAd ad);

    boolean isVideoPreloaded(boolean useFullScreen);

    void preloadVideoIfNeeded();

    CachedVideoAd findCachedVideo(AdConfig adConfig, AppConfig appConfig);

    int getCachedVideoCount(boolean useFullScreen);

    boolean isFeedConfigured();

    boolean isFeedPreloaded(boolean allowMissSize);

    Point getDefaultFeedSize();

    Point getDefaultFeedSizeDp();

    PreloadedFeedAd findCachedFeed(AdConfig adConfig, Point targetSize);

    int getCachedFeedCount(boolean allowMissSize);

    void recycleFeedAd(AdConfig adConfig, BaseFeedAd ad, Point targetSize);

    String debugStateInspect(int adType);
}
