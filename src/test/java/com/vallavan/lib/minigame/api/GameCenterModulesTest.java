package com.vallavan.lib.minigame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.leto.LetoLauncher;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The game center's JS APIs (MGCApiProvider) called through the game container's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterModulesTest {
    private StandInServer server;
    private LetoActivity container;
    private int callbackId;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkApi.updateServer(app, ServerConfig.NORMAL);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameModel game = new GameModel();
        game.setId(1001);
        game.setDeviceOrientation("portrait");
        LetoLauncher.startGame(host, "", "", "1001", "", false, game, LetoScene.DEFAULT, "key", 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        container = Robolectric.buildActivity(LetoActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Calls the API as the page does and returns what the page gets back (the raw text). */
    private String call(String event, String params) throws Exception {
        int id = ++callbackId;
        ShadowWebView webView = shadowOf(container.getWebView());
        ((LetoActivity.JsBridge) webView.getJavascriptInterface("WeixinJSCore")).invokeHandler(event, params, id);
        String prefix = "WeixinJSBridge.invokeCallbackHandler(" + id + ",";
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = webView.getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                return script.substring(prefix.length(), script.length() - 1);
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void theH5GameCenterKeepsItsData() throws Exception {
        String data = "{\"gameCenterData\":[{\"id\":1,\"name\":\"热门游戏\"}]}";
        assertEquals(0, new JSONObject(call("saveGameCenterDataToLocal", data)).getInt("errCode"));
        assertEquals(data, new JSONObject(call("getLocalGameCenterData", "{}")).toString());
    }

    @Test
    public void theLadderResultShowsTheReportedScore() throws Exception {
        assertEquals("1001", new JSONObject(call("LadderResult_create", "{}")).getString("appId"));
        assertEquals(0, new JSONObject(call("LadderResult_show", "{\"score\":88}")).getInt("errCode"));

        View score = null;
        for (int i = 0; i < 500 && score == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            score = container.getWindow().getDecorView().findViewById(MResource.getIdByName(container, "R.id.leto_score"));
            Thread.sleep(10);
        }
        assertNotNull(score);
        assertEquals("88", ((TextView) score).getText().toString());
    }
}
