package com.galrenex.leto.game.base.mgc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.leto.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The coin dialogs as the game center opens them: the game-end coin dialog (taking the quoted
 * coins) and a task's coin dialog hitting the day's coin limit.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCoinDialogTest {
    private StandInServer server;
    private Activity activity;
    private final int[] exit = {-1, -1};

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkApi.updateServer(activity, ServerConfig.NORMAL);
        LoginResultBean user = new LoginResultBean();
        user.setMobile("13800000002");
        LoginManager.saveLoginInfo(activity, user);
        MGCSharedModel.adEnabled = false;
        // ClickGuard's guard is static, and the clock starts again in each test: clear it.
        Field guard = ClickGuard.class.getDeclaredField("_guardedUntil");
        guard.setAccessible(true);
        guard.setLong(null, 0);
    }

    @After
    public void tearDown() {
        server.stop();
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

    interface Condition {
        boolean met();
    }

    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("not in time", condition.met());
    }

    private int id(String name) {
        return MResource.getIdByName(activity, name);
    }

    @Test
    public void gameEndDialogGrantsTheQuotedCoinsAndClosesAfterCountdown() throws Exception {
        final Dialog dialog = MGCDialogUtil.showGameCoinDialog(activity, 60000, 30000, listener());
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        dialog.findViewById(id("R.id.leto_video")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "确定(3)".equals(((TextView) dialog.findViewById(id("R.id.leto_video_label"))).getText().toString());
            }
        });
        assertEquals("恭喜获得10金币", ((TextView) dialog.findViewById(id("R.id.leto_title"))).getText().toString());
        assertTrue(dialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertEquals(0, exit[0]);
        assertEquals(10, exit[1]);
    }

    @Test
    public void taskCoinsPastTheDayLimitOpenTheLimitDialog() throws Exception {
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
        assertEquals(0, exit[1]);
        assertFalse(dialog.isShowing());
    }
}
