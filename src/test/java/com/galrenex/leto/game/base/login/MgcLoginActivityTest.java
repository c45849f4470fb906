/*
 * Exercises phone and SMS-code login through MgcLoginActivity, fast login from a stored account,
 * and MgcLoginDialog, against a server that GameBridge.server() runs as a JUnit rule around each
 * test. Screens are opened by calling MgcLoginActivity.start on a plain host activity and then
 * building the activity from the intent the host recorded. Asynchronous steps are awaited with
 * waitUntil, which advances the main looper's clock so countdowns and posted callbacks can
 * progress. sendCode requests a code for a phone without going through the UI, and two tests use
 * it before logging in.
 */
package com.galrenex.leto.game.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.db.user.UserInfoStore;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The phone/SMS login: the login screen a host opens with MgcLoginActivity.start, its fast login
 * with a stored account, and the login dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MgcLoginActivityTest {
    /**
     * As a rule, the server is started before and stopped after every test with no explicit setup
     * or teardown.
     */
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Activity host;

    interface Condition {
        boolean met();
    }

    /**
     * Checks the condition, then idles the main looper for 100 ms of its clock and sleeps 10 ms of
     * real time, for up to 10 s of real time; the last check asserts rather than returning, so a
     * timeout fails the test.
     */
    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("not in time", condition.met());
    }

    /** Has the server send a login code to the phone, as the send button does. */
    public static void sendCode(Activity host, String mobile) throws InterruptedException {
        final boolean[] sent = {false};
        // Only onSmsSent sets the flag, so a failure leaves it false and the wait below times out
        // and fails.
        SmsCodeSender.sendCode(host, mobile, new SmsCodeSender.SmsCodeCallback() {
            @Override
            public void onSmsSent() {
                sent[0] = true;
            }

            @Override
            public void onSmsFailed(String errCode, String errMsg) {
            }

            @Override
            public void onSmsFinished() {
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return sent[0];
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * type is passed straight to MgcLoginActivity.start; the tests pass 1 to enter a phone and
     * code, and 0 when a stored account should sign in by itself.
     */
    private MgcLoginActivity open(int type) {
        MgcLoginActivity.start(host, type);
        // getNextStartedActivity returns the intent that start recorded on the host, so the screen
        // is built from exactly that intent.
        return Robolectric.buildActivity(MgcLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private <T extends View> T view(Activity activity, String name) {
        // Ids are resolved by name at runtime through MResource, e.g. "R.id.leto_et_sms_code".
        return activity.findViewById(MResource.getIdByName(activity, name));
    }

    @Test
    public void phoneAndCodeSignIn() throws Exception {
        final MgcLoginActivity login = open(1);
        EditText phone = view(login, "R.id.leto_et_loginAccount");
        EditText code = view(login, "R.id.leto_et_sms_code");
        final TextView send = view(login, "R.id.leto_btn_send_sms_code");
        phone.setText("13800000001");
        send.performClick();
        // The send button's text ending in 秒 shows that its countdown has started, and that is
        // taken as the sign the code was requested.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return send.getText().toString().endsWith("秒");
            }
        });
        // 1234 is the code the server accepts once a code has been sent to the phone, as the
        // dialog test shows.
        code.setText("1234");
        login.findViewById(MResource.getIdByName(login, "R.id.leto_btn_loginSubmit")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return login.isFinishing();
            }
        });
        // The stored mobile and token must then match the phone, the token being "token_" followed
        // by the number.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", LoginManager.getMobile(login));
        assertEquals("token_13800000001", LoginManager.getUserToken(login));
        assertTrue(LoginManager.isSignedIn(login));
    }

    @Test
    public void anEmptyCodeOrABadPhoneIsRefused() {
        MgcLoginActivity login = open(1);
        EditText phone = view(login, "R.id.leto_et_loginAccount");
        // On the second click both the code is empty and the phone is too short, yet the phone
        // message is shown, so the phone is checked before the code.
        phone.setText("13800000001");
        login.findViewById(MResource.getIdByName(login, "R.id.leto_btn_loginSubmit")).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        login.findViewById(MResource.getIdByName(login, "R.id.leto_btn_loginSubmit")).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aStoredAccountSignsInFast() throws Exception {
        final boolean[] done = {false};
        // A full code login runs first, so the server already knows this account before it is
        // stored locally.
        sendCode(host, "13800000002");
        LoginInteract.submitLogin(host, "13800000002", "1234", new LoginInteract.LoginListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
            }

            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });
        // The account is stored locally and the current login is cleared, so the type 0 screen can
        // only sign in from the stored account; the token checked afterwards comes from that
        // sign-in.
        UserInfoStore.getInstance(host).saveUserInfo("13800000002", "secret");
        LoginControl.clearLogin();

        final MgcLoginActivity login = open(0);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return login.isFinishing();
            }
        });
        assertEquals("token_13800000002", LoginControl.getUserToken());
    }

    @Test
    public void theDialogSignsInAndStaysOpenOnAWrongCode() throws Exception {
        final Object[] result = {null};
        MgcLoginListener listener = new MgcLoginListener() {
            @Override
            public void loginSuccess(LoginResultBean bean) {
                result[0] = bean;
            }

            @Override
            public void loginError(LoginErrorMsg error) {
                result[0] = error;
            }
        };
        // The dialog's views are looked up with the host as the context, because the ids are
        // resolved through it.
        Dialog dialog = new MgcLoginDialog().showLogin(host, listener);
        ((EditText) dialog.findViewById(MResource.getIdByName(host, "R.id.leto_et_loginAccount"))).setText("13800000003");
        EditText code = dialog.findViewById(MResource.getIdByName(host, "R.id.leto_et_sms_code"));
        // no code was sent to this phone yet
        code.setText("1234");
        dialog.findViewById(MResource.getIdByName(host, "R.id.leto_btn_loginSubmit")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return result[0] != null;
            }
        });
        // A code tried before any was sent to the phone is refused, and the dialog stays open for
        // a retry.
        assertEquals("验证码错误", ((LoginErrorMsg) result[0]).msg);
        assertTrue(dialog.isShowing());

        // Cleared so the next wait sees only the retry's outcome and not the earlier error.
        result[0] = null;
        sendCode(host, "13800000003");
        // The phone and code fields still hold their values, so the same tap now succeeds and the
        // dialog closes.
        dialog.findViewById(MResource.getIdByName(host, "R.id.leto_btn_loginSubmit")).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return result[0] != null;
            }
        });
        assertEquals("13800000003", ((LoginResultBean) result[0]).getMobile());
        assertFalse(dialog.isShowing());
    }
}
