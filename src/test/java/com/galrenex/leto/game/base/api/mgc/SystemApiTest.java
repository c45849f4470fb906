/*
 * Checks what the app, device and config handlers answer when called on a GameBridge built for the
 * default scene. The server rule runs around each test. The device's answers are shaped beforehand
 * through Robolectric's build and system-property shadows, and the host user is stored through
 * GameUtil before the bridge is made.
 */
package com.galrenex.leto.game.base.api.mgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.vallavan.lib.leto.main.GameBridge;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * What a game asks of the app and the device (SystemApiModule) and of its own config
 * (AppConfigModule) through the container's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemApiTest {
    @Rule
    public final ExternalResource server = GameBridge.server();

    @Test
    public void theGameReadsTheAppTheHostUserAndTheDevice() throws Exception {
        // Stored before the bridge is built, so getThirdUserInfo answers this guid as its userId.
        GameUtil.setThirdUserInfo(RuntimeEnvironment.getApplication(), new ThirdUser("guid-7", "token-7"));
        // The brand and the property set here are what the two vendor checks and getSystemProperty
        // are asserted against below.
        ShadowBuild.setBrand("HONOR");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0");
        GameBridge game = new GameBridge(LetoScene.DEFAULT);

        JSONObject app = game.call("getAppInfo", "{}");
        assertEquals("1001", app.getString("appId"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), app.getString("packageName"));
        assertEquals("guid-7", game.call("getThirdUserInfo", "{}").getString("userId"));
        assertTrue(game.call("isHuawei", "{}").getBoolean("result"));
        assertFalse(game.call("isXiaomi", "{}").getBoolean("result"));
        assertEquals("EmotionUI_10.0", game.call("getSystemProperty", "{\"key\":\"ro.build.version.emui\"}").getString("value"));
        // A key with no value answers an empty string, not an error.
        assertEquals("", game.call("getSystemProperty", "{\"key\":\"ro.no.such\"}").getString("value"));
        assertEquals(0, game.call("setSDKSettings", "{\"disableLandingPage\":true}").getInt("errCode"));
    }

    @Test
    public void theGameReadsAndSetsItsConfig() throws Exception {
        GameBridge game = new GameBridge(LetoScene.DEFAULT);
        JSONObject versions = game.call("getLetoVersions", "{}");
        assertEquals("3.3.0", versions.getString("framework_version"));
        assertEquals("3.9.6", versions.getString("leto_version"));

        assertEquals("消消乐", game.call("getGameInfo", "{\"gameId\":\"1001\"}").getString("name"));
        // A game id the server does not know answers errCode 1 instead of a game.
        assertEquals(1, game.call("getGameInfo", "{\"gameId\":\"9999\"}").getInt("errCode"));

        // setAppId changes what later getAppInfo calls on the same bridge answer.
        assertEquals(0, game.call("setAppId", "{\"appId\":\"2002\"}").getInt("errCode"));
        assertEquals("2002", game.call("getAppInfo", "{}").getString("appId"));
    }
}
