package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
 * A game's reward tasks from the stand-in server; claiming one asks task/reward and shows the coin
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTaskDetailActivityTest {
    @Rule
    public final ExternalResource server = GameBridge.server();

    @Test
    public void listsTheTasksAndClaimsOne() throws Exception {
        GameBridge.resetClickGuard();
        Application app = RuntimeEnvironment.getApplication();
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
                return list.getChildCount() >= 2;
            }
        });
        assertEquals("消消乐", ((TextView) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_title"))).getText().toString());
        View row = list.getChildAt(0);
        assertEquals("试玩3分钟", ((TextView) row.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_title"))).getText().toString());
        TextView status = row.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_complete_status"));
        assertEquals("领取", status.getText().toString());
        status.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
