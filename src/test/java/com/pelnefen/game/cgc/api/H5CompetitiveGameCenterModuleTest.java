package com.pelnefen.game.cgc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoWebContainerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The competitive game center page (an H5 game in the container) calling its JS APIs through the
 * container's bridge: the game list and version from the SDK API stand-in, its sub pages, reload,
 * close and the location permission.
 */
@RunWith(RobolectricTestRunner.class)
public class H5CompetitiveGameCenterModuleTest {
    /**
     * Nulled by a test that stops the server early, so tearDown skips it.
     */
    private StandInServer server;
    private GameBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = GameBridge.serve();
        bridge = new GameBridge(LetoScene.COMPETITIVE_GAME_CENTER);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theGameListIsFetchedAndKeptForTheNextVisit() throws Exception {
        // nothing kept yet
        JSONObject local = bridge.call("getLocalCompetitiveGameCenterData", "{}");
        assertEquals(0, local.getInt("errCode"));
        // There is no gameCenterData key until a fetch has succeeded.
        assertFalse(local.has("gameCenterData"));

        JSONObject list = bridge.call("getCompetitiveGameCenterData", "{}");
        JSONObject section = list.getJSONArray("gameCenterData").getJSONObject(0);
        assertEquals("竞技场", section.getString("name"));
        // the sample games
        assertEquals(1001, section.getJSONArray("gameList").getJSONObject(0).getInt("id"));
        assertEquals("消消乐", section.getJSONArray("gameList").getJSONObject(0).getString("name"));

        // The kept copy must equal the fetched answer in full, compared as JSON text.
        assertEquals(list.toString(), bridge.call("getLocalCompetitiveGameCenterData", "{}").toString());
        assertEquals("1", bridge.call("getCompetitiveGameCenterVersion", "{}").getString("gameCenterVersion"));
    }

    @Test
    public void withoutTheServerBothRequestsAnswerCode1() throws Exception {
        server.stop();
        // Nulled so tearDown does not stop it again.
        server = null;
        assertEquals(1, bridge.call("getCompetitiveGameCenterData", "{}").getInt("errCode"));
        assertEquals(1, bridge.call("getCompetitiveGameCenterVersion", "{}").getInt("errCode"));
    }

    @Test
    public void subPagesReloadCloseAndLocation() throws Exception {
        // opens a web page with the query in its URL and the title bar's color; no answer
        assertNull(bridge.call("popupWebview", "{\"url\":\"http://page.example/rules\",\"query\":{\"from\":\"cgc\"},\"title\":\"规则\",\"statusBarStyle\":2}"));
        Intent page = shadowOf(bridge.container).getNextStartedActivity();
        assertEquals(LetoWebContainerActivity.class.getName(), page.getComponent().getClassName());
        // The query object is appended to the URL as parameters.
        assertEquals("http://page.example/rules?from=cgc", page.getStringExtra("url"));
        assertEquals("规则", page.getStringExtra("title"));
        // statusBarStyle 2 gives this orange title bar; without a style the title bar is white, as
        // the second call shows.
        assertEquals("#ff7f00", page.getStringExtra("title_color"));
        // The sub page opens in portrait.
        assertEquals("portrait", page.getStringExtra("orientation"));
        bridge.call("popupWebview", "{\"url\":\"http://page.example/rules\"}");
        page = shadowOf(bridge.container).getNextStartedActivity();
        assertEquals("http://page.example/rules", page.getStringExtra("url"));
        assertEquals("#ffffff", page.getStringExtra("title_color"));

        // The application holds no location permission before the grant, so the answer is false.
        assertFalse(bridge.call("hasLocationPermission", "{}").getBoolean("result"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coarse location alone is enough for true.
        assertTrue(bridge.call("hasLocationPermission", "{}").getBoolean("result"));

        bridge.call("reloadWebview", "{\"url\":\"http://page.example/center\"}");
        // The given URL is loaded into the container's own web view.
        assertEquals("http://page.example/center", shadowOf(bridge.container.getWebView()).getLastLoadedUrl());

        bridge.call("closeWebview", "{}");
        // closeWebview finishes the container activity.
        assertTrue(bridge.container.isFinishing());
    }
}
