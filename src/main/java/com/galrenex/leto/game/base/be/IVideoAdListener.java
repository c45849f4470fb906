/*
 * Adds callbacks for video caching, start, pause and completion to the general ad listener.
 */
package com.galrenex.leto.game.base.be;

import android.support.annotation.Keep;

@Keep
public interface IVideoAdListener extends IAdListener {
    void onVideoCache(String adId);

    void onVideoComplete(String adId);

    void onVideoPause(String adId);

    void onVideoStart(String adId);
}
