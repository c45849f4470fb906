/*
 * Drives a game's ad APIs through a GameBridge's page interface, with ads served by the policy
 * from AdState's server rule. send fires a call without waiting for its answer, game.call returns
 * a JSON answer, and event runs the main looper until the page is handed the named event, then
 * returns that event's data. decor and GameBridge.findText locate ad views by their label text, so
 * tests can check whether show, hide and destroy change what is on screen. setUp waits until the
 * container's app config has ads enabled before any test begins.
 */
package com.galrenex.leto.game.base.api;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game's banner, interstitial, feed, icon and portal ads through the container's bridge, from
 * the stand-in ad policy (juliang fills banners and feeds; no platform serves interstitials).
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdApiTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private GameBridge game;

    @Before
    public void setUp() throws Exception {
        // Ads are started with the application context before the bridge's container is created.
        AdState.start(RuntimeEnvironment.getApplication(), false);
        game = new GameBridge(LetoScene.DEFAULT);
        // Waits until the container reports ads enabled, so every test begins from the same ad
        // state.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return game.container.getAppConfig().isAdEnabled();
            }
        });
    }

    /** Calls the API as the page does, without waiting for the answer. */
    private void send(String event, String params) {
        ((LetoActivity.JsBridge) shadowOf(game.container.getWebView()).getJavascriptInterface("WeixinJSCore")).invokeHandler(event, params, 0);
    }

    /**
     * The data of the event the page gets next: the main looper is run one task at a time so that
     * no script the page gets is missed behind a later one.
     */
    private JSONObject event(String name) throws Exception {
        // Each script handed to the page starts with this prefix: the quoted event name followed
        // by a comma; the event's data comes right after it.
        String prefix = "WeixinJSBridge.subscribeHandler(" + JSONObject.quote(name) + ",";
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String script = null;
        long end = System.currentTimeMillis() + 10000;
        // Stops as soon as the most recently evaluated script starts with the prefix, or after 10
        // s.
        while (System.currentTimeMillis() < end && (script == null || !script.startsWith(prefix))) {
            // When the looper is idle it sleeps so background work can post; otherwise it runs
            // exactly one task, because running everything at once could let a later script
            // replace the wanted one as the last evaluated.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
            script = shadowOf(game.container.getWebView()).getLastEvaluatedJavascript();
        }
        assertTrue(name + " not in time", script != null && script.startsWith(prefix));
        // The data lies between the prefix and the last comma; lastIndexOf skips any commas inside
        // the data, so a script ending in ,{"adId":2,"x":1},0) yields {"adId":2,"x":1}.
        return new JSONObject(script.substring(prefix.length(), script.lastIndexOf(',')));
    }

    private View decor() {
        return game.container.getWindow().getDecorView();
    }

    @Test
    public void aBannerShowsHidesAndGoes() throws Exception {
        // Sent without waiting, because the load result comes back as the onAppBannerAdLoad event
        // rather than as a return value.
        send("BannerAd_create", "{\"adId\":2,\"style\":{\"left\":0,\"top\":0,\"width\":300,\"height\":50}}");
        assertEquals(2, event("onAppBannerAdLoad").getInt("adId"));

        // errCode 0 means success; the banner's label view must then be on screen, and after hide
        // it must not be.
        assertEquals(0, game.call("BannerAd_show", "{\"adId\":2}").getInt("errCode"));
        assertTrue(GameBridge.findText(decor(), "广告").isShown());
        assertEquals(0, game.call("BannerAd_hide", "{\"adId\":2}").getInt("errCode"));
        assertFalse(GameBridge.findText(decor(), "广告").isShown());
        assertEquals(0, game.call("BannerAd_destroy", "{\"adId\":2}").getInt("errCode"));
        // After destroy, no view with that label remains anywhere in the window.
        assertNull(GameBridge.findText(decor(), "广告"));
    }

    @Test
    public void anInterstitialNoPlatformServesReportsAnError() throws Exception {
        send("InterstitialAd_create", "{\"adId\":4}");
        send("InterstitialAd_load", "{\"adId\":4}");
        // The error event carries the same adId 4 and the fixed errMsg text.
        JSONObject error = event("onAppInterstitialAdError");
        assertEquals(4, error.getInt("adId"));
        assertEquals("暂无广告", error.getString("errMsg"));
    }

    @Test
    public void aFeedLoadsAndShowsOverTheGame() throws Exception {
        send("FeedAd_create", "{\"adId\":3,\"style\":{}}");
        send("FeedAd_load", "{\"adId\":3}");
        assertEquals(3, event("onAppFeedAdLoad").getInt("adId"));
        assertEquals(0, game.call("FeedAd_show", "{\"adId\":3}").getInt("errCode"));
        View feed = GameBridge.findText(decor(), "广告");
        // Climbs from the label view up through its parents to the enclosing FeedAdView, whose
        // visibility show and hide control.
        while (!(feed instanceof FeedAdView)) {
            feed = (View) feed.getParent();
        }
        assertTrue(feed.isShown());
        assertEquals(0, game.call("FeedAd_hide", "{\"adId\":3}").getInt("errCode"));
        assertFalse(feed.isShown());
    }

    @Test
    public void twoRewardedVideosInARowEachShowAndClose() throws Exception {
        send("RewardedVideoAd_create", "{\"adId\":1}");
        // Two rounds with the same adId 1 check that the ad can be shown again after it has been
        // closed.
        for (int round = 0; round < 2; round++) {
            send("RewardedVideoAd_show", "{\"adId\":1}");
            waitUntil(new Condition() {
                @Override
                public boolean met() {
                    return AdState.adScreen() != null;
                }
            });
            // Dismissing the ad screen acts as the user closing the video, and the close event
            // must then report isEnded true.
            AdState.adScreen().dismiss();
            assertTrue(event("onAppRewardedVideoAdClose").getBoolean("isEnded"));
        }
    }

    @Test
    public void gameIconAndPortalAnswerSuccess() throws Exception {
        for (String event : new String[]{"GameIcon_create", "GameIcon_load", "GameIcon_show", "GameIcon_hide", "GameIcon_destroy",
                "GamePortal_create", "GamePortal_load", "GamePortal_show", "GamePortal_destroy"}) {
            // The event name doubles as the assertion message, so a failure names the call, for
            // example GamePortal_load, that did not return errCode 0.
            assertEquals(event, 0, game.call(event, "{\"adId\":5}").getInt("errCode"));
        }
    }

    @Test
    public void anAdNeverCreatedIsRefused() throws Exception {
        // adId 99 was never created, so each show must answer errCode 1 with the same message.
        for (String event : new String[]{"BannerAd_show", "InterstitialAd_show", "FeedAd_show", "ExtendedAd_show", "RewardedVideoAd_show"}) {
            JSONObject result = game.call(event, "{\"adId\":99}");
            assertEquals(event, 1, result.getInt("errCode"));
            assertEquals(event, "广告不存在", result.getString("errMsg"));
        }
    }
}
