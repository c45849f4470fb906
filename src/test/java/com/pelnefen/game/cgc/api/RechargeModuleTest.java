/*
 * Drives the recharge overlay a competitive game opens with showCGCRecharge, calling it through
 * GameBridge against a local StandInServer that is started before each test and stopped after.
 * open() makes the call, expects no immediate answer, finds the RechargeView overlay and lays it
 * out until an offer's price shows. answer() reads the last callback the container evaluated in
 * its WebView. The tests check the listed offers, that buying one ends in a failed payment answer,
 * the offer widths, the code 2 answer on leaving, and the retry-or-exit dialog when the offer list
 * cannot be fetched.
 */
package com.pelnefen.game.cgc.api;

import static com.pelnefen.game.cgc.api.ProfitRankingModuleTest.overlay;
import static com.pelnefen.game.cgc.api.ProfitRankingModuleTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.standin.StandInServer;
import com.pelnefen.game.cgc.view.GeneralDialogView;
import com.pelnefen.game.cgc.view.RechargeView;
import com.vallavan.lib.leto.main.GameBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The recharge page a competitive game opens (showCGCRecharge), called through the container's
 * bridge: the offers come from the Yike stand-in, money goes through the container's
 * requestMidasPayment, which has no payment component here.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeModuleTest {
    /**
     * Started in setUp. The test that stops it early sets it to null so that tearDown does not
     * stop it a second time.
     */
    private StandInServer server;
    private GameBridge bridge;

    @Before
    public void setUp() throws Exception {
        // The server starts and the SDK is pointed at it before the game is started, so requests
        // made once the game is up reach it.
        server = GameBridge.serve();
        bridge = startGame();
    }

    @After
    public void tearDown() {
        // A test that already stopped the server has cleared the field, so there is nothing left
        // to stop.
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the page and waits until the offers are listed. */
    private RechargeView open() throws Exception {
        // the page answers only when it is left
        assertNull(bridge.call("showCGCRecharge", "{}"));
        final RechargeView page = overlay(bridge, RechargeView.class);
        assertNotNull(page);
        // Lays the page out at 1080 by 1920 and runs the main looper until the ¥6 offer shows,
        // which means the list has arrived and been bound. waitUntil gives up after 10 seconds
        // without failing, so a missing list shows up in the caller's assertions instead.
        GameBridge.waitUntil(page, 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameBridge.findText(page, "¥6") != null;
            }
        });
        return page;
    }

    /** What the page's callback got last. */
    private JSONObject answer() throws Exception {
        // Idles the main looper first, so a callback posted to it has been evaluated before the
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(bridge.container.getWebView()).getLastEvaluatedJavascript();
        // Id 1 is the one the first bridge.call of a GameBridge gets, and that call is always
        // showCGCRecharge in these tests. The page's later answer comes back under that id.
        String prefix = "WeixinJSBridge.invokeCallbackHandler(1,";
        assertTrue(script, script.startsWith(prefix));
        // Strips the prefix and the closing parenthesis, leaving only the JSON argument. For
        // example, "WeixinJSBridge.invokeCallbackHandler(1,{\"errCode\":2})" yields {"errCode":2}.
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    @Test
    public void theOffersAreListedAndBuyingGoesToThePayment() throws Exception {
        RechargeView page = open();
        List<String> texts = GameBridge.texts(page, new ArrayList<String>());
        // texts gathers every TextView's text, depth first. The section names, the prices and the
        // gold-leaf amounts may appear in any order.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("热门", "特惠", "限购", "¥6", "¥30", "¥128", "¥1", "600金叶子", "+300金叶子", "1.3万金叶子")));

        // no payment component in this host: the payment's failure goes back to the game
        GameBridge.findText(page, "¥30").performClick();
        // The answer carries errCode 1 and names the failing API, requestMidasPayment, as errMsg.
        JSONObject paid = answer();
        assertEquals(1, paid.getInt("errCode"));
        assertEquals("requestMidasPayment", paid.getString("errMsg"));
    }

    @Test
    public void theOffersAreDrawnAtTheirWidths() throws Exception {
        RechargeView page = open();
        // a grid offer fills its third of the grid, less the 10dp spacing; a section and the
        // preferential offer fill their lists
        View offer = (View) GameBridge.findText(page, "¥6").getParent();
        View grid = (View) offer.getParent();
        // The delta of 10 pixels absorbs the spacing. For example, a 1050-pixel grid gives 350, so
        // a cell from 340 to 360 wide passes.
        assertEquals(grid.getWidth() / 3, offer.getWidth(), 10);
        View section = (View) grid.getParent();
        assertEquals(((View) section.getParent()).getWidth(), section.getWidth());
        // The ¥68 offer sits outside the grid in a list of its own, so it must be as wide as that
        // list.
        View preferential = (View) GameBridge.findText(page, "¥68").getParent();
        assertEquals(((View) preferential.getParent()).getWidth(), preferential.getWidth());
    }

    @Test
    public void leavingWithoutARechargeAnswersCode2() throws Exception {
        RechargeView page = open();
        // The back button's id is resolved by name through MResource against the container.
        page.findViewById(MResource.getIdByName(bridge.container, "R.id.leto_back")).performClick();
        assertEquals(2, answer().getInt("errCode"));
        // Leaving removes the overlay as well as answering the game.
        assertNull(overlay(bridge, RechargeView.class));
    }

    @Test
    public void aFailedListOffersRetryOrExit() throws Exception {
        // Stopping the server before the call makes the offer request fail. Nulling the field
        // keeps tearDown from stopping it again.
        server.stop();
        server = null;
        bridge.call("showCGCRecharge", "{}");
        final RechargeView page = overlay(bridge, RechargeView.class);
        // Uses the same layout loop, but waits for the error dialog rather than an offer.
        GameBridge.waitUntil(page, 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay(bridge, GeneralDialogView.class) != null;
            }
        });
        GeneralDialogView dialog = overlay(bridge, GeneralDialogView.class);
        assertNotNull(dialog);
        assertEquals("获取充值列表失败", ((TextView) dialog.findViewById(MResource.getIdByName(bridge.container, "R.id.leto_msg"))).getText().toString());
        // Cancel is the exit path, and it closes the recharge page along with the dialog.
        dialog.findViewById(MResource.getIdByName(bridge.container, "R.id.leto_cancel")).performClick();
        assertNull(overlay(bridge, RechargeView.class));
    }
}
