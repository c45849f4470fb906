/*
 * Checks game 1001's task list after a progress report. reportTheFirstTaskDone sends task 1 with
 * progress 3 through MGCApiUtil and idles the main looper until the callback fires. The test then
 * starts GameTaskDetailActivity for the game and waits for at least two rows. It checks the first
 * row's title, claim label, progress and date text, plus the second row's label, and clicks the
 * claim, awaiting its dialog with the same idle-and-sleep loop. The report comes before the
 * activity starts, since the first row's claimable state reflects it.
 */
package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;


/**
 * A game's reward tasks from the stand-in server with the progress the game reported; claiming one
 * asks task/reward and shows the coin dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTaskDetailActivityTest {
    @Rule
    public final ExternalResource server = GameBridge.server();

    /** Game 1001 reports its first task (3 minutes played) done, as the game does. */
    public static void reportTheFirstTaskDone(Application app) throws Exception {
        // The callback stores whatever data arrives; if data were null, the loop below would run
        // until its deadline.
        final Object[] reported = {null};
        MGCApiUtil.reportTaskStatus(app, "1001", "1", "3", new HttpCallbackDecode<Object>(app, null) {
            @Override
            public void onDataSuccess(Object data) {
                reported[0] = data;
            }
        });
        // The loop runs queued main-looper work and sleeps 10 ms between checks for at most 10
        // seconds; on timeout it returns without failing, so a missing report shows up later as a
        // wrong label.
        long end = System.currentTimeMillis() + 10000;
        while (reported[0] == null && System.currentTimeMillis() < end) {
            // Idling delivers work posted to the main looper, and the sleep gives the request time
            // to complete between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsTheTasksWithTheReportedProgressAndClaimsOne() throws Exception {
        // Reset first so the claim click later is not dropped by the click guard.
        GameBridge.resetClickGuard();
        Application app = RuntimeEnvironment.getApplication();
        reportTheFirstTaskDone(app);
        GameCenterData_Game game = new GameCenterData_Game();
        game.setId(1001);
        game.setName("消消乐");
        GameTaskDetailActivity.start(app, game);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GameTaskDetailActivity activity = Robolectric.buildActivity(GameTaskDetailActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least two rows are needed, since both the first and second rows are read
                // below.
                return list.getChildCount() >= 2;
            }
        });
        assertEquals("消消乐", ((TextView) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_title"))).getText().toString());
        View row = list.getChildAt(0);
        assertEquals("试玩3分钟", ((TextView) row.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_title"))).getText().toString());
        TextView status = row.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_complete_status"));
        assertEquals("领取", status.getText().toString());
        // The progress shows the value 3 that the report sent.
        assertEquals("3", ((TextView) row.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_process"))).getText().toString());
        // The date line must not read 1月01日 at both ends; it is compared only for inequality.
        assertNotEquals("当前时间: 1月01日-1月01日", ((TextView) row.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_time"))).getText().toString());
        // The second task had no report, so it shows the unmet label instead of the claim.
        assertEquals("未达成", ((TextView) list.getChildAt(1).findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_complete_status"))).getText().toString());
        // Clicking the claim label sends the reward request; the dialog appears only after the
        // server replies.
        status.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only that some dialog appeared is checked, not its type or text.
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
