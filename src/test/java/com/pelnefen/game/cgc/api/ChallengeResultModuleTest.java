package com.pelnefen.game.cgc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.standin.StandInServer;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.view.ChallengeResultView;
import com.pelnefen.game.cgc.view.GeneralDialogView;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The challenge result a game shows when it ends (ChallengeResult_create, ChallengeResult_show),
 * called through the container's bridge, against the Yike stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeResultModuleTest {
    /**
     * Null after a test stops the server itself, which tells tearDown to skip stopping it.
     */
    private StandInServer server;
    private GameBridge bridge;
    private LetoActivity container;

    @Before
    public void setUp() throws Exception {
        server = GameBridge.serve();
        // Reuses the profit ranking test's helper, which initialises the CGC component and opens
        // the competitive game center container.
        bridge = ProfitRankingModuleTest.startGame();
        // the players matched before the game started: 100, 200 and 300 points
        LetoCGC.setMatchedPlayer("1001", "[{\"guid\":\"gamer1\",\"score\":100},{\"guid\":\"gamer2\",\"score\":200},{\"guid\":\"gamer3\",\"score\":300}]");
        container = bridge.container;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private JSONObject call(String event, String params) throws Exception {
        return bridge.call(event, params);
    }

    /**
     * Waits until a view of the given class is shown over the game.
     */
    private <T extends View> T waitForOverlay(Class<T> type) throws Exception {
        ViewGroup decor = (ViewGroup) container.getWindow().getDecorView();
        // 300 passes with a 10 ms sleep each, about three seconds, running ready looper tasks so
        // the report's answer can add the view. The first matching child wins, and null is
        // returned if none appears, leaving the failure to the caller's assertNotNull.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < decor.getChildCount(); j++) {
                if (type.isInstance(decor.getChildAt(j))) {
                    return type.cast(decor.getChildAt(j));
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    private String text(View view, String id) {
        // Ids are resolved by name at run time through MResource, relative to the container.
        return ((TextView) view.findViewById(MResource.getIdByName(container, "R.id." + id))).getText().toString();
    }

    @Test
    public void theResultShowsTheBeatenPlayersAndTheCouponWon() throws Exception {
        // Code 0 from create, together with the app id of the running game.
        JSONObject created = call("ChallengeResult_create", "{}");
        assertEquals(0, created.getInt("errCode"));
        assertEquals("1001", created.getString("appId"));
        assertEquals(0, call("ChallengeResult_show", "{\"score\":250,\"salt\":\"salt\"}").getInt("errCode"));

        ChallengeResultView result = waitForOverlay(ChallengeResultView.class);
        assertNotNull(result);
        assertEquals("250分", text(result, "leto_score"));
        // Players at 100 and 200 are below 250 and the one at 300 is not, so two are beaten and
        // two coupons are won.
        assertEquals("击败2名对手, 获得奖券+2", text(result, "leto_result"));
        // the coupon the two beaten players won, reported by task/reportScore and listed by coupon/getTodayCoupon
        assertEquals(1, result.getModel().todayCoupons.size());
        assertEquals(2, result.getModel().todayCoupons.get(0).getCouponSize());
        // All three matched players get a result row, beaten or not.
        assertEquals(3, result.getModel().playerResults.size());
    }

    @Test
    public void aSecondShowWhileReportingReportsOnce() throws Exception {
        call("ChallengeResult_create", "{}");
        call("ChallengeResult_show", "{\"score\":250,\"salt\":\"salt\"}");
        // The second show arrives before the first report has answered.
        call("ChallengeResult_show", "{\"score\":250,\"salt\":\"salt\"}");

        ChallengeResultView result = waitForOverlay(ChallengeResultView.class);
        assertNotNull(result);
        // Runs the looper about half a second longer, so a second report would have had time to
        // land.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // one report, so one coupon
        assertEquals(1, result.getModel().todayCoupons.size());
    }

    @Test
    public void aFailedReportOffersRetryOrExit() throws Exception {
        // With the server stopped the report fails, and the dialog is shown instead of the result.
        server.stop();
        server = null;
        call("ChallengeResult_create", "{}");
        call("ChallengeResult_show", "{\"score\":250,\"salt\":\"salt\"}");

        GeneralDialogView dialog = waitForOverlay(GeneralDialogView.class);
        assertNotNull(dialog);
        assertEquals("获取挑战结果失败", text(dialog, "leto_msg"));
        assertEquals("重试", text(dialog, "leto_ok"));
        assertEquals("退出", text(dialog, "leto_cancel"));
    }
}
