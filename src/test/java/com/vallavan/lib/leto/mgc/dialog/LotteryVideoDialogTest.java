/*
 * Drives the lottery flow end to end under Robolectric. A profile-row holder is bound inside a
 * GameCenterActivity, and its lottery entry is tapped to open LotteryVideoDialog. The dialog's
 * video button brings up an ad screen, which the test dismisses, and the server's daily info is
 * then read back to check the play count. setUp builds the activity first because login and start
 * both take it, then sets the shared benefit settings before any row is bound. Every tap goes
 * through tap(), which resets the click guard, and waitUntil polls each asynchronous step before
 * the next one runs.
 */
package com.vallavan.lib.leto.mgc.dialog;

import static com.galrenex.leto.game.base.be.AdState.adScreen;
import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.GetBenefitsSettingResultBean;
import com.galrenex.leto.game.base.mgc.bean.LotteryDailyInfoResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.google.gson.Gson;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.minigame.GameCenterActivity;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.view.holder.GameCenterProfileLottteryHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game center's lottery entry opens the dialog; its button plays a rewarded video (ad network
 * stand-in) and the drawn coins are granted by the stand-in server, using one of the day's plays.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryVideoDialogTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        AdState.login(activity, "13800000003");
        AdState.start(activity, false);
        // The settings are assigned after start and before the test binds the row, so the holder's
        // onBind sees them; the field is static, so the value stays for any later test in the same
        // process.
        MGCSharedModel.benefitSettings = new Gson().fromJson("{\"openhb\": {\"is_open\": 1, \"is_center_show\": 1}}", GetBenefitsSettingResultBean.class);
    }

    /** ClickGuard drops a tap within 500 ms of the last one on Robolectric's still clock. */
    private static void tap(View view) throws Exception {
        GameBridge.resetClickGuard();
        view.performClick();
    }

    @Test
    public void aVideoDrawsCoinsAndUsesAPlay() throws Exception {
        // The holder is created directly against the activity's decor view rather than through the
        // game center's list, so the test decides when onBind runs.
        GameCenterProfileLottteryHolder row = GameCenterProfileLottteryHolder.create(activity, (ViewGroup) activity.getWindow().getDecorView());
        // An empty GameCenterData is all this bind gets; the entry's visibility is asserted right
        // after it.
        row.onBind(new GameCenterData(), 0);
        View entry = row.itemView.findViewById(MResource.getIdByName(activity, "R.id.leto_lottery"));
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);

        // The dialog appears asynchronously after the tap, so the latest recorded dialog is polled
        // until it is a LotteryVideoDialog; the dialog below is captured only after that.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof LotteryVideoDialog;
            }
        });
        final Dialog dialog = ShadowDialog.getLatestDialog();
        TextView times = dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_times"));
        // Before any video is watched, the counter shows all five of the day's plays.
        assertEquals("今日剩余5次抽奖机会", times.getText().toString());

        tap(dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_video")));
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return adScreen() != null;
            }
        });
        // Dismissing the ad screen ends the video; the lottery dialog closes only after that,
        // which the next wait checks before the server is asked.
        adScreen().dismiss();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return !dialog.isShowing();
            }
        });

        // A one-element array lets the anonymous callback hand its result back, since a captured
        // local must be effectively final.
        final LotteryDailyInfoResultBean[] info = {null};
        // The day's info is fetched straight from the server, so the count reflects what the draw
        // recorded rather than what the dialog displayed.
        MGCApiUtil.getGameLotteryDailyInfo(activity, "", new HttpCallbackDecode<LotteryDailyInfoResultBean>(activity, null) {
            @Override
            public void onDataSuccess(LotteryDailyInfoResultBean data) {
                info[0] = data;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return info[0] != null;
            }
        });
        // One video is one draw: done_times moves from 0 to 1, leaving four of the five plays.
        assertEquals(1, info[0].getDone_times());
        // the next play waits for the five-minute cooldown
        tap(entry);
        // The same entry view is tapped again without rebinding the row; only the toast is
        // checked, not whether a dialog opened.
        assertEquals("请4分钟后再试", ShadowToast.getTextOfLatestToast());
    }
}
