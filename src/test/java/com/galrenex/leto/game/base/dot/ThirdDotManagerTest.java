/*
 * Checks that ThirdDotManager, after init on an activity, forwards to the UMeng classes:
 * initialization, a game-exit event carrying the game id, and a resume for the activity. The
 * assertions compare against the event strings MobclickAgent records, so they depend on that exact
 * format.
 */
package com.galrenex.leto.game.base.dot;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ThirdDotManager reaches the UMeng bridge by its class name.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdDotManagerTest {
    @Test
    public void eventsReachUMeng() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdDotManager.init(activity);
        ThirdDotManager.sendGameExitEvent(activity, "1001", "back");
        ThirdDotManager.sendUMengOnResume(activity);
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(MobclickAgent.getEvents().contains("event:INIT{PACKAGE_NAME=" + activity.getPackageName() + "}"));
        // Only a substring is checked, so the exit event's other keys may appear in any order.
        assertTrue(MobclickAgent.getEvents().toString().contains("GAME_ID=1001"));
        assertTrue(MobclickAgent.getEvents().contains("resume:" + Activity.class.getName()));
    }
}
