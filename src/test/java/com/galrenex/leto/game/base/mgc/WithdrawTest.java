package com.galrenex.leto.game.base.mgc;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.mgc.dialog.MGCDialog;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;

import org.json.JSONObject;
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
 * A withdraw application from the withdraw screen a host opens (LetoAdApi.showWithdraw), then
 * listed in the history screen behind the screen's history button.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Activity game;
    private LetoAdApi api;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.login(game, "13800000003");
        api = new LetoAdApi(game);
        GameBridge.resetClickGuard();
    }

    private <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private int id(String name) {
        return MResource.getIdByName(game, name);
    }

    @Test
    public void aWithdrawApplicationIsListedInTheHistory() throws Exception {
        final JSONObject[] added = {null};
        api.addCoin(3000, new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                added[0] = data;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return added[0] != null;
            }
        });

        api.showWithdraw();
        WithdrawActivity withdraw = startNext(game, WithdrawActivity.class);
        final TextView coin = withdraw.findViewById(id("R.id.leto_coin"));
        final RecyclerView points = withdraw.findViewById(id("R.id.leto_list"));
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "3000".equals(coin.getText().toString()) && points.getAdapter().getItemCount() == 3;
            }
        });

        withdraw.findViewById(id("R.id.leto_withdraw")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof MGCDialog;
            }
        });
        Dialog submitted = ShadowDialog.getLatestDialog();
        assertEquals("提现申请已提交，请等待审核", ((TextView) submitted.findViewById(id("R.id.leto_msg"))).getText().toString());
        // a second tap within ClickGuard's half second would be dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        submitted.findViewById(id("R.id.leto_ok")).performClick();
        assertTrue(withdraw.isFinishing());

        withdraw.findViewById(id("R.id.leto_history")).performClick();
        WithdrawHistoryActivity history = startNext(withdraw, WithdrawHistoryActivity.class);
        final RecyclerView list = history.findViewById(id("R.id.leto_list"));
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView state = list.getChildAt(0).findViewById(id("R.id.leto_state"));
        assertEquals("审核中", state.getText().toString());
        assertEquals("0.3元", ((TextView) list.getChildAt(0).findViewById(id("R.id.leto_money"))).getText().toString());
    }
}
