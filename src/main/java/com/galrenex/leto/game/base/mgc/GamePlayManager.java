/*
 * Adds up the time games spend in the foreground. A lifecycle listener, registered once, notes the
 * resume time. On pause or exit it passes the elapsed milliseconds to GameTimeUtil.addPlayTime.
 */
package com.galrenex.leto.game.base.mgc;

import android.content.Context;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.utils.GameTimeUtil;

/**
 * Set up by LetoCore.init. Counts today's play time (GameTimeUtil, read by the withdraw rules) from
 * the game containers' lifecycle: the time a game is in the front, from resumed to paused or exit.
 */
public class GamePlayManager {
    /**
     * Keeps repeated init calls from registering a second listener and counting time twice.
     */
    private static boolean _inited;
    /**
     * Start of the open interval in milliseconds; 0 means no interval is open.
     */
    private static long _resumeTime;

    public static void init(Context context) {
        if (_inited) {
            return;
        }
        _inited = true;
        LetoEvents.addLetoLifecycleListener(new ILetoLifecycleListener() {
            @Override
            public void onLetoAppLoaded(ILetoGameContainer container, String appId) {
            }

            @Override
            public void onLetoAppLaunched(ILetoGameContainer container, String appId) {
            }

            @Override
            public void onLetoAppShown(ILetoGameContainer container, String appId) {
            }

            @Override
            public void onLetoAppExit(ILetoGameContainer container, String appId) {
                countPlayTime();
            }

            @Override
            public void onLetoAppResumed(ILetoGameContainer container, String appId) {
                // A second resume without a pause overwrites the start, so the earlier stretch is
                // not counted.
                _resumeTime = System.currentTimeMillis();
            }

            @Override
            public void onLetoAppPaused(ILetoGameContainer container, String appId) {
                countPlayTime();
            }
        });
    }

    /**
     * Resetting to 0 makes an exit that follows a pause add nothing. For example, a game resumed
     * at 10,000 and paused at 70,000 adds 60,000 ms once.
     */
    private static void countPlayTime() {
        if (_resumeTime > 0) {
            GameTimeUtil.addPlayTime(System.currentTimeMillis() - _resumeTime);
            _resumeTime = 0;
        }
    }
}
