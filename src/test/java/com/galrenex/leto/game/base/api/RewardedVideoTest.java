/*
 * Shows a rewarded video through ApiContainer.showVideo on a Robolectric Activity after logging in
 * and starting ads with AdState. The test waits for the ad screen, dismisses it as the user's
 * close, waits for the listener's answer, and expects SHOW_VIDEO. Because the coins are granted
 * after the close, it then polls the balance through MGCApiUtil.getUserCoin until a nonzero value
 * comes back, and expects 20.
 */
package com.galrenex.leto.game.base.api;

import static com.galrenex.leto.game.base.be.AdState.adScreen;
import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A rewarded video as the SDK's own screens show one (ApiContainer.showVideo), from the ad policy's
 * first platform (the juliang stand-in), closed by the user, earning its coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Logs in before AdState.start; the balance read later comes from the same activity's
        // session.
        AdState.login(activity, "13800000002");
        AdState.start(activity, false);
    }

    @Test
    public void aVideoWatchedToItsCloseEndsInSuccessAndCoins() throws Exception {
        // A one-element array lets the anonymous listener pass its answer back to the test thread;
        // it stays null until a callback arrives.
        final Object[] result = {null};
        ApiContainer container = new ApiContainer(activity);
        container.showVideo(new ApiContainer.IApiResultListener() {
            @Override
            public void onApiSuccess(ApiContainer.ApiName apiName, Object detail) {
                result[0] = apiName;
            }

            @Override
            public void onApiFailed(ApiContainer.ApiName apiName, Object detail, boolean isEnded) {
                result[0] = "failed";
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return adScreen() != null;
            }
        });
        // Dismissing the screen here acts as the user closing the video, which is what ends the
        // show in success.
        adScreen().dismiss();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return result[0] != null;
            }
        });
        assertEquals(ApiContainer.ApiName.SHOW_VIDEO, result[0]);

        // The coins are claimed after the close event; the balance shows them once granted.
        int balance = 0;
        // At most 50 queries, stopping at the first nonzero balance; each query waits for its own
        // answer before the next one starts.
        for (int i = 0; i < 50 && balance == 0; i++) {
            balance = balance();
        }
        assertEquals(20, balance);
    }

    /**
     * Each call sends a fresh getUserCoin request and blocks in waitUntil until onDataSuccess
     * fills the array.
     */
    private int balance() throws InterruptedException {
        final GetUserCoinResultBean[] coins = {null};
        // Only onDataSuccess is overridden, so a failed request leaves coins[0] null and the wait
        // does not end early.
        MGCApiUtil.getUserCoin(activity, new HttpCallbackDecode<GetUserCoinResultBean>(activity, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                coins[0] = data;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return coins[0] != null;
            }
        });
        return coins[0].getCoins();
    }
}
