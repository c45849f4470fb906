package com.pelnefen.game.base.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galrenex.leto.game.base.bean.LockScreenGameResultBean;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.login.LoginInteract;
import com.galrenex.leto.game.base.login.MgcLoginActivityTest;
import com.galrenex.leto.standin.AccountHandlers;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The base interactors against the stand-in server, for a user signed in by phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseInteractTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    /**
     * A plain activity built and resumed for each test; every interactor call below takes it as
     * its first argument.
     */
    private Activity host;
    /**
     * The answer slot written by each listener and polled by await; null means no answer yet, so a
     * callback that stores null is never noticed.
     */
    private final Object[] result = {null};

    private void await() throws InterruptedException {
        // Ten-second real-time deadline. Each pass runs main-looper tasks due within 100 ms of
        // virtual time, then sleeps 10 ms so a request running on another thread can progress.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("not in time", result[0] != null);
    }

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Requests the code for the number before the login is submitted with 1234.
        MgcLoginActivityTest.sendCode(host, "13700000001");
        LoginInteract.submitLogin(host, "13700000001", "1234", new LoginInteract.LoginListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                result[0] = bean;
            }

            // A failed login stores nothing, so await runs to its deadline and setUp fails with
            // "not in time".
            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
        await();
        // Cleared so the test's own await does not return at once on the login bean.
        result[0] = null;
    }

    @Test
    public void propertyOfTheSignedInUser() throws Exception {
        new PropertyInteract().loadMgcProperty(host, "13700000001", new PropertyInteract.CallBack() {
            @Override
            public void onSuccess(MgcPropertyResultBean data) {
                result[0] = data;
            }

            @Override
            public void onFail(String code, String msg) {
                result[0] = code;
            }
        });
        await();
        // If onFail stored a code string, this cast throws instead of comparing.
        assertEquals(1, ((MgcPropertyResultBean) result[0]).getTtProperty());
    }

    @Test
    public void verifyUserAnswersTheUserOfAToken() throws Exception {
        VerifyUserInteract.verifyUser(host, "token_13700000001", new VerifyUserInteract.verifyUserListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                result[0] = bean;
            }

            @Override
            public void onFail(String code, String msg) {
                result[0] = code;
            }

            @Override
            public void onFinish() {
            }
        });
        await();
        assertEquals("13700000001", ((LoginResultBean) result[0]).getMobile());
    }

    @Test
    public void lockScreenGamesAndDeviceReport() throws Exception {
        GetLockScreenGameInteract.getLockScreenGameList(host, "1", new GetLockScreenGameInteract.GetGameListListener() {
            @Override
            public void onSuccess(List<LockScreenGameResultBean> list) {
                result[0] = list;
            }

            @Override
            public void onFail(String code, String msg) {
                result[0] = code;
            }
        });
        await();
        // Needs at least one section, and that first section must hold at least one game.
        assertTrue(((List<LockScreenGameResultBean>) result[0]).get(0).getGameList().size() > 0);

        DeviceReportInteract.report(host, 1);
        long end = System.currentTimeMillis() + 10000;
        while (AccountHandlers.reports.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The first recorded report must carry the type passed as 1.
        assertEquals(1, AccountHandlers.reports.get(0).get("type").getAsInt());
    }
}
