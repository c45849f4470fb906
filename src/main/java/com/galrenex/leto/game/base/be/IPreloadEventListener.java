/*
 * Receives preload outcomes as PreloadResult values: success or failure of the preload, plus
 * start, integer progress, completion or failure of video caching.
 */
package com.galrenex.leto.game.base.be;

import android.support.annotation.Keep;

@Keep
public interface IPreloadEventListener {

    void onPreloadSuccess(PreloadResult result);

    void onPreloadFailed(PreloadResult result);

    void onPreloadVideoCacheStarted(PreloadResult result);

    void onPreloadVideoCacheProgress(PreloadResult result, int progress);

    void onPreloadVideoCacheCompleted(PreloadResult result);

    void onPreloadVideoCacheFailed(PreloadResult result);
}
