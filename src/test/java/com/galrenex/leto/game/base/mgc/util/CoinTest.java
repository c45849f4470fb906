/*
 * Drives LetoAdApi's coin calls against a StandInServer that setUp starts anew for each test.
 * Before building the API, setUp points SdkApi at the NORMAL server config and logs a phone number
 * in through AdState. addCoin and getUserCoin turn each callback call into a blocking one: they
 * hand a one-slot array to the callback and let waitFor pump the main looper until the slot is
 * filled. An EventBus subscription counts UserCoinUpdatedEvent posts, so a test can check how
 * often a balance change was broadcast. The last test goes from a reported game task through its
 * reward dialog to the row's label.
 */
package com.galrenex.leto.game.base.mgc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.os.Looper;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.event.UserCoinUpdatedEvent;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.mgc.dialog.CustomVideoCoinDialog;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.minigame.GameTaskDetailActivity;
import com.vallavan.lib.minigame.GameTaskDetailActivityTest;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Coin balance and coin grant as a host calls them (LetoAdApi.getUserCoin / addCoin), against the
 * stand-in server; a game task's coins taken in the game center and reported done.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {
    /**
     * Started in setUp and stopped in tearDown, so every test talks to its own server instance.
     */
    private StandInServer server;
    private LetoAdApi api;
    /**
     * Incremented by onCoinUpdated on each UserCoinUpdatedEvent. JUnit makes a new test instance
     * per test, so it starts at 0 each time.
     */
    private int coinEvents;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // A fully set-up Activity serves as the Context for the server choice, the login and the
        // API object.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The order here is server choice, then login, then the LetoAdApi that the tests call.
        SdkApi.updateServer(activity, ServerConfig.NORMAL);
        AdState.login(activity, "13800000001");
        api = new LetoAdApi(activity);
        // Registering lets onCoinUpdated receive events. tearDown unregisters, so a finished test
        // instance is not left on the default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onCoinUpdated(UserCoinUpdatedEvent event) {
        coinEvents++;
    }

    /**
     * The final one-element array lets the anonymous callback store the reply. waitFor returns
     * that reply, or fails the test after 10 seconds.
     */
    private JSONObject addCoin(int coin) throws Exception {
        final JSONObject[] out = {null};
        api.addCoin(coin, new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                out[0] = data;
            }
        });
        return waitFor(out);
    }

    private JSONObject getUserCoin() throws Exception {
        final JSONObject[] out = {null};
        api.getUserCoin(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                out[0] = data;
            }
        });
        return waitFor(out);
    }

    /**
     * Polls until the first slot is non-null. Each pass idles the Robolectric main looper so tasks
     * posted to it run, then sleeps 10 ms so replies from other threads can land. After 10000 ms
     * it fails with "no reply in time", so a caller never gets null back.
     */
    static <T> T waitFor(T[] out) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (out[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", out[0] != null);
        return out[0];
    }

    @Test
    public void theHostsChannelInfoComesFromTheServer() throws Exception {
        // The test's only check is this wait, which passes once api.getAppConfig() reports the
        // expected game name.
        AdState.waitUntil(new AdState.Condition() {
            @Override
            public boolean met() {
                return "梦工厂小游戏".equals(api.getAppConfig().getGameName());
            }
        });
    }

    @Test
    public void coinsAddedAddUpInTheBalance() throws Exception {
        // Worked example: granting 30 and then 20 gives a second reply with coin 20 (this grant)
        // and today_received_coin 50 (30 + 20), and the balance read afterwards is 50.
        assertEquals(0, addCoin(30).getInt("errCode"));
        JSONObject second = addCoin(20);
        assertEquals(20, second.getInt("coin"));
        assertEquals(50, second.getInt("today_received_coin"));

        JSONObject balance = getUserCoin();
        assertEquals(0, balance.getInt("errCode"));
        assertEquals(50, balance.getInt("coin"));
        // The ratio is only compared with the server's figure; no sum in this test uses it.
        assertEquals(10000, balance.getInt("coin_rmb_ratio"));
        // After these calls the static MGCSharedModel.myCoin holds the same 50.
        assertEquals(50, MGCSharedModel.myCoin);
        // Exactly one UserCoinUpdatedEvent came from two grants and one balance read, so not every
        // coin call posts it.
        assertEquals(1, coinEvents);
    }

    @Test
    public void noCoinsToAddAnswersAnErrorWithoutAsking() throws Exception {
        // Zero and negative amounts both answer errCode 1, and the balance afterwards is still 0,
        // so neither grant was counted.
        assertEquals(1, addCoin(0).getInt("errCode"));
        assertEquals(1, addCoin(-5).getInt("errCode"));
        assertEquals(0, getUserCoin().getInt("coin"));
    }

    @Test
    public void aGrantPastTheDayLimitFails() throws Exception {
        // A single grant of 6000 is answered with errCode 1, and the balance read after it shows
        // nothing was added.
        assertEquals(1, addCoin(6000).getInt("errCode"));
        assertEquals(0, getUserCoin().getInt("coin"));
    }

    @Test
    public void aGameTaskRewardTakenIsReportedAndShownTaken() throws Exception {
        // Reset before each of the two clicks this test makes.
        GameBridge.resetClickGuard();
        Application app = RuntimeEnvironment.getApplication();
        // A task is reported done first, so the detail screen has a reward to take.
        GameTaskDetailActivityTest.reportTheFirstTaskDone(app);
        GameCenterData_Game game = new GameCenterData_Game();
        game.setId(1001);
        // start only records an intent on the application. The activity is then built from that
        // next started intent, so it receives game 1001 as start() packed it.
        GameTaskDetailActivity.start(app, game);
        GameTaskDetailActivity activity = Robolectric.buildActivity(GameTaskDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        // Waits, with a limit of 2000, until the list has at least two children, because the first
        // row's views are read next.
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() >= 2;
            }
        });
        // Kept final so the later wait can read its text after the reward is taken.
        final TextView status = list.getChildAt(0).findViewById(MResource.getIdByName(activity, "R.id.leto_tv_task_complete_status"));
        status.performClick();
        // Tapping the status view should open a CustomVideoCoinDialog. The wait ends once that
        // dialog is the latest one shown.
        AdState.waitUntil(new AdState.Condition() {
            @Override
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof CustomVideoCoinDialog;
            }
        });
        GameBridge.resetClickGuard();
        // Clicking the dialog's leto_get button takes the coins. The row's status text is then
        // polled until it changes, and asserted once more.
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(activity, "R.id.leto_get")).performClick();
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已领取".equals(status.getText().toString());
            }
        });
        assertEquals("已领取", status.getText().toString());
    }
}
