package com.pelnefen.game.cgc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoScene;
import com.vallavan.lib.leto.main.GameBridge;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Security;

/**
 * The Yike helpers a competitive game calls (yikeEncryptParams, updateYikeCoinOne) through the
 * container's bridge, against the Yike stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YikeModuleTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private GameBridge bridge;

    @Before
    public void setUp() throws Exception {
        // The host's crypto provider: Android's has "RSA/None/PKCS1Padding", the JVM's does not.
        Security.addProvider(new BouncyCastleProvider());
        LetoComponent.supportCGC();
        LetoComponent.initLetoCGC(RuntimeEnvironment.getApplication());
        bridge = new GameBridge(LetoScene.COMPETITIVE_GAME_CENTER);
    }

    @Test
    public void paramsAreEncryptedForTheYikePageAndCoinOneIsUpdated() throws Exception {
        JSONObject encrypted = bridge.call("yikeEncryptParams", "{\"plain\":\"{\\\"score\\\":250}\"}");
        assertEquals(0, encrypted.getInt("errCode"));
        // one 1024-bit RSA block, in hex
        assertTrue(encrypted.getString("result").matches("[0-9A-F]{256}"));
        assertEquals(0, bridge.call("updateYikeCoinOne", "{\"salt\":\"salt\",\"delta\":-20}").getInt("errCode"));
    }
}
