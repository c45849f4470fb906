/*
 * Checks the anti-addiction prompts shown in a game container started after LetoCore.init, against
 * FcmHandlers served by a StandInServer rule. Helpers sign a user in by saving a LoginResultBean,
 * and move the minors' play window away from the present time through FcmHandlers' static start
 * and end times. Other helpers advance the main looper's clock one second at a time until the
 * AntiAddictionDialog fragment appears. verifyRealName fills in that dialog's form and waits for
 * it to close with certification status 1. tearDown restores the window to 08:00 to 22:00, because
 * the times are static and would otherwise carry into later tests.
 */
package com.pelnefen.game.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.standin.FcmHandlers;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Anti-addiction as it runs from the SDK's init and a game's start, against the stand-in's rule
 * (1.5 h or 3 h a day for minors) and its ID-card check.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmManagerTest {
    /**
     * As a rule, it starts the server and points the SDK at it before setUp runs, and stops it
     * after each test.
     */
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Application app;
    private LetoActivity game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LetoCore.init(app);
    }

    @After
    public void tearDown() {
        FcmHandlers.startTime = "08:00:00";
        FcmHandlers.endTime = "22:00:00";
    }

    /**
     * Saves a user with only a mobile number set as the logged-in user. Each test signs in with a
     * different number.
     */
    private void signIn(String mobile) {
        LoginResultBean user = new LoginResultBean();
        user.setMobile(mobile);
        LoginManager.saveLoginInfo(app, user);
    }

    /** Minors' hours that leave out the present time. */
    private void playHoursExcludeNow() {
        // The window opens two hours from now and closes three hours from now. At 14:05:00, for
        // example, it runs from 16:05:00 to 17:05:00. Near midnight the formatted times wrap: at
        // 22:30:00 the window is 00:30:00 to 01:30:00.
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        FcmHandlers.startTime = format.format(new Date(now + 2 * 3600000L));
        FcmHandlers.endTime = format.format(new Date(now + 3 * 3600000L));
    }

    private void startGame() {
        // Starts game 1001's container the way a host does. The anti-addiction check runs from
        // this start.
        game = new GameBridge(LetoScene.DEFAULT).container;
    }

    private AntiAddictionDialog dialog() {
        // Null until the dialog fragment has been added under its tag.
        return (AntiAddictionDialog) game.getFragmentManager().findFragmentByTag(AntiAddictionDialog.TAG);
    }

    /** Plays second by second (the replies come on the way) until the dialog shows. */
    private AntiAddictionDialog playUntilDialog() throws InterruptedException {
        // Each pass moves the looper's clock one second and sleeps 10 ms of real time, so replies
        // from the server's thread can arrive. After at most 300 passes (five simulated minutes)
        // it returns whatever is shown, possibly null.
        for (int i = 0; i < 300 && dialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        return dialog();
    }

    private String text(AntiAddictionDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** Fills in and submits the real-name form of the dialog shown, as the user does. */
    private void verifyRealName(String idCard) throws InterruptedException {
        AntiAddictionDialog dialog = playUntilDialog();
        // The dialog must be the real-name form, with its ID-card field visible.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.leto_fcm_idcard).getVisibility());
        ((EditText) dialog.getView().findViewById(R.id.leto_fcm_name)).setText("张三");
        ((EditText) dialog.getView().findViewById(R.id.leto_fcm_idcard)).setText(idCard);
        dialog.getView().findViewById(R.id.leto_fcm_ok).performClick();
        // The dialog closes on the check's reply; the rule and certification are fetched anew.
        for (int i = 0; i < 300 && (dialog() != null || i < 100); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(dialog());
        assertEquals(1, LetoComponent.getCertifictionStatus(app));
    }

    @Test
    public void guestPlaysAnHourOnTrialThenIsAskedForAPhone() throws Exception {
        startGame();
        // Runs until tryPlayTime becomes nonzero, so the trial hour is counted from the point
        // where the counter started.
        for (int i = 0; i < 300 && FcmSpUtil.tryPlayTime() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        // Fifty-eight minutes on top of the seconds already run stays short of the hour, so no
        // dialog may show yet. playUntilDialog then crosses the hour one second at a time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(58));
        assertNull(dialog());

        AntiAddictionDialog dialog = playUntilDialog();
        assertEquals(app.getString(R.string.leto_fcm_phone), text(dialog, R.id.leto_fcm_msg));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.leto_fcm_idcard).getVisibility());
        // The recorded trial time must be one hour, give or take 2000 ms, which covers the
        // one-second steps on either side.
        assertEquals(3600000L, FcmSpUtil.tryPlayTime(), 2000);
    }

    @Test
    public void minorOutsideThePlayHoursSeesTheContentDialog() throws Exception {
        signIn("13800000011");
        playHoursExcludeNow();
        startGame();
        // The ID number is built from a fixed prefix, a birth year twelve years before the current
        // one and a fixed tail, so the holder is a minor.
        verifyRealName("110101" + (Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - 12) + "01011234");

        AntiAddictionDialog dialog = playUntilDialog();
        assertEquals(app.getString(R.string.leto_fcm_content_time), text(dialog, R.id.leto_fcm_msg));
        dialog.getView().findViewById(R.id.leto_fcm_ok).performClick();
        // Confirming the content-time dialog finishes the game's activity.
        assertEquals(true, game.isFinishing());
    }

    @Test
    public void minorPastTodaysAllowanceSeesTheContentDialog() throws Exception {
        signIn("13800000012");
        playHoursExcludeNow();
        startGame();
        verifyRealName("110101" + (Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - 12) + "01011234");
        // Once verified, the window is widened to the whole day, so only today's allowance can
        // bring up the dialog.
        FcmHandlers.startTime = "00:00:00";
        FcmHandlers.endTime = "23:59:59";
        // Three hours already played today reaches both the 1.5-hour and the 3-hour allowances,
        // whichever of the two applies today.
        FcmSpUtil.todayPlayFor(3 * 3600000L);
        // The game is finished and started again, so the check runs anew with the recorded time.
        game.finish();

        startGame();
        String msg = text(playUntilDialog(), R.id.leto_fcm_msg);
        // Either the workday or the holiday message passes, because which one shows depends on the
        // day the test runs.
        assertEquals(true, msg.equals(app.getString(R.string.leto_fcm_content_workday))
                || msg.equals(app.getString(R.string.leto_fcm_content_holiday)));
    }

    @Test
    public void adultSeesNothing() throws Exception {
        signIn("13800000013");
        playHoursExcludeNow();
        startGame();
        // A birth year of 1990 makes the holder an adult.
        verifyRealName("110101199001011234");

        // Half an hour of play, with the window excluding the present time, must still show no
        // dialog for an adult.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertNull(dialog());
    }
}
