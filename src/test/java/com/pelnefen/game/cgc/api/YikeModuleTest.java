package com.pelnefen.game.cgc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.leto.LetoLauncher;
import com.vallavan.lib.leto.main.LetoActivity;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.security.Security;

/**
 * The Yike helpers a competitive game calls (yikeEncryptParams, updateYikeCoinOne) through the
 * container's bridge, against the Yike stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YikeModuleTest {
    private StandInServer server;
    private LetoActivity container;
    private int callbackId;

    @Before
    public void setUp() throws Exception {
        // The host's crypto provider: Android's has "RSA/None/PKCS1Padding", the JVM's does not.
        Security.addProvider(new BouncyCastleProvider());
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkApi.updateServer(app, ServerConfig.NORMAL);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("MGC_APPID", "1");
        LetoComponent.supportCGC();
        LetoComponent.initLetoCGC(app);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameModel game = new GameModel();
        game.setId(1001);
        game.setDeviceOrientation("portrait");
        LetoLauncher.startGame(host, "", "", "1001", "", false, game, LetoScene.COMPETITIVE_GAME_CENTER, "key", 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        container = Robolectric.buildActivity(LetoActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject call(String event, String params) throws Exception {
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

    @Test
    public void paramsAreEncryptedForTheYikePageAndCoinOneIsUpdated() throws Exception {
        JSONObject encrypted = call("yikeEncryptParams", "{\"plain\":\"{\\\"score\\\":250}\"}");
        assertEquals(0, encrypted.getInt("errCode"));
        // one 1024-bit RSA block, in hex
        assertTrue(encrypted.getString("result").matches("[0-9A-F]{256}"));
        assertEquals(0, call("updateYikeCoinOne", "{\"salt\":\"salt\",\"delta\":-20}").getInt("errCode"));
    }
}
