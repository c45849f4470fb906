/*
 * Receives preloader outcomes, each carrying a PreloadResult: fetched, loaded or failed for a
 * cached ad, plus started, progress, completed and failed steps for video caching.
 */
package com.galrenex.leto.game.base.be;

import android.support.annotation.Keep;

@Keep
public interface IAdPreloaderListener {

    void onAdCacheFetched(PreloadResult result);

    void onAdCacheLoaded(PreloadResult result);

    void onAdCacheFailed(PreloadResult result);

    void onVideoAdCacheStarted(PreloadResult result);

    void onVideoAdCacheProgress(PreloadResult result, int progress);

    void onVideoAdCacheCompleted(PreloadResult result);

    void onVideoAdCacheFailed(PreloadResult result);
}
