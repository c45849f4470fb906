package com.vallavan.lib.minigame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game center's JS APIs (MGCApiProvider) called through the game container's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterModulesTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private GameBridge bridge;

    @Before
    public void setUp() throws Exception {
        bridge = new GameBridge(LetoScene.DEFAULT);
    }

    @Test
    public void theH5GameCenterKeepsItsData() throws Exception {
        String data = "{\"gameCenterData\":[{\"id\":1,\"name\":\"热门游戏\"}]}";
        assertEquals(0, bridge.call("saveGameCenterDataToLocal", data).getInt("errCode"));
        assertEquals(data, bridge.call("getLocalGameCenterData", "{}").toString());
    }

    @Test
    public void theLadderResultShowsTheReportedScore() throws Exception {
        assertEquals("1001", bridge.call("LadderResult_create", "{}").getString("appId"));
        assertEquals(0, bridge.call("LadderResult_show", "{\"score\":88}").getInt("errCode"));

        LetoActivity container = bridge.container;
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
