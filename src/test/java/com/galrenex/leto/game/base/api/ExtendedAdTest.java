package com.galrenex.leto.game.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.galrenex.leto.game.base.api.adext.ExtendedAdView;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.LetoAd;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
    private StandInServer server;
    private final List<Object> results = new ArrayList<>();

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

    @Test
    public void anExtendedAdLoadsAndCoversTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkApi.updateServer(activity, ServerConfig.NORMAL);
        AdControl.init(activity);
        AdControl.reset(activity);
        LetoAd.init(activity);
        RewardedVideoTest.waitUntil(new RewardedVideoTest.Condition() {
            @Override
            public boolean holds() {
                return AdManager.getInstance().isInitSuccess();
            }
        });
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
        container.createExtendedAd(listener, new JSONObject("{\"adId\": 7}"));
        container.loadExtendedAd(listener, 7);
        RewardedVideoTest.waitUntil(new RewardedVideoTest.Condition() {
            @Override
            public boolean holds() {
                return results.size() >= 2;
            }
        });
        assertEquals(ApiContainer.ApiName.CREATE_EXTENDED_AD, results.get(0));
        assertEquals(ApiContainer.ApiName.LOAD_EXTENDED_AD, results.get(1));

        container.showExtendedAd(listener, new JSONObject("{\"adId\": 7, \"title\": \"领取金币\"}"));
        RewardedVideoTest.waitUntil(new RewardedVideoTest.Condition() {
            @Override
            public boolean holds() {
                return results.size() >= 3;
            }
        });
        assertEquals(ApiContainer.ApiName.SHOW_EXTENDED_AD, results.get(2));
        assertNotNull(container.getExtendedAd(7).getView().getParent());
    }
}
