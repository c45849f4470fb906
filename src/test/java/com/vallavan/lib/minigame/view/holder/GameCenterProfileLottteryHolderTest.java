/*
 * Binds GameCenterProfileLottteryHolder into a bare activity's decor view, with task benefits
 * switched on in MGCSharedModel, then clicks either its task entry or its profile. The task test
 * waits for a GameDailyTaskDialog and lays out its content by hand before reading the texts. The
 * profile test only checks the captured launch intent.
 */
package com.vallavan.lib.minigame.view.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.mgc.WithdrawActivity;
import com.galrenex.leto.game.base.mgc.bean.GetBenefitsSettingResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.MResource;
import com.google.gson.Gson;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;
import com.vallavan.lib.minigame.bean.GameCenterData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The profile and benefits row: its task entry lists the day's tasks, its profile opens the
 * withdraw screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterProfileLottteryHolderTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Activity activity;
    private GameCenterProfileLottteryHolder row;

    @Before
    public void setUp() throws Exception {
        GameBridge.resetClickGuard();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the row is created and bound, so the row sees task settings with is_open and
        // is_center_show both at 1.
        MGCSharedModel.benefitSettings = new Gson().fromJson("{\"task\": {\"is_open\": 1, \"is_center_show\": 1}}", GetBenefitsSettingResultBean.class);
        row = GameCenterProfileLottteryHolder.create(activity, (ViewGroup) activity.getWindow().getDecorView());
        row.onBind(new GameCenterData(), 0);
    }

    @Test
    public void theTaskEntryListsTheDaysTasks() throws Exception {
        row.itemView.findViewById(MResource.getIdByName(activity, "R.id.leto_task_view")).performClick();
        final List<String> texts = new ArrayList<>();
        GameBridge.waitUntil(row.itemView, 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                texts.clear();
                // Only a GameDailyTaskDialog counts; any other latest dialog leaves texts empty
                // and the poll goes on.
                if (dialog instanceof GameDailyTaskDialog) {
                    ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
                    // The content is measured at 1080 by 1920 and laid out on every poll, so the
                    // list rows inside it exist and their texts can be read.
                    content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    content.layout(0, 0, 1080, 1920);
                    GameBridge.texts(content, texts);
                }
                // The wait needs only one task text; the assertion after it also demands the login
                // task.
                return texts.contains("观看一次视频");
            }
        });
        assertTrue(texts.toString(), texts.contains("观看一次视频") && texts.contains("登录领取金币"));
    }

    @Test
    public void theProfileOpensTheWithdrawScreen() {
        row.itemView.findViewById(MResource.getIdByName(activity, "R.id.leto_profile")).performClick();
        // The click only records the launch on the activity's shadow, and the captured component
        // must name WithdrawActivity.
        assertEquals(WithdrawActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
