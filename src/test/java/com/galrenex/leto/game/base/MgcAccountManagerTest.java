/*
 * Exercises MgcAccountManager's account calls against the server from GameBridge.server, each test
 * on a fresh Robolectric Activity. Every call reports through a listener callback. Result, and its
 * subclasses Token and Status, record the outcome and set done, and await pumps the main looper
 * until done is true or 10 s have passed. Tests create each listener with an instance initializer
 * that starts the call, so the request is already issued when await begins waiting. Outcomes are
 * checked against what LoginManager, GameUtil and SdkConstant store afterwards.
 */
package com.galrenex.leto.game.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.bean.SigninStatusBean;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.listener.GetAppTokenListener;
import com.galrenex.leto.game.base.listener.ILetoSignInStatusListener;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The host account API: account sync, nickname sync, third-party game accounts and their errors.
 */
@RunWith(RobolectricTestRunner.class)
public class MgcAccountManagerTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Activity host;

    /** What a SyncUserInfoListener was given. */
    static class Result implements SyncUserInfoListener {
        /**
         * volatile because a callback may set it on another thread while await's loop reads it on
         * the test thread.
         */
        volatile boolean done;
        LoginResultBean bean;
        String error;

        @Override
        public void onSuccess(LoginResultBean loginResultBean) {
            bean = loginResultBean;
            done = true;
        }

        @Override
        public void onFail(String code, String msg) {
            // Code and message are joined with one space; for example, code "-1" gives "-1 "
            // followed by the message, as aBadPhoneFails compares.
            error = code + " " + msg;
            done = true;
        }
    }

    static Result await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 100 ms, so tasks posted with a delay run
            // too, not only those that are due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Fails with "not in time" after 10 s; otherwise returns the same object, so a caller can
        // read its fields straight away.
        assertTrue("not in time", result.done);
        return result;
    }

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void syncAccountStoresTheIdentityAndNicknameSyncChangesIt() throws Exception {
        // The double-brace initializer starts the sync while the Result is being built and passes
        // the Result itself as the listener.
        Result sync = await(new Result() {{ MgcAccountManager.syncAccount(host, "guid-1", "13900000001", true, this); }});
        assertNull(sync.error);
        // The mobile number and token that LoginManager stored must match the ones the server sent
        // back in the bean.
        assertEquals(sync.bean.getMobile(), LoginManager.getMobile(host));
        assertEquals(sync.bean.getUser_token(), LoginManager.getUserToken(host));
        assertEquals("guid-1", GameUtil.getThirdUserInfo(host).getGuid());
        assertTrue(LoginManager.isSignedIn(host));

        // Runs after the account sync, so the nickname change goes to the account that was just
        // signed in.
        Result nickname = await(new Result() {{ new MgcAccountManager().setUserNickName(host, "小明", this); }});
        assertNull(nickname.error);
        assertEquals("小明", LoginManager.getNickname(host));
    }

    /** A Result that takes the app token. */
    static class Token extends Result implements GetAppTokenListener {
        /**
         * Token overrides only the String onSuccess of GetAppTokenListener; onFail is inherited,
         * so an error still lands in error and sets done.
         */
        String token;

        @Override
        public void onSuccess(String data) {
            token = data;
            done = true;
        }
    }

    @Test
    public void theAppTokenComesBackToTheCaller() throws Exception {
        // The token passed in must come back unchanged, with no error.
        Token answer = (Token) await(new Token() {{ MgcAccountManager.getAppToken(host, "tok-1", this); }});
        assertNull(answer.error);
        assertEquals("tok-1", answer.token);
    }

    @Test
    public void aBadPhoneFails() throws Exception {
        // A five-digit number is refused with code -1, and the exact message text is fixed by this
        // comparison.
        Result sync = await(new Result() {{ MgcAccountManager.doSyncAccount(host, "guid-1", "12345", true, this); }});
        assertEquals("-1 请输入正确的手机号", sync.error);
    }

    @Test
    public void thirdGameAccountsRoundTrip() throws Exception {
        // A sync followed by a fetch with the same phone and type 1 must return the account "tg-7"
        // that was stored.
        assertNull(await(new Result() {{ MgcAccountManager.doSyncThirdGameAccount(host, "13900000002", 1, "tg-7", this); }}).error);
        assertEquals("tg-7", await(new Result() {{ MgcAccountManager.getThirdGameAccount(host, "13900000002", 1, this); }}).bean.getAccount());
    }

    @Test
    public void anExpiredSessionClearsTheTokenAndIsBroadcast() throws Exception {
        final boolean[] expired = {false};
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                expired[0] = true;
            }
        }, new IntentFilter("session_expired"));
        // A stale token makes the next authenticated call fail, which the test expects to
        // broadcast session_expired and clear SdkConstant.userToken.
        SdkConstant.userToken = "stale";
        // Its Result is never awaited; the loop below waits for the broadcast instead.
        new MgcAccountManager().setUserNickName(host, "小明", new Result());
        long end = System.currentTimeMillis() + 10000;
        while (!expired[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(expired[0]);
        assertNull(SdkConstant.userToken);
    }

    /** A SyncUserInfoListener-style Result that takes the sign-in status. */
    static class Status extends Result implements ILetoSignInStatusListener {
        /**
         * Starts at -1 so that "no answer yet" cannot be confused with status 0.
         */
        int status = -1;

        @Override
        public void onSuccess(SigninStatusBean data) {
            status = data.getStatus();
            done = true;
        }
    }

    @Test
    public void todaysSignInStatusFollowsASignIn() throws Exception {
        // Called only for its side effect before the status queries; the return value is ignored.
        LoginManager.getUserId(host);
        // The status is 0 before signing in, 1 as signin's answer, and still 1 when queried again
        // afterwards.
        assertEquals(0, ((Status) await(new Status() {{ MgcAccountManager.getTodaySignInStatus(host, this); }})).status);
        assertEquals(1, ((Status) await(new Status() {{ MgcAccountManager.signin(host, this); }})).status);
        assertEquals(1, ((Status) await(new Status() {{ MgcAccountManager.getTodaySignInStatus(host, this); }})).status);
    }
}
