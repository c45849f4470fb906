/*
 * Exercises the coin dialogs opened through MGCDialogUtil against AdState's test server. Every
 * dialog reports through one listener that records its last onExit call in the exit array. Ads are
 * off by default. Tests that need a video start AdState, turn ads on and dismiss the ad screen,
 * which counts as the video watched. Progress is detected by polling dialog texts; the confirm
 * label with 3 left marks that the coins were added and the closing countdown began.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The coin dialogs as the game center opens them: the game-end coin dialog (taking the quoted
 * coins, or twice them after a video), a task's coin dialog (its multiple after a video, or
 * hitting the day's coin limit), the give-up dialog that pays only after a video, the rookie,
 * gift-rain and download-app rewards, and coins the host mints itself.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCoinDialogTest {
    /**
     * The rule runs AdState's test server around each test, so coin, config and balance requests
     * get answers.
     */
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;
    /**
     * Slot 0 holds 1 if a video was viewed and 0 if not; slot 1 holds the coins. Both start at -1,
     * so a test can tell "not closed yet" apart from "closed with 0 coins". JUnit makes a new
     * instance per test, so each test starts at -1.
     */
    private final int[] exit = {-1, -1};

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.login(activity, "13800000002");
        // With ads off, the video button pays the plain amount without playing an ad, and exit
        // reports no video, as the first test checks.
        MGCSharedModel.adEnabled = false;
        GameBridge.resetClickGuard();
    }

    private IMGCCoinDialogListener listener() {
        return new IMGCCoinDialogListener() {
            @Override
            public void onExit(boolean videoViewed, int coin) {
                exit[0] = videoViewed ? 1 : 0;
                exit[1] = coin;
            }
        };
    }

    private int id(String name) {
        return MResource.getIdByName(activity, name);
    }

    /**
     * With ads off, the video button pays the quoted 10 coins. The dialog stays open during its
     * countdown and closes by itself once 3 more seconds pass, reporting no video and 10 coins.
     */
    @Test
    public void gameEndDialogGrantsTheQuotedCoinsAndClosesAfterCountdown() throws Exception {
        Dialog dialog = openGameEndDialog();

        dialog.findViewById(id("R.id.leto_video")).performClick();
        waitForCountdown(dialog);
        assertEquals("恭喜获得10金币", ((TextView) dialog.findViewById(id("R.id.leto_title"))).getText().toString());
        assertTrue(dialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertEquals(0, exit[0]);
        assertEquals(10, exit[1]);
    }

    @Test
    public void taskCoinsPastTheDayLimitOpenTheLimitDialog() throws Exception {
        // 6000 coins at multiple 2 from the daily task exceed the day's limit. The get button
        // therefore opens the limit dialog instead of paying, and onExit is not called until that
        // dialog's right button is pressed.
        Dialog dialog = MGCDialogUtil.showMGCCoinDialog(activity, null, 6000, 2, CoinDialogScene.DAILY_TASK, listener());
        dialog.findViewById(id("R.id.leto_get")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof ModalDialog2;
            }
        });

        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("已达上限", ((TextView) limit.findViewById(id("R.id.leto_title"))).getText().toString());
        assertEquals(-1, exit[1]);

        limit.findViewById(id("R.id.leto_dlg_right_btn")).performClick();
        // The right button reports 0 coins and also closes the coin dialog underneath.
        assertEquals(0, exit[1]);
        assertFalse(dialog.isShowing());
    }

    /**
     * With 10 videos left and a ratio of 2, the label quotes X2. After a watched video the 10
     * quoted coins become 20, and exit reports the video.
     */
    @Test
    public void aVideoWatchedDoublesTheGameEndCoins() throws Exception {
        AdState.start(activity, false);
        MGCSharedModel.adEnabled = true;
        MGCSharedModel.coinVideoRatio = 2;
        MGCSharedModel.leftVideoTimes = 10;
        Dialog dialog = openGameEndDialog();
        TextView label = dialog.findViewById(id("R.id.leto_video_label"));
        assertTrue(label.getText().toString().endsWith("X2"));

        watchVideo(dialog);
        waitForCountdown(dialog);
        assertEquals("恭喜获得20金币", ((TextView) dialog.findViewById(id("R.id.leto_title"))).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, exit[0]);
        assertEquals(20, exit[1]);
    }

    /** A game whose container says it pays high coins. */
    private static class HighCoinGame extends ContextWrapper implements ILetoContainerProvider {
        private final ApiContainer container;

        HighCoinGame(Activity activity) {
            super(activity);
            container = new ApiContainer(activity);
            container.getAppConfig().setHighrewardcoin(1);
        }

        @Override
        public ILetoGameContainer getLetoContainer() {
            return container;
        }
    }

    @Test
    public void aHighCoinGameWithoutAdsGrantsTheCoinsOnGetNow() throws Exception {
        // Even with the high-coin flag set, and with ads off, the video button pays the plain 10
        // coins.
        Dialog dialog = openGameEndDialog(new HighCoinGame(activity));
        dialog.findViewById(id("R.id.leto_video")).performClick();
        waitForCountdown(dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(10, exit[1]);
    }

    private Dialog openGameEndDialog() throws Exception {
        return openGameEndDialog(activity);
    }

    /** Opens the game-end coin dialog and waits until its coins are quoted. */
    private Dialog openGameEndDialog(Context context) throws Exception {
        Dialog dialog = MGCDialogUtil.showGameCoinDialog(context, 60000, 30000, listener());
        // The returned coin dialog stays open, and later checks assert it is showing. So the
        // dialog awaited here is another one shown later, and its closing marks the quote as in.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return dialog;
    }

    /** Waits until the coins are added and the dialog counts down to closing. */
    private void waitForCountdown(final Dialog dialog) throws Exception {
        // The label reading the confirm text with 3 left appears only after the coins were added.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "确定(3)".equals(((TextView) dialog.findViewById(id("R.id.leto_video_label"))).getText().toString());
            }
        });
    }

    /**
     * Clicks the video button, waits for AdState's ad screen to appear, then dismisses it; in
     * these tests that counts as a watched video.
     */
    private void watchVideo(Dialog dialog) throws Exception {
        dialog.findViewById(id("R.id.leto_video")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return AdState.adScreen() != null;
            }
        });
        AdState.adScreen().dismiss();
    }

    @Test
    public void aTaskCoinDialogPaysTheMultipleAfterAVideo() throws Exception {
        AdState.start(activity, false);
        MGCSharedModel.adEnabled = true;
        // 30 task coins at multiple 2 with order id 5. The button quotes the 2x multiple, and
        // after the video exit reports a video and 60 = 30 × 2 coins, with the dialog closed.
        Dialog dialog = MGCDialogUtil.showMGCCoinDialogWithOrderId(activity, null, 30, 2, CoinDialogScene.DAILY_TASK, 5, listener());
        assertEquals("看视频领取2倍", ((TextView) dialog.findViewById(id("R.id.leto_video"))).getText().toString());
        watchVideo(dialog);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return exit[1] != -1;
            }
        });
        assertEquals(1, exit[0]);
        assertEquals(60, exit[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGiveUpDialogPaysOnlyAfterAVideo() throws Exception {
        AdState.start(activity, false);
        // Closing without a video pays nothing at once: exit reports 0 coins.
        MGCDialogUtil.showGiveUpCoinDialog(activity, 20, 60000, 30000, listener()).findViewById(id("R.id.leto_close")).performClick();
        assertEquals(0, exit[1]);

        // The close click just happened, so the guard is cleared, or the next dialog's first click
        // would be dropped.
        GameBridge.resetClickGuard();
        final Dialog dialog = MGCDialogUtil.showGiveUpCoinDialog(activity, 20, 60000, 30000, listener());
        watchVideo(dialog);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // The coin view reading +20 marks the payout after the video; 4 more seconds let
                // the dialog close by itself.
                return "+20".equals(((TextView) dialog.findViewById(id("R.id.leto_coin"))).getText().toString());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(dialog.isShowing());
        assertEquals(1, exit[0]);
        assertEquals(20, exit[1]);
    }

    @Test
    public void redEnvelopesOpenToTheirCoins() throws Exception {
        final Object[] settings = {null};
        // The benefit settings are fetched first. The rookie dialog is opened with 0 coins and
        // still shows and pays 100, so that amount comes from elsewhere than its arguments.
        MGCApiUtil.getBenefitSettings(activity, new HttpCallbackDecode<Object>(activity, null) {
            @Override
            public void onDataSuccess(Object data) {
                settings[0] = data;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return settings[0] != null;
            }
        });
        Dialog rookie = MGCDialogUtil.showRedEnvelopesDialog(activity, 0, 0, CoinDialogScene.ROOKIE_GIFT, listener());
        assertEquals("100", ((TextView) rookie.findViewById(id("R.id.leto_message"))).getText().toString());
        rookie.findViewById(id("R.id.leto_ok")).performClick();
        assertEquals(100, exit[1]);

        // the gift rain's envelope opens to a coin dialog of the amount
        GameBridge.resetClickGuard();
        // A gift-rain envelope of 88 opens a separate coin dialog for 88. Its get button pays 88,
        // which is waited for since it arrives asynchronously.
        MGCDialogUtil.showRedEnvelopesDialog(activity, 88, 0, CoinDialogScene.GIFT_RAIN, listener()).findViewById(id("R.id.leto_ok")).performClick();
        Dialog coins = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得88金币", ((TextView) coins.findViewById(id("R.id.leto_title"))).getText().toString());
        GameBridge.resetClickGuard();
        coins.findViewById(id("R.id.leto_get")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return exit[1] == 88;
            }
        });

        // the download-app reward
        final int[] which = {0};
        GameBridge.resetClickGuard();
        // The download-app reward shows 99 while opened with 10000. Its OK reaches the given
        // listener as BUTTON_POSITIVE and closes the dialog.
        Dialog app = MGCDialogUtil.showTMRewardDialog(activity, 10000, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                which[0] = button;
            }
        });
        assertEquals("99", ((TextView) app.findViewById(id("R.id.leto_message"))).getText().toString());
        app.findViewById(id("R.id.leto_ok")).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(app.isShowing());
    }

    @Test
    public void coinsTheHostMintsAreReportedToTheBalance() throws Exception {
        // The host's mintage hook echoes the requested coins straight back as its result.
        LetoEvents.setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(Context context, MintageRequest request) {
                MintageResult result = new MintageResult();
                result.setCoin(request.getCoin());
                request.notifyMintageResult(result);
            }
        });
        // The finally block removes the hook even when an assertion fails, so later tests do not
        // mint through it.
        try {
            Dialog dialog = openGameEndDialog();
            dialog.findViewById(id("R.id.leto_video")).performClick();
            waitForCountdown(dialog);
            // the report may still be on its way
            int coins = 0;
            // The balance is polled up to 50 times, stopping at the first nonzero value, since the
            // minted coins reach the server after the countdown starts.
            for (int i = 0; i < 50 && coins == 0; i++) {
                coins = balance();
            }
            assertEquals(10, coins);
        } finally {
            LetoEvents.setThirdpartyMintage(null);
        }
    }

    /**
     * Fetches the user's coins through MGCApiUtil and blocks until the callback fills the holder.
     */
    private int balance() throws Exception {
        final GetUserCoinResultBean[] balance = {null};
        MGCApiUtil.getUserCoin(activity, new HttpCallbackDecode<GetUserCoinResultBean>(activity, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                balance[0] = data;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return balance[0] != null;
            }
        });
        return balance[0].getCoins();
    }
}
