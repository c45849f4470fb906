package com.galrenex.leto.game.base.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
    private StandInServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AdState.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdState.reset();
    }

    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(event + " not in time: " + events, events.contains(event));
    }

    private Activity start() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkApi.updateServer(activity, ServerConfig.NORMAL);
        AdControl.init(activity);
        AdControl.reset(activity);
        LetoAdSdk.init(activity);
        long end = System.currentTimeMillis() + 10000;
        while (!AdManager.getInstance().isInitSuccess() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void aBannerLoadsAndShows() throws Exception {
        Activity activity = start();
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
        waitFor("loaded");
        ad.show();
        waitFor("show");
    }

    @Test
    public void aFeedLoadsAndShows() throws Exception {
        Activity activity = start();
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
        waitFor("loaded");
        ad.show(null);
        waitFor("show");
    }

    @Test
    public void anInterstitialNoPlatformServesFails() throws Exception {
        Activity activity = start();
        LetoInterstitialAd ad = new LetoInterstitialAd(activity);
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
        ad.load();
        waitFor("failed");
    }
}
