package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.minigame.bean.GameCenterData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game center started as LetoComponent starts it, filled from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    private static StandInServer server;
    private Application app;
    private RecyclerView list;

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

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkApi.updateServer(app, ServerConfig.NORMAL);
        // the host app's channel id
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("MGC_APPID", "1");

        GameCenterActivity.start(app, "user", "1", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
            }
        });
    }

    /** Runs the main looper and lays the list out until the condition holds (10 s at most). */
    private void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (list != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 6000);
            }
            Thread.sleep(10);
        } while (!condition.call() && System.currentTimeMillis() < end);
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void showsTheSectionsOfTheServer() {
        // seven sections of data/gamecenter.json and the footer
        assertEquals(8, list.getAdapter().getItemCount());
        List<String> texts = texts(list, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("热门游戏"));
        assertTrue(texts.toString(), texts.contains("精品棋盘"));
        assertTrue(texts.toString(), texts.contains("消消乐"));
        assertTrue(texts.toString(), texts.contains("新游榜"));
    }

    @Test
    public void moreOpensTheSectionsGames() {
        View section = list.findViewHolderForAdapterPosition(2).itemView;
        section.findViewById(MResource.getIdByName(app, "R.id.leto_more_textview")).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleGameListActivity.class.getName(), intent.getComponent().getClassName());
        GameCenterData model = (GameCenterData) intent.getSerializableExtra("data");
        assertEquals("热门游戏", model.getName());
        assertEquals(8, model.getGameList().size());
    }

    @Test
    public void signsInFromTheSigninRow() throws Exception {
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        final RecyclerView days = row.findViewById(MResource.getIdByName(app, "R.id.leto_recyclerView"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return days.getChildCount() == 7;
            }
        });

        final TextView firstDay = days.getChildAt(0).findViewById(MResource.getIdByName(app, "R.id.leto_day"));
        assertEquals("第1天", firstDay.getText().toString());
        days.getChildAt(0).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstDay.getText().toString().equals("已签到");
            }
        });
        assertEquals("已签到", firstDay.getText().toString());
        assertTrue(days.getChildAt(0).isSelected());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGameNotOnlineOnlyToasts() {
        // 合成大西瓜 has no package in data/games.json
        View tile = (View) findText(list.findViewHolderForAdapterPosition(2).itemView, "合成大西瓜").getParent();
        tile.performClick();

        assertEquals("该游戏暂未上线", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCompetitionRowOpensItsTrainingGames() throws Exception {
        View row = list.findViewHolderForAdapterPosition(5).itemView;
        row.findViewById(MResource.getIdByName(app, "R.id.leto_training")).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TrainingGameListActivity.class.getName(), intent.getComponent().getClassName());
        Activity training = Robolectric.buildActivity(TrainingGameListActivity.class, intent).setup().get();
        list = training.findViewById(MResource.getIdByName(training, "R.id.leto_recyclerView"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        assertEquals("竞技赛场", ((TextView) training.findViewById(MResource.getIdByName(training, "R.id.leto_title"))).getText().toString());
        assertEquals(3, list.getChildCount());
    }
}
