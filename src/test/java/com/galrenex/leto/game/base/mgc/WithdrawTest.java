/*
 * Drives the withdraw flows end to end under Robolectric against GameBridge's test server. Each
 * test signs in an account and may save a bank card through MGCApiUtil. It adds coins through the
 * API and then follows the screens: each next screen is the activity the previous one started,
 * rebuilt from that same intent. Waits poll until asynchronous answers reach the views. Dialogs
 * are found as the latest showing MGCDialog whose message starts with an expected text. The static
 * exchange type and the host exchange hook that some tests change are reset after every test.
 */
package com.galrenex.leto.game.base.mgc;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.dialog.MGCDialog;
import com.galrenex.leto.game.base.mgc.dialog.MGCInfoDialog;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.ExchangeRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.ExchangeResult;
import com.galrenex.leto.game.base.mgc.thirdparty.IExchange;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A withdraw application from the withdraw screen a host opens (LetoAdApi.showWithdraw), then
 * listed in the history screen behind the screen's history button; a user without a bank card on
 * file fills in the bank account form first, a temporary account signs in first. When the config says exchange, the exchange screen
 * opens instead, or the host's own exchange, whose result is reported and listed. On a system too
 * old for the SDK a screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * The rule runs the test server around each test so the API calls made here get answers.
     */
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Activity game;
    private LetoAdApi api;

    /**
     * Without this reset, a test that sets the exchange type to 2 or installs a host exchange
     * would send every later test down the exchange path.
     */
    @After
    public void tearDown() {
        MGCSharedModel.coinExchageType = 1;
        LetoEvents.setThirdpartyExchange(null);
    }

    /**
     * Each test gets a fresh plain activity as the host, signed in with a fixed mobile number. The
     * click guard is cleared so the test's first click is not dropped because of clicks from the
     * previous test.
     */
    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.login(game, "13800000003");
        api = new LetoAdApi(game);
        GameBridge.resetClickGuard();
    }

    /**
     * Takes the intent the given activity started next and asserts it targets the expected class.
     * It then builds and sets up that class from the same intent, so the intent's extras reach the
     * screen as in a real start.
     */
    private <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Resource ids are looked up by name through MResource against the host activity.
     */
    private int id(String name) {
        return MResource.getIdByName(game, name);
    }

    private void addCoins(int coins) throws Exception {
        // A one-element array holds the callback's result because an anonymous class can only
        // capture final locals; waitUntil polls until the callback has filled it.
        final JSONObject[] added = {null};
        api.addCoin(coins, new LetoAdApi.ILetoAdApiCallback() {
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
    }

    /**
     * Callers must have added 3000 coins first, or the coin view never reads 3000 and the wait is
     * not met. The class asked for depends on the exchange type, since showWithdraw may start
     * either screen. Returning only once the coin view reads 3000 and the list holds 3 withdraw
     * points lets callers tap straight away.
     */
    private <T extends Activity> T openWithdraw(Class<T> type) throws Exception {
        api.showWithdraw();
        T withdraw = startNext(game, type);
        final TextView coin = withdraw.findViewById(id("R.id.leto_coin"));
        final RecyclerView points = withdraw.findViewById(id("R.id.leto_list"));
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "3000".equals(coin.getText().toString()) && points.getAdapter().getItemCount() == 3;
            }
        });
        return withdraw;
    }

    /**
     * Idling the main looper for a full second before the click moves the clock past the guard's
     * window.
     */
    private void tap(View view) {
        // a second tap within ClickGuard's half second would be dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Matching only the start of the message lets a caller check the head of a longer text. The
     * returned dialog is the same latest dialog the condition just accepted.
     */
    private Dialog waitForDialog(final String message) throws Exception {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof MGCDialog && dialog.isShowing()
                        && ((TextView) dialog.findViewById(id("R.id.leto_msg"))).getText().toString().startsWith(message);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * With a bank card already on file, withdrawing goes straight to the submitted dialog instead
     * of opening the bank account form.
     */
    private void saveBankCard() throws Exception {
        final String[] saved = {null};
        MGCApiUtil.setUserBankInfo(game, "张三", "6222000011112222", 1, new HttpCallbackDecode<Object>(game, null) {
            @Override
            public void onDataSuccess(Object data) {
                saved[0] = "ok";
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return saved[0] != null;
            }
        });
    }

    /** The texts of the newest history row: state and money. */
    private String historyRow(WithdrawHistoryActivity history) throws Exception {
        // Both the adapter's count and the laid-out child count must reach 2, so child 0 exists
        // when its state and money views are read below.
        final RecyclerView list = history.findViewById(id("R.id.leto_list"));
        GameBridge.waitUntil(list, 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2;
            }
        });
        return ((TextView) list.getChildAt(0).findViewById(id("R.id.leto_state"))).getText() + " "
                + ((TextView) list.getChildAt(0).findViewById(id("R.id.leto_money"))).getText();
    }

    /**
     * With a saved card and 3000 coins, the submit dialog's OK finishes the withdraw screen. The
     * history button then opens a list whose newest row shows the application as under review for
     * 3000 coins, shown as 0.3元.
     */
    @Test
    public void aWithdrawApplicationIsListedInTheHistory() throws Exception {
        saveBankCard();
        addCoins(3000);
        WithdrawActivity withdraw = openWithdraw(WithdrawActivity.class);

        // A plain click works here because setUp cleared the guard; the dialog's OK comes soon
        // after, so it goes through tap.
        withdraw.findViewById(id("R.id.leto_withdraw")).performClick();
        tap(waitForDialog("提现申请已提交，请等待审核").findViewById(id("R.id.leto_ok")));
        assertTrue(withdraw.isFinishing());

        withdraw.findViewById(id("R.id.leto_history")).performClick();
        assertEquals("审核中 0.3元", historyRow(startNext(withdraw, WithdrawHistoryActivity.class)));
    }

    @Test
    public void theExchangeScreenOpensWhenTheConfigSaysExchange() throws Exception {
        saveBankCard();
        addCoins(3000);
        // Exchange type 2 makes showWithdraw start ExchangeActivity instead of WithdrawActivity;
        // the submit and history steps that follow are the same as for a withdraw.
        MGCSharedModel.coinExchageType = 2;
        ExchangeActivity exchange = openWithdraw(ExchangeActivity.class);

        exchange.findViewById(id("R.id.leto_withdraw")).performClick();
        tap(waitForDialog("提现申请已提交，请等待审核").findViewById(id("R.id.leto_ok")));
        assertTrue(exchange.isFinishing());

        exchange.findViewById(id("R.id.leto_history")).performClick();
        assertEquals("审核中 0.3元", historyRow(startNext(exchange, WithdrawHistoryActivity.class)));
    }

    /**
     * With exchange type 2 and a host exchange installed, showWithdraw hands a request to the host
     * instead of starting any screen. The result the host reports back, 1元 for 3000 coins, then
     * appears in the history as 1.0元 under review.
     */
    @Test
    public void aHostsOwnExchangeIsReportedToTheHistory() throws Exception {
        addCoins(3000);
        MGCSharedModel.coinExchageType = 2;
        final ExchangeRequest[] asked = {null};
        LetoEvents.setThirdpartyExchange(new IExchange() {
            @Override
            public void requestExchange(Context context, ExchangeRequest request) {
                asked[0] = request;
            }
        });
        api.showWithdraw();
        // The request is read at the next step without waiting, so this test relies on the hook
        // being called before showWithdraw returns.
        assertNull(shadowOf(game).getNextStartedActivity());

        ExchangeResult result = new ExchangeResult();
        result.setAmount(1);
        result.setCoin(3000);
        result.setSymbol("元");
        asked[0].notifyExchangeResult(game, result);
        WithdrawHistoryActivity.start(game);
        assertEquals("审核中 1.0元", historyRow(startNext(game, WithdrawHistoryActivity.class)));
    }

    /**
     * No card is saved here, so the withdraw button leads to the bank account form. The form is
     * started only after an asynchronous check, hence the wait on the next started activity.
     */
    @Test
    public void aFirstWithdrawTakesTheBankAccountFormFirst() throws Exception {
        addCoins(3000);
        final WithdrawActivity withdraw = openWithdraw(WithdrawActivity.class);
        withdraw.findViewById(id("R.id.leto_withdraw")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return shadowOf(withdraw).peekNextStartedActivity() != null;
            }
        });
        BankAccountActivity form = startNext(withdraw, BankAccountActivity.class);
        final RecyclerView banks = form.findViewById(id("R.id.leto_list"));
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return banks.getAdapter().getItemCount() == 3;
            }
        });

        // each field is asked for in turn
        tap(form.findViewById(id("R.id.leto_withdraw")));
        // With every field still empty, the name prompt comes first; after the name and card
        // number are typed, the next submit stops at the bank prompt.
        tap(waitForDialog("请输入真实姓名").findViewById(id("R.id.leto_ok")));
        ((EditText) form.findViewById(id("R.id.leto_name"))).setText("张三");
        ((EditText) form.findViewById(id("R.id.leto_card_no"))).setText("6222000011112222");
        tap(form.findViewById(id("R.id.leto_withdraw")));
        tap(waitForDialog("请选择开户银行").findViewById(id("R.id.leto_ok")));

        // The bank bar shows the list of 3 banks. Row 1 is picked and confirmed with the form's
        // OK, and the chosen bank's name then shows on the form.
        tap(form.findViewById(id("R.id.leto_bank_bar")));
        GameBridge.waitUntil(banks, 600, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.getChildCount() == 3;
            }
        });
        tap(banks.getChildAt(1));
        tap(form.findViewById(id("R.id.leto_ok")));
        assertEquals("中国建设银行", ((TextView) form.findViewById(id("R.id.leto_bank"))).getText().toString());

        tap(form.findViewById(id("R.id.leto_withdraw")));
        // The confirm dialog lists the name, card number, bank and the 0.3元 amount together, and
        // the whole text is matched as a prefix.
        Dialog confirm = waitForDialog("姓名: 张三\n卡号: 6222000011112222\n银行: 中国建设银行\n提现金额: 0.3元");
        tap(confirm.findViewById(id("R.id.leto_ok")));
        tap(waitForDialog("提现申请已提交，请等待审核").findViewById(id("R.id.leto_ok")));
        assertTrue(form.isFinishing());

        // the saved account fills the form the next time
        BankAccountActivity.start(game);
        final BankAccountActivity again = startNext(game, BankAccountActivity.class);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "中国建设银行".equals(((TextView) again.findViewById(id("R.id.leto_bank"))).getText().toString());
            }
        });
        assertEquals("张三", ((EditText) again.findViewById(id("R.id.leto_name"))).getText().toString());
    }

    /**
     * SDK_INT is set to Jelly Bean MR2 through reflection only while the history screen is
     * created. The finally block restores it even if create throws, so later tests see the real
     * value. The info dialog's right button then finishes the screen.
     */
    @Test
    public void aScreenOnATooOldSystemAsksForAnUpgradeAndCloses() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        WithdrawHistoryActivity history;
        try {
            history = Robolectric.buildActivity(WithdrawHistoryActivity.class).create().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof MGCInfoDialog);
        assertEquals("手机版本过低，建议升级系统", ((TextView) info.findViewById(id("R.id.leto_message"))).getText().toString());
        ((TextView) info.findViewById(id("R.id.leto_btn_right"))).performClick();
        assertTrue(history.isFinishing());
    }

    /**
     * recreate goes through a configuration change, as when the screen turns. Each screen must
     * still hold exactly one fragment afterwards, not a second copy added on top of the restored
     * one.
     */
    @Test
    public void aTurnedScreenShowsItsPageOnce() {
        assertEquals(1, Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().recreate().get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, Robolectric.buildActivity(BankAccountActivity.class).setup().recreate().get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * An account id not in mobile form makes withdraw open the sign-in dialog instead of
     * submitting. The send button's text ending in seconds shows that the code request went out
     * and its countdown is running. After signing in, the stored mobile is the new number.
     */
    @Test
    public void aTemporaryAccountSignsInFirstAndWithdrawsWithItsCoins() throws Exception {
        AdState.login(game, "mgc_1001");
        addCoins(3000);
        WithdrawActivity withdraw = openWithdraw(WithdrawActivity.class);
        withdraw.findViewById(id("R.id.leto_withdraw")).performClick();

        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(id("R.id.leto_et_loginAccount"))).setText("13800000006");
        final TextView send = login.findViewById(id("R.id.leto_btn_send_sms_code"));
        send.performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return send.getText().toString().endsWith("秒");
            }
        });
        ((EditText) login.findViewById(id("R.id.leto_et_sms_code"))).setText("1234");
        login.findViewById(id("R.id.leto_btn_loginSubmit")).performClick();
        // the signed-in account has no coins of its own yet
        waitForDialog("金币不足，无法提现");
        assertEquals("13800000006", LoginManager.getMobile(game));
    }
}
