/*
 * Loads and shows the same LetoRewardVideoAd object twice in a row. The AdState rule serves the
 * ads, and setUp runs AdState.start on a fresh Activity. Each round clears events, loads and waits
 * for loaded, then shows and waits until adScreen() is non-null. It then dismisses that screen and
 * checks that reward is the last event before closed. The one listener is set once and serves both
 * rounds.
 */
package com.galrenex.leto.game.base.sdk;

import static com.galrenex.leto.game.base.be.AdState.adScreen;
import static com.galrenex.leto.game.base.be.AdState.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galrenex.leto.game.base.be.AdState;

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
 * A host app's rewarded videos: LetoAdSdk.init, then LetoRewardVideoAd load and show, twice; closing
 * each ad reaches the host's listener with the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoRewardVideoAdTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.start(activity, true);
    }

    @Test
    public void aHostsRewardedVideosReportLoadCloseAndRewardTwiceInARow() throws Exception {
        LetoRewardVideoAd ad = new LetoRewardVideoAd(activity);
        ad.setAdListener(new LetoRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(LetoAdInfo info) {
                events.add("loaded");
            }

            @Override
            public void onRewardedVideoAdFailed(LetoAdError error) {
                events.add("failed");
            }

            @Override
            public void onRewardedVideoAdShow(LetoAdInfo info) {
                events.add("show");
            }

            @Override
            public void onRewardedVideoAdClicked(LetoAdInfo info) {
                events.add("click");
            }

            @Override
            public void onRewardedVideoAdClosed(LetoAdInfo info) {
                events.add("closed");
            }

            @Override
            public void onReward() {
                events.add("reward");
            }
        });
        // the second video is the one the first close preloaded, with the application context
        for (int round = 0; round < 2; round++) {
            // Clearing each round makes indexOf find this round's closed rather than the first
            // round's.
            events.clear();
            ad.load();
            waitFor(events, "loaded");
            ad.show();
            // The ad's screen is polled for until it exists, so dismiss is never called on null.
            AdState.waitUntil(new AdState.Condition() {
                @Override
                public boolean met() {
                    return adScreen() != null;
                }
            });
            adScreen().dismiss();
            waitFor(events, "closed");
            assertEquals("reward", events.get(events.indexOf("closed") - 1));
        }
    }
}
