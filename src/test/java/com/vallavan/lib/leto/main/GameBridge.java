package com.vallavan.lib.leto.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.leto.LetoLauncher;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Game 1001 started in the container as a host starts it; its JS APIs are called through the
 * bridge as the game's script calls them. Also the set-up the tests share.
 */
public class GameBridge {
    public final ActivityController<LetoActivity> controller;
    public final LetoActivity container;
    private int callbackId;

    public GameBridge(LetoScene scene) {
        this(startGame(scene));
    }

    /** The container started with the intent a launcher gave. */
    public GameBridge(Intent game) {
        controller = Robolectric.buildActivity(LetoActivity.class, game).setup();
        container = controller.get();
    }

    private static Intent startGame(LetoScene scene) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameModel game = new GameModel();
        game.setId(1001);
        game.setDeviceOrientation("portrait");
        LetoLauncher.startGame(host, "", "", "1001", "", false, game, scene, "key", 0, 0);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Calls the API as the page does and returns the result the page gets back, or null when
     * none comes.
     */
    public JSONObject call(String event, String params) throws Exception {
        int id = ++callbackId;
        ShadowWebView webView = shadowOf(container.getWebView());
        ((LetoActivity.JsBridge) webView.getJavascriptInterface("WeixinJSCore")).invokeHandler(event, params, id);
        String prefix = "WeixinJSBridge.invokeCallbackHandler(" + id + ",";
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = webView.getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                return new JSONObject(script.substring(prefix.length(), script.length() - 1));
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Starts the stand-in server and points the SDK at it. */
    public static StandInServer serve() throws Exception {
        StandInServer server = StandInServer.start();
        SdkApi.updateServer(RuntimeEnvironment.getApplication(), ServerConfig.NORMAL);
        return server;
    }

    /** The stand-in server as a rule: started with the SDK pointed at it before each test, stopped after. */
    public static ExternalResource server() {
        return new ExternalResource() {
            private StandInServer server;

            @Override
            protected void before() throws Throwable {
                server = serve();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Adds the texts of the view and the views in it to the list. */
    public static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The first view in the tree that shows the text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * ClickGuard's pause is kept in a static while Robolectric's clock starts again with every
     * test, so a tap in an earlier test would swallow this test's tap.
     */
    public static void resetClickGuard() throws Exception {
        Field guard = ClickGuard.class.getDeclaredField("_guardedUntil");
        guard.setAccessible(true);
        guard.setLong(null, 0);
    }

    /** Runs the main looper and lays the list out until the condition holds (10 s at most). */
    public static void waitUntil(View list, int height, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, height);
            Thread.sleep(10);
        } while (!condition.call() && System.currentTimeMillis() < end);
    }
}
