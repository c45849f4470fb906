package com.vallavan.lib.minigame;

import static com.vallavan.lib.leto.main.GameBridge.findText;
import static com.vallavan.lib.leto.main.GameBridge.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.minigame.bean.GameCenterData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game center started as LetoComponent starts it, filled from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Application app;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        GameBridge.resetClickGuard();
        app = RuntimeEnvironment.getApplication();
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

    private void waitUntil(Callable<Boolean> condition) throws Exception {
        GameBridge.waitUntil(list, 6000, condition);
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
