package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;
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

import java.util.concurrent.Callable;

/**
 * A ladder game's screen after a score was reported: the season (its ticket) is kept, the ranking
 * shows the score, the rules open in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LadderGameDetailActivityTest {
    @Rule
    public final ExternalResource server = GameBridge.server();

    @Test
    public void showsTheSeasonRankingAndRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final ReportLadderScoreResultBean[] reported = {null};
        ApiUtil.reportLadderScore(app, "1001", "{\"score\":123}", new HttpCallbackDecode<ReportLadderScoreResultBean>(app, null) {
            @Override
            public void onDataSuccess(ReportLadderScoreResultBean data) {
                reported[0] = data;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (reported[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(123, reported[0].getMax_score());
        assertEquals(1, reported[0].getRank());

        GameCenterData_Game game = new GameCenterData_Game();
        game.setId(1001);
        game.setName("消消乐");
        LadderGameDetailActivity.start(app, game, new MyLadderRank());
        Intent intent = shadowOf(app).getNextStartedActivity();
        LadderGameDetailActivity activity = Robolectric.buildActivity(LadderGameDetailActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() >= 1 && SharedData.getGameTicket("1001") != 0;
            }
        });
        assertEquals(1, SharedData.getGameTicket("1001"));
        assertEquals("123", ((TextView) list.getChildAt(0).findViewById(MResource.getIdByName(activity, "R.id.leto_score"))).getText().toString());
        assertEquals("未参赛", ((TextView) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_desc"))).getText().toString());

        activity.findViewById(MResource.getIdByName(activity, "R.id.leto_rule")).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
