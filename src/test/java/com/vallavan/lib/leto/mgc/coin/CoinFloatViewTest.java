/*
 * Checks the coin timer inside the container: in circle mode one full circle of play raises the
 * user's balance on the server, and in timer mode claims stop at local_timer_max_num. Each test
 * sets static MGCSharedModel flags before creating a container, moves Robolectric's main-looper
 * clock past the period after marking the user active, then reads the balance through
 * MGCApiUtil.getUserCoin; tearDown resets the flags afterwards.
 */
package com.vallavan.lib.leto.mgc.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * With coins on, a game started in the container shows the coin float, and a full circle of play
 * adds coins to the user's account on the stand-in server. The float's package is instrumented so
 * that its play-time clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vallavan.lib.leto.mgc.coin")
public class CoinFloatViewTest {
    @Rule
    public final ExternalResource server = GameBridge.server();

    /**
     * The flags are static and outlive a test, so they are put back to the values other tests
     * start from.
     */
    @After
    public void tearDown() {
        MGCSharedModel.initOK = false;
        MGCSharedModel.coinEnabled = false;
        MGCSharedModel.circleTime = 0;
        MGCSharedModel.myCoin = 0;
        MGCSharedModel.timer_type = 1;
        MGCSharedModel.local_timer_time = 0;
        MGCSharedModel.local_timer_max_num = 0;
    }

    @Test
    public void fullCircleOfPlayAddsCoins() throws Exception {
        MGCSharedModel.initOK = true;
        // Coins have to be on before the container is created so that it builds the float.
        MGCSharedModel.coinEnabled = true;
        MGCSharedModel.timer_type = 1;
        MGCSharedModel.circleTime = 5 * 1000;   // timer_time 5
        MGCSharedModel.circleCoin = 10;

        LetoActivity container = new GameBridge(LetoScene.DEFAULT).container;
        View coinFloat = container.findViewById(MResource.getIdByName(container, "R.id.leto_coin_float_progress"));
        assertNotNull(coinFloat);

        int before = userCoins(container);
        container.onServiceReady();
        container.onUserInteraction();
        // Six seconds of looper time pass the 5 s circle after the interaction marked the player
        // active; the claim then reaches the server later, so the balance is polled below.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && userCoins(container) == before; i++) {
            Thread.sleep(20);
        }
        int after = userCoins(container);
        // The local myCoin must equal the gain the server reports, so the local count and the
        // account agree.
        assertEquals(after - before, MGCSharedModel.myCoin);
        assertTrue(after > before);
    }

    @Test
    public void timerModeClaimsEachTimerPeriodUpToItsMaximum() throws Exception {
        MGCSharedModel.initOK = true;
        MGCSharedModel.coinEnabled = true;
        MGCSharedModel.timer_type = 2;
        MGCSharedModel.local_timer_time = 3 * 1000;
        // Timer mode with a 3 s period and at most one claim.
        MGCSharedModel.local_timer_max_num = 1;

        LetoActivity container = new GameBridge(LetoScene.DEFAULT).container;
        int before = userCoins(container);
        container.onServiceReady();
        container.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && userCoins(container) == before; i++) {
            Thread.sleep(20);
        }
        int firstClaim = userCoins(container) - before;
        assertTrue(firstClaim > 0);
        // Without the limit, two more active periods would each earn a claim; the total has to
        // stay at the first claim.
        for (int round = 0; round < 2; round++) {
            container.onUserInteraction();
            shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
            // The real sleep gives any further claim request time to reach the server before the
            // total is read.
            Thread.sleep(300);
        }
        assertEquals(firstClaim, userCoins(container) - before);
    }

    /**
     * Returns the balance the server reports, or -1 if no answer arrives within about 200 rounds
     * of 10 ms; the one-element array lets the anonymous callback store the result.
     */
    private int userCoins(LetoActivity container) throws Exception {
        final int[] coins = {-1};
        MGCApiUtil.getUserCoin(container, new HttpCallbackDecode<GetUserCoinResultBean>(container, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                coins[0] = data.getCoins();
            }
        });
        for (int i = 0; i < 200 && coins[0] < 0; i++) {
            // Idling lets a callback posted to the main looper run while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return coins[0];
    }
}
