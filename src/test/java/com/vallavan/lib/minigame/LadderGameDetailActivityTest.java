/*
 * Drives the ladder screens under Robolectric against the server rule. report() posts a score of
 * 123 for game 1001 through ApiUtil and waits for the decoded answer. reportAndOpen() then starts
 * LadderGameDetailActivity with a game bean of that id, builds the activity from the captured
 * intent, and waits until its list has rows and the game's ticket is stored in SharedData. The
 * tests find row views by resource name through MResource, click them, and poll with
 * GameBridge.waitUntil for results that arrive later.
 */
package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.dialog.ModalDialog2;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.bean.ReportLadderScoreResultBean;
import com.vallavan.lib.minigame.model.SharedData;
import com.vallavan.lib.minigame.util.ApiUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A ladder game's screen after a score was reported: the ladder list shows the user's rank and
 * hands it on, the season (its ticket) is kept, the ranking shows the score, the rules open in a
 * dialog, the season's award is claimed once within the day's coin limit.
 */
@RunWith(RobolectricTestRunner.class)
public class LadderGameDetailActivityTest {
    /**
     * JUnit runs this rule around each test, so every test here talks to the server that
     * GameBridge.server() provides.
     */
    @Rule
    public final ExternalResource server = GameBridge.server();

    /** Runs the main looper until the server's answer is in the box (10 s at most). */
    private static void await(Object[] box) throws Exception {
        // Ten-second deadline; if the box is still empty by then, the assertNotNull below fails
        // the test instead of letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper so that a callback posted to the main
            // thread gets to run; without this the box might never fill.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the threads answering the request time to work between passes.
            Thread.sleep(10);
        }
        assertNotNull(box[0]);
    }

    /**
     * Reports a score, then returns a game bean with the same id, 1001, for the ladder screens to
     * open.
     */
    private static GameCenterData_Game report() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the anonymous callback can store its result through a final
        // local.
        final ReportLadderScoreResultBean[] reported = {null};
        // The game id "1001" here must match the setId(1001) below, because the screens are
        // checked against this very report.
        ApiUtil.reportLadderScore(app, "1001", "{\"score\":123}", new HttpCallbackDecode<ReportLadderScoreResultBean>(app, null) {
            @Override
            public void onDataSuccess(ReportLadderScoreResultBean data) {
                reported[0] = data;
            }
        });
        await(reported);
        assertEquals(123, reported[0].getMax_score());
        assertEquals(1, reported[0].getRank());

        // Only the id and the name are set; every other field of the bean keeps its default.
        GameCenterData_Game game = new GameCenterData_Game();
        game.setId(1001);
        game.setName("消消乐");
        return game;
    }

    private LadderGameDetailActivity reportAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start gets the application context, so the application's shadow only records the launch;
        // the activity is built from that intent below. The MyLadderRank passed in is empty.
        LadderGameDetailActivity.start(app, report(), new MyLadderRank());
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start, post-create, resume and visible, so the views exist before
        // the list is looked up.
        LadderGameDetailActivity activity = Robolectric.buildActivity(LadderGameDetailActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two children means the award row and the first ranking row are bound. A ticket
                // of 0 is read as not yet stored.
                return list.getChildCount() >= 2 && SharedData.getGameTicket("1001") != 0;
            }
        });
        return activity;
    }

    /**
     * Finds view id inside the list child at position. Child 0 is the award row and child 1 is the
     * first ranking entry.
     */
    private View child(LadderGameDetailActivity activity, int position, String id) {
        return child((RecyclerView) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView")), position, id);
    }

    /**
     * getChildAt counts only attached children, so position is a child index, not an adapter
     * position. Past the last child it gives null, and the lookup then fails.
     */
    private static View child(RecyclerView list, int position, String id) {
        return list.getChildAt(position).findViewById(MResource.getIdByName(list.getContext(), id));
    }

    @Test
    public void showsTheSeasonRankingAndRules() throws Exception {
        LadderGameDetailActivity activity = reportAndOpen();
        assertEquals(1, SharedData.getGameTicket("1001"));
        // the award row comes first, then the ranking
        assertEquals("123", ((TextView) child(activity, 1, "R.id.leto_score")).getText().toString());
        // leto_desc is looked up on the whole activity, not inside a row, and it still shows this
        // text after the report.
        assertEquals("未参赛", ((TextView) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_desc"))).getText().toString());

        // Clicking the rules button must show a dialog; getLatestDialog returns the most recently
        // created one.
        activity.findViewById(MResource.getIdByName(activity, "R.id.leto_rule")).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLadderListShowsTheUsersRankAndHandsItToTheDetail() throws Exception {
        GameBridge.resetClickGuard();
        Application app = RuntimeEnvironment.getApplication();
        GameCenterData ladder = new GameCenterData();
        // The list gets one game, the one report() just scored, so its only row should show rank
        // 1.
        ladder.setGameList(Collections.singletonList(report()));
        LadderGameListActivity.start(app, ladder);
        LadderGameListActivity activity = Robolectric.buildActivity(LadderGameListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both are polled, because the rank text can arrive after the row first appears.
                return list.getChildCount() == 1 && ((TextView) child(list, 0, "R.id.leto_rank")).getText().toString().equals("1");
            }
        });
        assertEquals("1", ((TextView) child(list, 0, "R.id.leto_rank")).getText().toString());
        // The click starts the detail screen. Its intent carries the user's rank as a Serializable
        // under the "rank" extra.
        list.getChildAt(0).performClick();
        assertEquals(1, ((MyLadderRank) shadowOf(app).getNextStartedActivity().getSerializableExtra("rank")).getRank());
    }

    @Test
    public void claimsTheSeasonAwardOnceAndShowsTheAwardTable() throws Exception {
        GameBridge.resetClickGuard();
        LadderGameDetailActivity activity = reportAndOpen();
        // rank 1: 100 coins, and 20 for the season
        assertEquals("100", ((TextView) child(activity, 0, "R.id.leto_rank_award")).getText().toString());
        assertEquals("20", ((TextView) child(activity, 0, "R.id.leto_season_award")).getText().toString());
        // Captured before the click, so the poll below watches this same view.
        final View claimed = child(activity, 0, "R.id.leto_claimed");
        child(activity, 0, "R.id.leto_claim").performClick();
        // The claim is answered by the server, so the test polls for up to 2000 ms until the
        // claimed marker shows.
        GameBridge.waitUntil(activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView")), 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return claimed.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, claimed.getVisibility());
        assertEquals(View.GONE, child(activity, 0, "R.id.leto_claim").getVisibility());
        // opened again, the award stays claimed
        assertEquals(View.VISIBLE, child(reportAndOpen(), 0, "R.id.leto_claimed").getVisibility());

        // activity.findViewById finds a leto_rank_award view in the original activity's hierarchy;
        // clicking it opens the award table dialog.
        activity.findViewById(MResource.getIdByName(activity, "R.id.leto_rank_award")).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("排名奖励", ((TextView) dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_title"))).getText().toString());
        RecyclerView table = dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_list"));
        // The dialog's content is not laid out on its own here. Measuring and laying out the table
        // at 1080 by 2000 makes the RecyclerView create its child rows; without this,
        // getChildCount would stay 0.
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1080, 2000);
        assertEquals(4, table.getChildCount());
    }

    @Test
    public void anAwardOverTheDaysCoinLimitIsRefused() throws Exception {
        GameBridge.resetClickGuard();
        Application app = RuntimeEnvironment.getApplication();
        // 4990 of the day's 5000 coins already won
        final AddCoinResultBean[] added = {null};
        // Game 1002 gets 4990 coins first, leaving 10 of the day's 5000. An award above 10, such
        // as the 100 shown for rank 1, then goes past the limit.
        MGCApiUtil.addCoin(app, "1002", 4990, "", 11, new HttpCallbackDecode<AddCoinResultBean>(app, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                added[0] = data;
            }
        });
        // Waits until the coin add is confirmed, so the limit is already reached before the claim
        // is made.
        await(added);
        LadderGameDetailActivity activity = reportAndOpen();
        child(activity, 0, "R.id.leto_claim").performClick();
        GameBridge.waitUntil(activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView")), 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refusal is recognised by the latest dialog being a ModalDialog2.
                return ShadowDialog.getLatestDialog() instanceof ModalDialog2;
            }
        });
        // The dialog's strings are gathered so that, if the expected one is missing, the assertion
        // message lists them all.
        List<String> texts = GameBridge.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("今日可获得金币已达到上限"));
        // After a refused claim, the claim button is still visible.
        assertEquals(View.VISIBLE, child(activity, 0, "R.id.leto_claim").getVisibility());
    }
}
