/*
 * Runs the preloader against a server whose ad policy is the stored one, with preloading switched
 * on and the first ad dropped from two strategies. The ad layer is brought up as the SDK rather
 * than as a host. The test gets the preloader, moves the main looper's clock 5 s ahead so
 * preloading starts, and waits for a cached video. It then takes the feed ad, checks that a second
 * take gets nothing, and shows a video through an ApiContainer to see it use the cached one. setUp
 * and tearDown do by hand the server and singleton work that AdState.server does as a rule.
 */
package com.galrenex.leto.game.base.be;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;

import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.main.LetoRewardedVideoActivity;
import com.galrenex.leto.standin.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Ads loaded ahead of time when the ad policy asks for it (is_open_preloading 1): the preloader
 * starts 5 s after its first use, and a feed or rewarded video of the same platform takes its ad
 * from the cache, once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The handler registered next answers the ad settings request with the edited policy.
        server = GameBridge.serve();
        server.on(StandInServer.API + "ads/getadsettinginfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonObject policy = JsonParser.parseString(StandInServer.readData("ad_policy.json")).getAsJsonObject();
                policy.addProperty("is_open_preloading", 1);
                // Videos from the server's own ads only (the network stand-ins play videos on an
                // Activity, which the preloader does not hold).
                for (int i = 0; i < 2; i++) {
                    // Removes index 0 from the ads of the first two strategies. The policy file
                    // needs at least two strategies, each with at least one ad, or this throws.
                    policy.getAsJsonArray("adstrategyinfo").get(i).getAsJsonObject().getAsJsonArray("ads").remove(0);
                }
                return StandInServer.Reply.ok(policy);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // false brings the ad layer up through LetoAd, as the SDK does, not through LetoAdSdk.
        AdState.start(activity, false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdState.reset();
    }

    @Test
    public void preloadedAdsAreHandedOutOnce() throws Exception {
        final AdPreloader preloader = AdPreloader.getInstance(activity);
        assertTrue(preloader.isFeedConfigured());
        // Nothing is cached yet because the preloader's start is delayed.
        assertFalse(AdPreloader.isVideoPreloaded(false));
        // idleFor moves Robolectric's clock forward and runs the delayed start without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return AdPreloader.isVideoPreloaded(false);
            }
        });

        AdConfig feedConfig = AdManager.getInstance().getActiveFeedAdConfig(false);
        Point size = preloader.getAdDpSize();
        PreloadedFeedAd feed = preloader.takeFeedAd(feedConfig, size);
        assertNotNull(feed);
        assertTrue(feed.isLoaded());
        assertEquals("juliang", feedConfig.getPlatform());
        // A second take, here with a width one larger, gets null.
        assertNull(preloader.takeFeedAd(feedConfig, new Point(size.x + 1, size.y)));

        // A video shown by the SDK's screens takes the platform's preloaded one.
        ApiContainer container = new ApiContainer(activity);
        // Showing the video starts LetoRewardedVideoActivity on the activity, which the wait below
        // detects.
        container.showVideo(null);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LetoRewardedVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The video screen has taken the cached video, so a further take for the same config
        // answers null.
        assertNull(preloader.takeVideoAd(AdManager.getInstance().getActiveVideoAdConfig(false), container.getAppConfig()));
    }
}
