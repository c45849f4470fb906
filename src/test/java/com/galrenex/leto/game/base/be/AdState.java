package com.galrenex.leto.game.base.be;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.sdk.LetoAdSdk;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Set-up the tests share: the ad layer's process-wide singletons cleared between tests (the manager
 * and the preloader's cache of ads loaded for an earlier test's screens), the ad layer brought up
 * against the stand-in server, and waits on the main looper.
 */
public class AdState {
    public interface Condition {
        boolean met();
    }

    /** The stand-in server as a rule (see GameBridge.server), with the ad state cleared before and after each test. */
    public static ExternalResource server() {
        return new ExternalResource() {
            private StandInServer server;

            @Override
            protected void before() throws Throwable {
                server = GameBridge.serve();
                reset();
            }

            @Override
            protected void after() {
                server.stop();
                try {
                    reset();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    public static void reset() throws Exception {
        AdManager.mInstance = null;
        Field preloader = AdPreloader.class.getDeclaredField("instance");
        preloader.setAccessible(true);
        preloader.set(null, null);
    }

    /** The support file provider keeps the app folders of the process's first test: a test that installs an APK clears them. */
    public static void clearFileProviderCache() throws Exception {
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Clears the ad state and inits as a host (LetoAdSdk) or the SDK (LetoAd) does, against the stand-in server. */
    public static void start(Context context, boolean host) throws Exception {
        AdControl.init(context);
        AdControl.reset(context);
        reset();
        if (host) {
            LetoAdSdk.init(context);
        } else {
            LetoAd.init(context);
        }
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return AdManager.getInstance().isInitSuccess();
            }
        });
    }

    public static void login(Context context, String mobile) {
        LoginResultBean user = new LoginResultBean();
        user.setMobile(mobile);
        LoginManager.saveLoginInfo(context, user);
    }

    public static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("not in time", condition.met());
    }

    public static void waitFor(final List<String> events, final String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(event + " not in time: " + events, events.contains(event));
    }

    /** The ad network stand-in's full-screen "广告" page. */
    public static Dialog adScreen() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
            if (dialog.isShowing() && content.getChildAt(0) instanceof TextView
                    && "广告".contentEquals(((TextView) content.getChildAt(0)).getText())) {
                return dialog;
            }
        }
        return null;
    }
}
