package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * A game's reward tasks from the stand-in server; claiming one asks task/reward and shows the coin
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTaskDetailActivityTest {
    private static StandInServer server;

    /**
     * ClickGuard's pause is kept in a static while Robolectric's clock starts again with every
     * test, so a tap in an earlier test would swallow this test's tap.
     */
    @Before
    public void resetClickGuard() throws Exception {
        Field guard = ClickGuard.class.getDeclaredField("_guardedUntil");
        guard.setAccessible(true);
        guard.setLong(null, 0);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheTasksAndClaimsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkApi.updateServer(app, ServerConfig.NORMAL);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("MGC_APPID", "1");

        GameCenterData_Game game = new GameCenterData_Game();
        game.setId(1001);
        game.setName("消消乐");
        GameTaskDetailActivity.start(app, game);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GameTaskDetailActivity activity = Robolectric.buildActivity(GameTaskDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            Thread.sleep(10);
        }
        assertEquals("消消乐", ((TextView) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_title"))).getText().toString());
        View row = list.getChildAt(0);
        assertEquals("试玩3分钟", ((TextView) row.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_title"))).getText().toString());
        TextView status = row.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_complete_status"));
        assertEquals("领取", status.getText().toString());
        status.performClick();
        end = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
