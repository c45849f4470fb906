/*
 * Checks the host-facing banner, feed and interstitial classes through their listener callbacks.
 * The AdState rule serves the ad policy, and setUp builds an Activity and passes it to
 * AdState.start. Each test records callbacks as fixed words in events and uses AdState.waitFor on
 * one word before making its next call. Banner and feed are loaded and then shown. The
 * interstitial is only loaded, and its test ends once its failure callback is heard.
 */
package com.galrenex.leto.game.base.sdk;

import static com.galrenex.leto.game.base.be.AdState.waitFor;

import android.app.Activity;
import android.widget.FrameLayout;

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
 * A host app's banner, feed and interstitial ads after LetoAdSdk.init, from the stand-in ad
 * policy: the policy's first platform fills banners and feeds; no platform in it serves
 * interstitials.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAdTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;
    /**
     * Every listener callback appends one fixed word, so tests can wait on a word and check order.
     * The list is new for each test instance.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test creates its ad object only after this start has run.
        AdState.start(activity, true);
    }

    @Test
    public void aBannerLoadsAndShows() throws Exception {
        // The banner gets a detached FrameLayout as its container. The test never calls load, yet
        // waits on "loaded", so loading begins from construction.
        LetoBannerAd ad = new LetoBannerAd(activity, new FrameLayout(activity), new LetoBannerListener() {
            @Override
            public void onBannerAdLoaded(LetoAdInfo adInfo) {
                events.add("loaded");
            }

            @Override
            public void onBannerAdShow(LetoAdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onBannerAdClose(LetoAdInfo adInfo) {
                events.add("close");
            }

            @Override
            public void onBannerAdClicked(LetoAdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onBannerAdError(LetoAdError error) {
                events.add("error");
            }
        });
        waitFor(events, "loaded");
        // show is called only after "loaded" is heard, so the show callback is checked on a filled
        // banner.
        ad.show();
        waitFor(events, "show");
    }

    @Test
    public void aFeedLoadsAndShows() throws Exception {
        // Unlike the banner, the feed ad is given an explicit load call below.
        LetoFeedAd ad = new LetoFeedAd(activity, new LetoFeedListener() {
            @Override
            public void onAdLoaded(LetoAdInfo adInfo) {
                events.add("loaded");
            }

            @Override
            public void onAdError(LetoAdError error) {
                events.add("error");
            }

            @Override
            public void onAdShow(LetoAdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onAdClicked(LetoAdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onAdClose(LetoAdInfo adInfo) {
                events.add("close");
            }
        });
        ad.load();
        waitFor(events, "loaded");
        // show is passed null here, and the test still expects the show callback.
        ad.show(null);
        waitFor(events, "show");
    }

    @Test
    public void anInterstitialNoPlatformServesFails() throws Exception {
        LetoInterstitialAd ad = new LetoInterstitialAd(activity);
        // The listener is set after construction but before load, so the failure callback has
        // somewhere to go.
        ad.setAdListener(new LetoInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded(LetoAdInfo adInfo) {
                events.add("loaded");
            }

            @Override
            public void onInterstitialAdFailed(LetoAdError error) {
                events.add("failed");
            }

            @Override
            public void onInterstitialAdShow(LetoAdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onInterstitialAdClicked(LetoAdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onInterstitialAdClose(LetoAdInfo adInfo) {
                events.add("close");
            }

            @Override
            public void onInterstitialAdDestroy(LetoAdInfo adInfo) {
                events.add("destroy");
            }
        });
        // The wait is the only check, and the test ends as soon as "failed" is in events.
        ad.load();
        waitFor(events, "failed");
    }
}
