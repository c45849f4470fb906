/*
 * Checks that GameStatisticManager, ReportTaskManager and IntegralTaskReportManager post reports,
 * reading what arrived from AccountHandlers.reports. The GameBridge rule serves the requests.
 * waitForReports pumps the main looper until the list reaches a given size. loginType reads an
 * entry's login_type, so tests can tell event kinds apart by their StatisticEvent ordinal. Entries
 * are read by index in arrival order.
 */
package com.galrenex.leto.game.base.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galrenex.leto.standin.AccountHandlers;
import com.google.gson.JsonObject;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Game statistics reach record/game_report_up: a single log, a game session's start, heartbeat
 * and end, and an integral wall report.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStatisticManagerTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each pass advances the main looper's clock by 100 ms so delayed posts run, for up to 10
     * seconds. It fails with "not in time" if fewer than count reports have come.
     */
    private static void waitForReports(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (AccountHandlers.reports.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("not in time", AccountHandlers.reports.size() >= count);
    }

    /**
     * Reads login_type as an int from the i-th report. Gson's get returns null for a missing
     * field, so getAsInt would then throw.
     */
    private static int loginType(int i) {
        return AccountHandlers.reports.get(i).get("login_type").getAsInt();
    }

    @Test
    public void aGameLogIsReported() throws Exception {
        final String[] answer = {null};
        // The event type is passed as its StatisticEvent ordinal, the same number that is later
        // read back as login_type.
        GameStatisticManager.statisticGameLog(game, "1001", StatisticEvent.LETO_GAME_START.ordinal(), 0, "ckey", "desc",
                0, 0, 0, 0, 0, new GameStatisticManager.StatisticCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        answer[0] = content;
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        answer[0] = code;
                    }
                });
        waitForReports(1);
        JsonObject log = AccountHandlers.reports.get(0);
        assertEquals("1001", log.get("game_id").getAsString());
        assertEquals(StatisticEvent.LETO_GAME_START.ordinal(), loginType(0));
        assertEquals("ckey", log.get("ckey").getAsString());
    }

    @Test
    public void aSessionReportsStartHeartbeatAndEnd() throws Exception {
        ReportTaskManager reports = new ReportTaskManager(game);
        reports.sendStartLog(game, "1001", StatisticEvent.LETO_GAME_START.ordinal(), 0, null);
        waitForReports(1);
        // Advancing the main looper by 10 seconds of clock lets the session's heartbeat come due,
        // which gives the second report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForReports(2);
        reports.sendEndLog(game, "1001", StatisticEvent.LETO_GAME_QUIT.ordinal(), 0);
        waitForReports(3);
        // The order of arrival is start, heartbeat, then quit, checked through the login_type of
        // entries 1 and 2.
        assertEquals(StatisticEvent.LETO_GAME_HEART.ordinal(), loginType(1));
        assertEquals(StatisticEvent.LETO_GAME_QUIT.ordinal(), loginType(2));
    }

    @Test
    public void anIntegralWallVideoClickIsReported() throws Exception {
        IntegralTaskReportManager.sendVideoClick(game, "ckey", "1001", 1);
        // The video click arrives as the only report and carries the game id passed to
        // sendVideoClick.
        waitForReports(1);
        assertEquals(52, loginType(0));
        assertEquals("1001", AccountHandlers.reports.get(0).get("game_id").getAsString());
    }
}
