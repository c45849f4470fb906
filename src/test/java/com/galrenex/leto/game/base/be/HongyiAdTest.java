/*
 * Checks that ad requests go to the platform named hongyisdk once the first strategy entry is
 * dropped from the ad policy. setUp starts a StandInServer through GameBridge, overrides the
 * ad-setting endpoint, starts AdState, and confirms the active video config before any test body
 * runs. Results from ApiContainer reach one shared listener, which appends the API name on success
 * or a "failed" string on failure, so tests assert on list positions in arrival order. tearDown
 * stops the server and resets AdState, so each test starts from a fresh policy.
 */
package com.galrenex.leto.game.base.be;

import static com.galrenex.leto.game.base.be.AdState.adScreen;
import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.be.AdState.Condition;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The hongyi platform's video, feed and banner over its stand-in, for a user whose ad policy
 * starts with hongyi (the stand-in policy without its juliang strategy).
 */
@RunWith(RobolectricTestRunner.class)
public class HongyiAdTest {
    private StandInServer server;
    private Activity activity;
    /**
     * Its size is what waitForResults polls, and its order is the order in which callbacks
     * arrived.
     */
    private final List<Object> results = new ArrayList<>();
    private final ApiContainer.IApiResultListener listener = new ApiContainer.IApiResultListener() {
        @Override
        public void onApiSuccess(ApiContainer.ApiName apiName, Object detail) {
            results.add(apiName);
        }

        @Override
        public void onApiFailed(ApiContainer.ApiName apiName, Object detail, boolean isEnded) {
            // Failures are stored as a string rather than the enum, so an assertEquals against an
            // ApiName at that index fails on them instead of passing.
            results.add("failed " + apiName);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = GameBridge.serve();
        server.on(StandInServer.API + "ads/getadsettinginfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonObject policy = JsonParser.parseString(StandInServer.readData("ad_policy.json")).getAsJsonObject();
                // Removing index 0 drops the first strategy entry and leaves hongyi first; the
                // platform check at the end of setUp depends on it.
                policy.getAsJsonArray("adstrategyinfo").remove(0);
                return StandInServer.Reply.ok(policy);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The endpoint is overridden before this call, and the assertion that follows proves the
        // trimmed policy is the one in effect.
        AdState.start(activity, false);
        assertEquals("hongyisdk", AdManager.getInstance().getActiveVideoAdConfig(false).getPlatform());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdState.reset();
    }

    /**
     * Waits through AdState.waitUntil until at least count results are recorded; with count 2 it
     * passes once both the video and the feed callbacks have arrived.
     */
    private void waitForResults(final int count) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return results.size() >= count;
            }
        });
    }

    @Test
    public void aVideoAndAFeedComeFromHongyi() throws Exception {
        ApiContainer container = new ApiContainer(activity);
        container.showVideo(listener);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return adScreen() != null;
            }
        });
        // The video result is awaited only after the shown ad screen is dismissed.
        adScreen().dismiss();
        waitForResults(1);
        assertEquals(ApiContainer.ApiName.SHOW_VIDEO, results.get(0));

        // The returned id is used below to fetch the loaded feed ad; its result must sit at index
        // 1 because the video's took index 0.
        int feedId = container.loadFeedAd(listener);
        waitForResults(2);
        assertEquals(ApiContainer.ApiName.LOAD_FEED_AD, results.get(1));
        // The feed ad's view must contain a view holding the ad label text.
        assertNotNull(GameBridge.findText(container.getFeedAd(feedId).getView(), "广告"));
    }

    @Test
    public void aGamesBannerComesFromHongyi() throws Exception {
        final GameBridge game = new GameBridge(LetoScene.DEFAULT);
        // Banner calls are issued only once the game's app config reports ads enabled.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return game.container.getAppConfig().isAdEnabled();
            }
        });
        // adId 2 ties the create and show calls together; the style places a 300 by 50 banner at
        // the top-left corner.
        game.call("BannerAd_create", "{\"adId\":2,\"style\":{\"left\":0,\"top\":0,\"width\":300,\"height\":50}}");
        game.call("BannerAd_show", "{\"adId\":2}");
        // Passes only when a view with the ad label is found in the game window and is actually
        // shown, not merely attached.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                View banner = GameBridge.findText(game.container.getWindow().getDecorView(), "广告");
                return banner != null && banner.isShown();
            }
        });
    }
}
