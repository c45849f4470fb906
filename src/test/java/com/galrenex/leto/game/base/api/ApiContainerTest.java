/*
 * Tests ApiContainer on a Robolectric Activity using AdState's server rule, with AdState.start
 * called before the container is created. Every call reports through the shared listener, which
 * adds one line to results: "apiName detail" on success or "failed apiName detail isEnded" on
 * failure. waitForResults polls through AdState.waitUntil until enough lines have arrived, and the
 * tests compare those strings.
 */
package com.galrenex.leto.game.base.api;

import static com.galrenex.leto.game.base.be.AdState.adScreen;
import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.db.LoginControl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad helper of the SDK's own screens: interstitials (none served by the stand-in policy), feed
 * ads loaded and let go, and a video replaced by a skip credit.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiContainerTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;
    private ApiContainer container;
    /**
     * Filled in callback order, so index 0 holds the first answer and index 1 the second.
     */
    private final List<String> results = new ArrayList<>();
    private final ApiContainer.IApiResultListener listener = new ApiContainer.IApiResultListener() {
        @Override
        public void onApiSuccess(ApiContainer.ApiName apiName, Object detail) {
            results.add(apiName + " " + detail);
        }

        @Override
        public void onApiFailed(ApiContainer.ApiName apiName, Object detail, boolean isEnded) {
            results.add("failed " + apiName + " " + detail + " " + isEnded);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.start(activity, false);
        container = new ApiContainer(activity);
    }

    /**
     * Waits for at least count results, not exactly count, so an extra late callback cannot make
     * the wait time out.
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
    public void anInterstitialNoPlatformServesFails() throws Exception {
        container.presentInterstitialAd(listener);
        waitForResults(1);
        // The failure carries Integer.MAX_VALUE as its detail and isEnded false, giving the line
        // "failed PRESENT_INTERSTITIAL_AD 2147483647 false".
        assertEquals("failed PRESENT_INTERSTITIAL_AD " + Integer.MAX_VALUE + " false", results.get(0));
    }

    @Test
    public void aFeedAdIsLoadedAndLetGo() throws Exception {
        // The returned id is the one the success line reports, and the one later passed to
        // destroyFeedAd and getFeedAd.
        int adId = container.loadFeedAdSimplify(listener, 120);
        waitForResults(1);
        assertEquals("LOAD_FEED_AD " + adId, results.get(0));
        container.destroyFeedAd(listener, adId);
        waitForResults(2);
        assertEquals("DESTROY_FEED_AD null", results.get(1));
        // After the destroy succeeds with a null detail, the container no longer holds any ad
        // under that id.
        assertNull(container.getFeedAd(adId));
    }

    @Test
    public void aSkipCreditStandsInForTheVideo() throws Exception {
        // With one skip credit, showVideo reports success with Integer.MAX_VALUE, no ad screen
        // appears, and the credit count drops to 0.
        LoginControl.setSkipAdNum(1);
        container.showVideo(listener);
        waitForResults(1);
        assertEquals("SHOW_VIDEO " + Integer.MAX_VALUE, results.get(0));
        assertNull(adScreen());
        assertEquals(0, LoginControl.getSkipAdNum());
    }
}
