package com.galrenex.leto.game.base.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A host app's rewarded video: LetoAdSdk.init, then LetoRewardVideoAd load and show; closing the
 * ad reaches the host's listener with the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoRewardVideoAdTest {
    private StandInServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkApi.updateServer(activity, ServerConfig.NORMAL);
        AdControl.init(activity);
        AdControl.reset(activity);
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

    @Test
    public void aHostsRewardedVideoReportsLoadCloseAndReward() throws Exception {
        LetoAdSdk.init(activity);
        long end = System.currentTimeMillis() + 10000;
        while (!AdManager.getInstance().isInitSuccess() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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
        ad.load();
        waitFor("loaded");
        ad.show();
        end = System.currentTimeMillis() + 10000;
        while (adScreen() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        adScreen().dismiss();
        waitFor("closed");
        assertEquals("reward", events.get(events.indexOf("closed") - 1));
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
