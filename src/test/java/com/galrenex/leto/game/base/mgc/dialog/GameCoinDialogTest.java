package com.galrenex.leto.game.base.mgc.dialog;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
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
 * coins) and a task's coin dialog hitting the day's coin limit.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCoinDialogTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Activity activity;
    private final int[] exit = {-1, -1};

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.login(activity, "13800000002");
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
