/*
 * Runs a host's LetoFullVideoAd and LetoSplashAd through their listener callbacks. The AdState
 * rule serves the ad policy, and setUp calls AdState.start on a new Activity. Both full-video
 * tests share one listener that appends a word per callback to events, and AdState.waitFor waits
 * for those words in turn. The close path is driven by dismissing the screen that adScreen()
 * returns. The splash is shown inside a container the test adds to the activity's content view.
 * One test uses a LoginControl skip credit instead of loading an ad.
 */
package com.galrenex.leto.game.base.sdk;

import static com.galrenex.leto.game.base.be.AdState.adScreen;
import static com.galrenex.leto.game.base.be.AdState.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.db.LoginControl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A host app's full-screen video and splash after LetoAdSdk.init, from the stand-in ad policy's
 * first platform.
 */
@RunWith(RobolectricTestRunner.class)
public class HostFullScreenAdTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.start(activity, true);
    }

    /**
     * It is declared after events, so the list it appends to already exists when this field
     * initializer runs.
     */
    private final LetoFullVideoListener fullVideoListener = new LetoFullVideoListener() {
        @Override
        public void onFullVideoAdLoaded(LetoAdInfo info) {
            events.add("loaded");
        }

        @Override
        public void onFullVideoAdFailed(LetoAdError error) {
            events.add("failed");
        }

        @Override
        public void onFullVideoAdShow(LetoAdInfo info) {
            events.add("show");
        }

        @Override
        public void onFullVideoAdClicked(LetoAdInfo info) {
            events.add("click");
        }

        @Override
        public void onFullVideoAdClosed(LetoAdInfo info) {
            events.add("closed");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }
    };

    @Test
    public void aFullVideoLoadsShowsAndCloses() throws Exception {
        LetoFullVideoAd ad = new LetoFullVideoAd(activity);
        ad.setAdListener(fullVideoListener);
        ad.load();
        waitFor(events, "loaded");
        ad.show();
        waitFor(events, "show");
        // Dismissing the screen the ad opened is how the test closes the video.
        adScreen().dismiss();
        waitFor(events, "closed");
        // events.indexOf("closed") - 1 is the entry just before the close. The reward must
        // therefore be the last event before closed, not merely present somewhere.
        assertEquals("reward", events.get(events.indexOf("closed") - 1));
    }

    @Test
    public void aSkipCreditClosesTheFullVideoWithoutAnAd() throws Exception {
        // One skip credit lets show run with no load. The credit count goes from 1 to 0, and the
        // listener hears only reward and then closed.
        LoginControl.setSkipAdNum(1);
        LetoFullVideoAd ad = new LetoFullVideoAd(activity);
        ad.setAdListener(fullVideoListener);
        ad.show();
        waitFor(events, "closed");
        // Comparing the whole list also proves that no loaded or show callback came.
        assertEquals(Arrays.asList("reward", "closed"), events);
        assertEquals(0, LoginControl.getSkipAdNum());
    }

    @Test
    public void aSplashInTheHostsViewLoadsAndDismisses() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        LetoSplashAd ad = new LetoSplashAd(activity, container, new LetoSplashListener() {
            @Override
            public void onAdLoaded(LetoAdInfo info, int timeout) {
                events.add("loaded");
            }

            @Override
            public void onPresent(LetoAdInfo info) {
                events.add("present");
            }

            @Override
            public void onFailed(LetoAdError error) {
                events.add("failed");
            }

            @Override
            public void onDismissed(LetoAdInfo info) {
                events.add("dismissed");
            }

            @Override
            public void onClick(LetoAdInfo info) {
                events.add("click");
            }
        });
        ad.load();
        waitFor(events, "loaded");
        ad.show();
        // After show, the container's first child is a TextView with the ad label text.
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        // Clicking that view must yield click and then dismissed, which is checked through the
        // entry just before dismissed.
        container.getChildAt(0).performClick();
        waitFor(events, "dismissed");
        assertEquals("click", events.get(events.indexOf("dismissed") - 1));
    }
}
