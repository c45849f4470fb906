/*
 * Starts the ad manager against the server rule's ad policy. One test checks the platforms, the
 * banner id and the stored policy the manager ends up with. The other walks the video waterfall by
 * marking shows as loaded. setUp clears the stored ad control data and the singletons, so each
 * test starts from a freshly fetched policy and zero show counts. start is package-visible so
 * other tests in this package can use it.
 */
package com.galrenex.leto.game.base.be;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.db.AdControl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad component's start (LetoAd.init) against the stand-in server's ad policy, and the
 * waterfall and show-count rules the ad kinds rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AdControl.init(context);
        AdControl.reset(context);
        AdState.reset();
    }

    /**
     * Polls for up to 10 s, then idles once more so that work posted when init finishes runs
     * before the manager is returned. Fails if no policy arrived in time.
     */
    static AdManager start(Context context) throws InterruptedException {
        LetoAd.init(context);
        long end = System.currentTimeMillis() + 10000;
        while (!AdManager.getInstance().isInitSuccess() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no ad policy in time", AdManager.getInstance().isInitSuccess());
        return AdManager.getInstance();
    }

    @Test
    public void thePolicyFetchedAtStartIsActiveAndStored() throws Exception {
        AdManager manager = start(context);

        assertTrue(manager.mAdSupportList.containsKey("juliang"));
        assertTrue(manager.mAdSupportList.containsKey("hongyisdk"));
        assertTrue(manager.mAdSupportList.containsKey("mgc_ad"));
        assertEquals("juliang", manager.getActiveVideoAdConfig(false).getPlatform());
        assertEquals("jl-banner-1", manager.getActiveBannerAdConfig(0, 0).getBanner_pos_id());
        assertTrue(AdControl.getActiveAdConfig().contains("\"hongyisdk\""));
    }

    @Test
    public void spentShowsMoveTheWaterfallOnAndLastTheDay() throws Exception {
        AdManager manager = start(context);
        // Three loaded videos use up the first platform's shows, and the waterfall then moves to
        // the next platform.
        for (int i = 0; i < 3; i++) {
            assertEquals("juliang", manager.getActiveVideoAdConfig(false).getPlatform());
            manager.setVideoAdLoad(true);
        }
        assertEquals("hongyisdk", manager.getActiveVideoAdConfig(false).getPlatform());
        // Moving past the second platform answers false and lands on an api-type entry. Moving
        // past that entry answers true.
        assertFalse(manager.nextVideoAdConfig());
        AdConfig api = manager.getActiveVideoAdConfig(false);
        assertEquals("mgc", api.getPlatform());
        assertEquals(2, api.type);
        assertTrue(manager.nextVideoAdConfig());

        // Started again the same day with the same policy: the spent shows still count.
        AdState.reset();
        manager = start(context);
        manager.resetVideo();
        assertEquals("hongyisdk", manager.getActiveVideoAdConfig(false).getPlatform());
    }
}
