package com.pelnefen.game.cgc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.standin.StandInServer;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.view.ChallengeResultView;
import com.pelnefen.game.cgc.view.GeneralDialogView;
import com.pelnefen.game.cgc.view.ProfitRankRuleView;
import com.pelnefen.game.cgc.view.ProfitRankingView;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The profit ranking a competitive game opens (showCGCProfitRanking), called through the
 * container's bridge, against the Yike stand-in: the coupons won in a challenge are today's profit.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitRankingModuleTest {
    /**
     * Nulled by a test that stops the server, so tearDown skips it.
     */
    private StandInServer server;
    private GameBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = GameBridge.serve();
        bridge = startGame();
        // With these scores, a game score of 250 beats exactly two players.
        LetoCGC.setMatchedPlayer("1001", "[{\"guid\":\"gamer1\",\"score\":100},{\"guid\":\"gamer2\",\"score\":200},{\"guid\":\"gamer3\",\"score\":300}]");
    }

    /** Game 1001 started in the competitive game center, with the CGC component. */
    static GameBridge startGame() {
        // Enables the CGC component and then initialises it with the application, the same order
        // LetoCGCTest uses.
        LetoComponent.supportCGC();
        LetoComponent.initLetoCGC(RuntimeEnvironment.getApplication());
        return new GameBridge(LetoScene.COMPETITIVE_GAME_CENTER);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The topmost view of the type shown over the game, or null. */
    static <T extends View> T overlay(GameBridge bridge, Class<T> type) {
        ViewGroup decor = (ViewGroup) bridge.container.getWindow().getDecorView();
        // Walks from the last child down, so the topmost instance wins when several are present.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        return null;
    }

    private <T extends View> T waitFor(final Class<T> type) throws Exception {
        // After the wait the lookup runs once more, and it can still be null; the caller's
        // assertion decides.
        GameBridge.waitUntil(bridge.container.getWindow().getDecorView(), 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay(bridge, type) != null;
            }
        });
        return overlay(bridge, type);
    }

    private String text(View view, String id) {
        return ((TextView) view.findViewById(MResource.getIdByName(bridge.container, "R.id." + id))).getText().toString();
    }

    private void click(View view, String id) {
        view.findViewById(MResource.getIdByName(bridge.container, "R.id." + id)).performClick();
        // Runs the looper so work posted by the click, such as adding or removing an overlay, is
        // done before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the ranks of the day the subtitle names have loaded. */
    private void waitForRanks(final ProfitRankingView ranking, final String subtitle) throws Exception {
        GameBridge.waitUntil(ranking, 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(ranking, "leto_subtitle").equals(subtitle);
            }
        });
    }

    /** The game ends a challenge beating two players: two coupons, today's profit. */
    private void winTwoCoupons() throws Exception {
        bridge.call("ChallengeResult_create", "{}");
        bridge.call("ChallengeResult_show", "{\"score\":250,\"salt\":\"salt\"}");
        // Waiting for the result view means the report, and with it the coupons, is in before the
        // ranking opens.
        assertNotNull(waitFor(ChallengeResultView.class));
    }

    @Test
    public void todaysRankingListsThePlayerWithTheCouponsWon() throws Exception {
        winTwoCoupons();
        bridge.call("showCGCProfitRanking", "{}");
        ProfitRankingView ranking = waitFor(ProfitRankingView.class);
        assertNotNull(ranking);
        waitForRanks(ranking, "今日收益榜");

        assertEquals("1", text(ranking, "leto_rank"));
        // The profit is the two coupons won in the challenge.
        assertEquals("2", text(ranking, "leto_profit"));
        assertEquals("30元", text(ranking, "leto_award"));
        assertEquals("上期排名", text(ranking, "leto_prev_rank"));
        // Only the countdown's length is fixed, so only that is checked.
        assertEquals(8, text(ranking, "leto_countdown").length());
        RecyclerView list = ranking.findViewById(MResource.getIdByName(bridge.container, "R.id.leto_list"));
        // Only the signed-in player has a profit today, so the list holds one row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2", text(list.getChildAt(0), "leto_profit"));
        assertEquals("30元", text(list.getChildAt(0), "leto_award"));
    }

    @Test
    public void yesterdayEraseRulesAndBack() throws Exception {
        winTwoCoupons();
        bridge.call("showCGCProfitRanking", "{}");
        ProfitRankingView ranking = waitFor(ProfitRankingView.class);
        waitForRanks(ranking, "今日收益榜");

        // yesterday: nobody ranked, no award
        click(ranking, "leto_prev_rank");
        waitForRanks(ranking, "昨日收益榜");
        assertEquals("本期排名", text(ranking, "leto_prev_rank"));
        // An unranked player shows empty rank text.
        assertEquals("", text(ranking, "leto_rank"));
        assertEquals("0", text(ranking, "leto_profit"));
        assertEquals("暂无奖励", text(ranking, "leto_award"));

        // back to today, then erase: the profit is gone
        click(ranking, "leto_prev_rank");
        waitForRanks(ranking, "今日收益榜");
        assertEquals("2", text(ranking, "leto_profit"));
        // Erase clears today's profit; the wait below polls until it reads 0.
        click(ranking, "leto_erase");
        GameBridge.waitUntil(ranking, 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(ranking, "leto_profit").equals("0");
            }
        });
        assertEquals("0", text(ranking, "leto_profit"));

        // the rules open over the ranking and close with OK
        click(ranking, "leto_hint_bar");
        // overlay picks up the rules view added above the ranking.
        ProfitRankRuleView rules = overlay(bridge, ProfitRankRuleView.class);
        assertNotNull(rules);
        click(rules, "leto_ok");
        // OK removes the rules view but leaves the ranking.
        assertNull(overlay(bridge, ProfitRankRuleView.class));

        click(ranking, "leto_back");
        // Back removes the ranking itself.
        assertNull(overlay(bridge, ProfitRankingView.class));
    }

    /** Another player reports a challenge in which it beat that many players. */
    private void otherPlayerWins(String guid, int coupons) throws Exception {
        // Joins the beaten guids with commas: 1 gives just gamer1, and 3 gives
        // gamer1,gamer2,gamer3.
        StringBuilder beaten = new StringBuilder("gamer1");
        for (int i = 2; i <= coupons; i++) {
            beaten.append(",gamer").append(i);
        }
        // The winner's guid, plus an actions object holding the game id and the beaten guids.
        String body = "{\"guid\":\"" + guid + "\",\"actions\":{\"gameId\":\"1001\",\"guid\":\"" + beaten + "\"}}";
        new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty(StandInServer.PROPERTY) + "/game/task/reportScore")
                .post(RequestBody.create(MediaType.parse("application/json"), body))
                .build()).execute().close();
    }

    private void waitForRows(ProfitRankingView ranking, final int rows) throws Exception {
        final RecyclerView list = ranking.findViewById(MResource.getIdByName(bridge.container, "R.id.leto_list"));
        GameBridge.waitUntil(ranking, 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
        // This assertion fails the test if the row count never reached the expected value within
        // the wait.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void longRankingsArePagedAndStartAgainFromTheTopWhenTheDayIsSwitched() throws Exception {
        // Player i beats i players, so player11 has the most coupons, eleven.
        for (int i = 1; i <= 11; i++) {
            otherPlayerWins("player" + i, i);
        }
        bridge.call("showCGCProfitRanking", "{}");
        ProfitRankingView ranking = waitFor(ProfitRankingView.class);
        // ten a page: the second page holds the eleventh
        waitForRows(ranking, 11);

        click(ranking, "leto_prev_rank");
        waitForRanks(ranking, "昨日收益榜");
        // Yesterday has no ranks, so the list is emptied.
        waitForRows(ranking, 0);
        click(ranking, "leto_prev_rank");
        waitForRanks(ranking, "今日收益榜");
        // Back on today the list loads again from the first page, and both pages together give
        // eleven rows.
        waitForRows(ranking, 11);
        RecyclerView list = ranking.findViewById(MResource.getIdByName(bridge.container, "R.id.leto_list"));
        // player11, with eleven coupons, heads the list.
        assertEquals("player11", text(list.getChildAt(0), "leto_name"));
    }

    @Test
    public void aFailedLoadOffersRetryOrExit() throws Exception {
        // With the server stopped, the ranking load fails.
        server.stop();
        server = null;
        bridge.call("showCGCProfitRanking", "{}");
        GeneralDialogView dialog = waitFor(GeneralDialogView.class);
        assertNotNull(dialog);
        assertEquals("获取排行榜失败", text(dialog, "leto_msg"));
        // Cancel exits, removing the ranking view along with the dialog.
        click(dialog, "leto_cancel");
        assertNull(overlay(bridge, ProfitRankingView.class));
    }
}
