/*
 * Drives a game's red pack from start to finish inside a Robolectric-built game activity. setUp
 * launches game 1001 through LetoLauncher and builds the game activity from the intent that launch
 * records. call invokes a handler on the web view's JavaScript interface and waits for the
 * callback script carrying its id. take repeats showRedPack until it succeeds, clicks the dialog's
 * get button and parses the close event the page receives. The click guard is reset in setUp and
 * before every click the tests make.
 */
package com.galrenex.leto.game.base.api.mgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.dialog.RedPackWorkflowDialogAlt;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.LetoLauncher;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The red pack a game opens through the container's bridge (showRedPack): its coins, set by the
 * game or by the server's pass-level, upgrade and scene settings, are granted and the game hears
 * onAppRedPackClose; a level without a reward or a mode it does not know answers an error.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackTest {
    /**
     * As a JUnit rule, the server is started before setUp runs and stopped after each test.
     */
    @Rule
    public final ExternalResource server = GameBridge.server();
    private LetoActivity game;
    /**
     * JUnit makes a new instance for each test, so ids start at 1 in every test; each reply is
     * matched to its call by this id.
     */
    private int callbackId;

    @Before
    public void setUp() throws Exception {
        // A plain activity serves only as the launcher's context; Robolectric records the game
        // launch as an intent instead of starting it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameModel model = new GameModel();
        model.setId(1001);
        model.setDeviceOrientation("portrait");
        LetoLauncher.startGame(host, "", "", "1001", "", false, model, LetoScene.DEFAULT, "key", 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building LetoActivity from the recorded intent gives it the same extras a real launch
        // would carry.
        game = Robolectric.buildActivity(LetoActivity.class, intent).setup().get();
        GameBridge.resetClickGuard();
    }

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms between tries, so the wait
     * is about 5 s plus the looper's work. Only the last evaluated script is checked, so a script
     * evaluated after the awaited one makes the wait fail. Returns the text after the prefix.
     */
    private String waitForScript(String prefix) throws Exception {
        ShadowWebView webView = shadowOf(game.getWebView());
        for (int i = 0; i < 500; i++) {
            // Idling runs the posted tasks that evaluate scripts in the web view.
            shadowOf(Looper.getMainLooper()).idle();
            String script = webView.getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                return script.substring(prefix.length());
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the page got no " + prefix);
    }

    private JSONObject call(String event, String params) throws Exception {
        int id = ++callbackId;
        ((LetoActivity.JsBridge) shadowOf(game.getWebView()).getJavascriptInterface("WeixinJSCore")).invokeHandler(event, params, id);
        String result = waitForScript("WeixinJSBridge.invokeCallbackHandler(" + id + ",");
        // The text after the prefix is the JSON reply plus one closing character, which is cut off
        // before parsing.
        return new JSONObject(result.substring(0, result.length() - 1));
    }

    /** Opens the red pack, takes its coins and returns what the game hears when it closes. */
    private JSONObject take(String params) throws Exception {
        // the pass-level, upgrade and benefit settings the container fetches on start may still
        // be on their way
        long end = System.currentTimeMillis() + 10000;
        // Any non-zero errCode is retried every 50 ms, and the assert fails the test once 10 s
        // have passed.
        while (call("showRedPack", params).getInt("errCode") != 0) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RedPackWorkflowDialogAlt);
        GameBridge.resetClickGuard();
        dialog.findViewById(MResource.getIdByName(game, "R.id.leto_get")).performClick();

        String event = waitForScript("WeixinJSBridge.subscribeHandler(\"onAppRedPackClose\",");
        // The event's last argument follows the JSON after a comma. lastIndexOf cuts at that
        // comma, so commas inside the JSON come before it and are kept.
        JSONObject closed = new JSONObject(event.substring(0, event.lastIndexOf(',')));
        assertTrue(closed.getBoolean("success"));
        return closed;
    }

    @Test
    public void aSceneRedPackGrantsItsCoinsAndTellsTheGame() throws Exception {
        // myCoin is static, so it is set to 0 to keep earlier tests from changing the starting
        // balance.
        MGCSharedModel.myCoin = 0;
        // min_award and max_award are both 50, so the award is fixed and add_coin can be checked
        // exactly.
        JSONObject closed = take("{\"redPackId\": 7, \"workflow\": 2, \"mode\": \"SCENE_LOCAL_LIMIT\","
                + " \"local_limits\": [{\"limit\": 100000, \"min_award\": 50, \"max_award\": 50, \"video_ratio\": 2}]}");
        assertEquals(50, closed.getInt("add_coin"));
        assertEquals(7, closed.getInt("redPackId"));
    }

    @Test
    public void serverSetRedPacksPayTheirCoins() throws Exception {
        assertEquals(40, take("{\"redPackId\": 1, \"workflow\": 2, \"mode\": \"PASS_REMOTE\", \"level\": 3}").getInt("add_coin"));
        assertEquals(30, take("{\"redPackId\": 2, \"workflow\": 2, \"mode\": \"UPGRADE_REMOTE\", \"id\": \"hero\", \"level\": 5}").getInt("add_coin"));
        // a scene red pack's coins are quoted for the credit: 20 with a video, half without
        assertEquals(10, take("{\"redPackId\": 3, \"workflow\": 2, \"mode\": \"SCENE_REMOTE\", \"credit\": 100}").getInt("add_coin"));

        // These levels have no reward, so they answer errCode 1. They run after the takes above,
        // so the settings have already arrived and this error does not mean they are still
        // loading.
        assertEquals(1, call("showRedPack", "{\"redPackId\": 4, \"mode\": \"PASS_REMOTE\", \"level\": 2}").getInt("errCode"));
        assertEquals(1, call("showRedPack", "{\"redPackId\": 5, \"mode\": \"UPGRADE_REMOTE\", \"id\": \"hero\", \"level\": 4}").getInt("errCode"));
    }

    @Test
    public void closingAnUpgradeRedPackTellsTheGame() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The same retry as in take, but the dialog is then closed instead of its coins being
        // taken.
        while (call("showRedPack", "{\"redPackId\": 6, \"workflow\": 2, \"mode\": \"UPGRADE_REMOTE\", \"id\": \"hero\", \"level\": 10}").getInt("errCode") != 0) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        GameBridge.resetClickGuard();
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "R.id.leto_close")).performClick();

        String event = waitForScript("WeixinJSBridge.subscribeHandler(\"onAppRedPackClose\",");
        JSONObject closed = new JSONObject(event.substring(0, event.lastIndexOf(',')));
        // Closing without taking reports success false, and the event still carries the red pack's
        // id.
        assertFalse(closed.getBoolean("success"));
        assertEquals(6, closed.getInt("redPackId"));
    }

    @Test
    public void theRedPackIsDrawnAtItsWidth() throws Exception {
        // The local limits travel in the params, so this mode needs no server settings and
        // succeeds on the first call, with no retry.
        assertEquals(0, call("showRedPack", "{\"redPackId\": 9, \"mode\": \"SCENE_LOCAL_LIMIT\","
                + " \"local_limits\": [{\"limit\": 100000, \"min_award\": 50, \"max_award\": 50}]}").getInt("errCode"));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Idling lets the dialog's layout pass run, so the width read below is the measured one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getResources().getDimensionPixelSize(MResource.getIdByName(game, "R.dimen.leto_widget_dialog_width")),
                content.getChildAt(0).getWidth());
    }

    @Test
    public void anUnknownModeAnswersAnError() throws Exception {
        assertEquals(1, call("showRedPack", "{\"redPackId\": 8, \"mode\": \"NO_SUCH_MODE\"}").getInt("errCode"));
    }
}
