package com.galrenex.leto.game.base.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A host app's full-screen video and splash after LetoAdSdk.init, from the stand-in ad policy's
 * first platform.
 */
@RunWith(RobolectricTestRunner.class)
public class HostFullScreenAdTest {
    private StandInServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AdState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkApi.updateServer(activity, ServerConfig.NORMAL);
        AdControl.init(activity);
        AdControl.reset(activity);
        LetoAdSdk.init(activity);
        long end = System.currentTimeMillis() + 10000;
        while (!AdManager.getInstance().isInitSuccess() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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
        waitFor("loaded");
        ad.show();
        waitFor("show");
        adScreen().dismiss();
        waitFor("closed");
        assertEquals("reward", events.get(events.indexOf("closed") - 1));
    }

    @Test
    public void aSkipCreditClosesTheFullVideoWithoutAnAd() throws Exception {
        LoginControl.setSkipAdNum(1);
        LetoFullVideoAd ad = new LetoFullVideoAd(activity);
        ad.setAdListener(fullVideoListener);
        ad.show();
        waitFor("closed");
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
        waitFor("loaded");
        ad.show();
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        container.getChildAt(0).performClick();
        waitFor("dismissed");
        assertEquals("click", events.get(events.indexOf("dismissed") - 1));
    }

    private static Dialog adScreen() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
            if (dialog.isShowing() && content.getChildAt(0) instanceof TextView
                    && "广告".contentEquals(((TextView) content.getChildAt(0)).getText())) {
                return dialog;
            }
        }
        return null;
    }
}
