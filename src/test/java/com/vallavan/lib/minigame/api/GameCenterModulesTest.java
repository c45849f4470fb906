/*
 * Calls the game center's JS API names through a GameBridge built for LetoScene.DEFAULT. Each call
 * takes a JSON argument string and returns a JSON answer, where errCode 0 marks success. For calls
 * that open views, the view appears only after the call returns. Those tests therefore pump the
 * main looper in passes of 10 ms and check the container's decor view or the latest dialog each
 * time. The server rule answers the ladder score reports.
 */
package com.vallavan.lib.minigame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.minigame.view.LadderToastView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game center's JS APIs (MGCApiProvider) called through the game container's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterModulesTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private GameBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Built before every test, so no bridge is shared between tests.
        bridge = new GameBridge(LetoScene.DEFAULT);
    }

    @Test
    public void theH5GameCenterKeepsItsData() throws Exception {
        String data = "{\"gameCenterData\":[{\"id\":1,\"name\":\"热门游戏\"}]}";
        // Saving answers errCode 0, and reading back gives the exact saved string, so the data is
        // kept word for word.
        assertEquals(0, bridge.call("saveGameCenterDataToLocal", data).getInt("errCode"));
        assertEquals(data, bridge.call("getLocalGameCenterData", "{}").toString());
    }

    @Test
    public void theRecentGamesAreListedAndNoFavorites() throws Exception {
        GameModel played = new GameModel();
        played.setId(1001);
        played.setName("消消乐");
        played.setPlay_num("3");
        // Records a play of game 1001 under the logged-in user's id before the recent list is
        // asked for.
        GameUtil.saveGameRecord(bridge.container, LoginManager.getUserId(bridge.container), 1, played);

        JSONObject recent = bridge.call("getRecentGameList", "{}");
        assertEquals("最近在玩", recent.getString("name"));
        assertEquals("消消乐", recent.getJSONArray("gameList").getJSONObject(0).getString("name"));
        // Only errCode is checked for favorites; the list itself is not examined.
        assertEquals(0, bridge.call("getFavoriteGameList", "{}").getInt("errCode"));
    }

    @Test
    public void theLadderResultShowsTheReportedScore() throws Exception {
        assertEquals("1001", bridge.call("LadderResult_create", "{}").getString("appId"));
        assertEquals(0, bridge.call("LadderResult_show", "{\"score\":88}").getInt("errCode"));

        LetoActivity container = bridge.container;
        View score = null;
        // Up to 500 passes of 10 ms, about five seconds, looking for leto_score anywhere in the
        // container's window.
        for (int i = 0; i < 500 && score == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            score = container.getWindow().getDecorView().findViewById(MResource.getIdByName(container, "R.id.leto_score"));
            Thread.sleep(10);
        }
        assertNotNull(score);
        assertEquals("88", ((TextView) score).getText().toString());
    }

    @Test
    public void aFailedReportOffersARetry() throws Exception {
        bridge.call("LadderResult_create", "{}");
        // no score: the stand-in server refuses the report
        assertEquals(0, bridge.call("LadderResult_show", "{}").getInt("errCode"));
        List<String> texts = new ArrayList<>();
        // Stops once the retry text is found. texts is rebuilt from the latest dialog on each
        // pass, and getLatestDialog stays null until a dialog has been made.
        for (int i = 0; i < 500 && !texts.contains("成绩上报失败，是否重试？"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            texts.clear();
            if (ShadowDialog.getLatestDialog() != null) {
                GameBridge.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
            }
        }
        assertTrue(texts.toString(), texts.contains("成绩上报失败，是否重试？"));
    }

    @Test
    public void theLadderToastShowsTheRank() throws Exception {
        bridge.call("showLadderToast", "{\"score\":66}");
        ViewGroup decor = (ViewGroup) bridge.container.getWindow().getDecorView();
        // The toast is expected as the last child added to the decor view.
        for (int i = 0; i < 500 && !(decor.getChildAt(decor.getChildCount() - 1) instanceof LadderToastView); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof LadderToastView);
    }

    @Test
    public void aToastWhoseReportIsRefusedAnswersAndTheNextOneShows() throws Exception {
        // no score: the stand-in server refuses the report
        assertEquals(0, bridge.call("showLadderToast", "{}").getInt("errCode"));
        ViewGroup decor = (ViewGroup) bridge.container.getWindow().getDecorView();
        // Each pass calls showLadderToast again with a score, for at most 100 calls. The test
        // passes once a later toast shows after the refused one.
        for (int i = 0; i < 100 && !(decor.getChildAt(decor.getChildCount() - 1) instanceof LadderToastView); i++) {
            bridge.call("showLadderToast", "{\"score\":66}");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof LadderToastView);
    }
}
