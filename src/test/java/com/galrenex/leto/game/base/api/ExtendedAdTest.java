/*
 * Drives an extended ad through ApiContainer on a Robolectric Activity, using AdState's server
 * rule and AdState.start: create, then load, then show, all under adId 7. The listener appends the
 * ApiName on success and a "failed" string on failure, and AdState.waitUntil polls the list's size
 * between steps. The test checks the order of the answers and finally that the ad's view is
 * attached to a parent.
 */
package com.galrenex.leto.game.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.galrenex.leto.game.base.be.AdState;

import org.json.JSONObject;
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
 * An extended ad as the SDK's coin dialogs use one through ApiContainer: created, loaded with a
 * feed ad from the stand-in policy, and shown over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendedAdTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;
    /**
     * Holds ApiName values on success but strings on failure, so a failure can never equal the
     * expected enum value.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.start(activity, false);
    }

    @Test
    public void anExtendedAdLoadsAndCoversTheScreen() throws Exception {
        ApiContainer.IApiResultListener listener = new ApiContainer.IApiResultListener() {
            @Override
            public void onApiSuccess(ApiContainer.ApiName apiName, Object detail) {
                results.add(apiName);
            }

            @Override
            public void onApiFailed(ApiContainer.ApiName apiName, Object detail, boolean isEnded) {
                results.add("failed " + apiName);
            }
        };
        ApiContainer container = new ApiContainer(activity);
        // The adId 7 in this JSON is the key that load, show and getExtendedAd use afterwards.
        container.createExtendedAd(listener, new JSONObject("{\"adId\": 7}"));
        // Issued right after create without waiting; the expected order is create's answer first,
        // then load's.
        container.loadExtendedAd(listener, 7);
        AdState.waitUntil(new AdState.Condition() {
            @Override
            public boolean met() {
                return results.size() >= 2;
            }
        });
        assertEquals(ApiContainer.ApiName.CREATE_EXTENDED_AD, results.get(0));
        assertEquals(ApiContainer.ApiName.LOAD_EXTENDED_AD, results.get(1));

        // The show request repeats adId 7 and adds a title for the ad.
        container.showExtendedAd(listener, new JSONObject("{\"adId\": 7, \"title\": \"领取金币\"}"));
        AdState.waitUntil(new AdState.Condition() {
            @Override
            public boolean met() {
                return results.size() >= 3;
            }
        });
        assertEquals(ApiContainer.ApiName.SHOW_EXTENDED_AD, results.get(2));
        // A non-null parent means the show step attached the ad's view to a view hierarchy.
        assertNotNull(container.getExtendedAd(7).getView().getParent());
    }
}
