/*
 * Callback set for game center screens: start, pause, resume and destroy for the main screen, plus
 * start and destroy for the favorite and search screens, each given the Activity involved.
 */
package com.galrenex.leto.game.base.listener;

import android.app.Activity;
import android.support.annotation.Keep;

@Keep
public interface IGameCenterLifecycleListener {
    void onGameCenterStarted(Activity activity);

    void onGameCenterPaused(Activity activity);

    void onGameCenterResumed(Activity activity);

    void onGameCenterDestroyed(Activity activity);

    void onGameCenterFavoriteStarted(Activity activity);

    void onGameCenterFavoriteDestroyed(Activity activity);

    void onGameCenterSearchStarted(Activity activity);

    void onGameCenterSearchDestroyed(Activity activity);

}
