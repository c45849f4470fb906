package com.vallavan.lib.leto.mgc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.LetoAd;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.GetBenefitsSettingResultBean;
import com.galrenex.leto.game.base.mgc.bean.LotteryDailyInfoResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.leto.standin.StandInServer;
import com.google.gson.Gson;
import com.vallavan.lib.minigame.GameCenterActivity;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.view.holder.GameCenterProfileLottteryHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The game center's lottery entry opens the dialog; its button plays a rewarded video (ad network
 * stand-in) and the drawn coins are granted by the stand-in server, using one of the day's plays.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryVideoDialogTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        SdkApi.updateServer(activity, ServerConfig.NORMAL);
        LoginResultBean user = new LoginResultBean();
        user.setMobile("13800000003");
        LoginManager.saveLoginInfo(activity, user);
        AdControl.init(activity);
        AdControl.reset(activity);
        AdState.reset();
        LetoAd.init(activity);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return AdManager.getInstance().isInitSuccess();
            }
        });
        MGCSharedModel.benefitSettings = new Gson().fromJson("{\"openhb\": {\"is_open\": 1, \"is_center_show\": 1}}", GetBenefitsSettingResultBean.class);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdState.reset();
    }

    interface Condition {
        boolean holds();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("not in time", condition.holds());
    }

    /** ClickGuard drops a tap within 500 ms of the last one on Robolectric's still clock. */
    private static void tap(View view) throws Exception {
        Field guard = ClickGuard.class.getDeclaredField("_guardedUntil");
        guard.setAccessible(true);
        guard.setLong(null, 0);
        view.performClick();
    }

    /** The ad network stand-in's full-screen "广告" page, closed by the user after the video. */
    private static Dialog adScreen() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
            if (dialog.isShowing() && content.getChildAt(0) instanceof TextView
                    && "广告".contentEquals(((TextView) content.getChildAt(0)).getText())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aVideoDrawsCoinsAndUsesAPlay() throws Exception {
        GameCenterProfileLottteryHolder row = GameCenterProfileLottteryHolder.create(activity, (ViewGroup) activity.getWindow().getDecorView());
        row.onBind(new GameCenterData(), 0);
        View entry = row.itemView.findViewById(MResource.getIdByName(activity, "R.id.leto_lottery"));
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);

        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof LotteryVideoDialog;
            }
        });
        final Dialog dialog = ShadowDialog.getLatestDialog();
        TextView times = dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_times"));
        assertEquals("今日剩余5次抽奖机会", times.getText().toString());

        tap(dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_video")));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return adScreen() != null;
            }
        });
        adScreen().dismiss();
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return !dialog.isShowing();
            }
        });

        final LotteryDailyInfoResultBean[] info = {null};
        MGCApiUtil.getGameLotteryDailyInfo(activity, "", new HttpCallbackDecode<LotteryDailyInfoResultBean>(activity, null) {
            @Override
            public void onDataSuccess(LotteryDailyInfoResultBean data) {
                info[0] = data;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return info[0] != null;
            }
        });
        assertEquals(1, info[0].getDone_times());
        // the next play waits for the five-minute cooldown
        tap(entry);
        assertEquals("请4分钟后再试", ShadowToast.getTextOfLatestToast());
    }
}
