package com.pelnefen.game.cgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.login.LoginManager;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * LetoCGC as the host starts it (LetoComponent) and the competitive games use it: the Yike user of
 * the signed-in account, the players matched for a game and the recent games.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoCGCTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        startLetoCGC();
    }

    /** LetoCGC is made once a process with the application; Robolectric gives each test a new one. */
    static void startLetoCGC() throws Exception {
        Field inst = LetoCGC.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        inst.set(null, null);
        LetoComponent.supportCGC();
        LetoComponent.initLetoCGC(RuntimeEnvironment.getApplication());
    }

    private void signIn(String mobile) {
        LoginResultBean user = new LoginResultBean();
        user.setMobile(mobile);
        LoginManager.saveLoginInfo(host, user);
    }

    @Test
    public void theSignedInUserIsFoundOrCreatedOnTheYikeServer() throws Exception {
        signIn("13800000021");
        GameBridge bridge = new GameBridge(LetoScene.COMPETITIVE_GAME_CENTER);
        // the game's first Yike call creates the user (compete/user) before it is sent
        assertEquals(0, bridge.call("updateYikeCoinOne", "{\"salt\":\"salt\",\"delta\":5}").getInt("errCode"));
        assertEquals("13800000021", LetoCGC.getMgcUserId());
        assertEquals("guid1", LetoCGC.getCGCGuid());
        assertEquals("token1", LetoCGC.getYikeToken());
        assertEquals("13800000021", LetoCGC.getMyName());

        // another account signs in: its own Yike user
        signIn("13800000022");
        bridge.call("updateYikeCoinOne", "{\"salt\":\"salt\",\"delta\":5}");
        assertEquals("guid2", LetoCGC.getCGCGuid());
        // and back: the first user is found, not created again
        signIn("13800000021");
        bridge.call("updateYikeCoinOne", "{\"salt\":\"salt\",\"delta\":5}");
        assertEquals("guid1", LetoCGC.getCGCGuid());
    }

    @Test
    public void matchedPlayersAreVersionedAndSortedByScore() {
        int version = LetoCGC.getPlayersVersion();
        LetoCGC.setMatchedPlayer("1002", "[{\"guid\":\"b\",\"score\":200},{\"guid\":\"a\",\"score\":100},{\"guid\":\"c\",\"score\":200}]");
        assertTrue(LetoCGC.isPlayersUpdated(version));
        assertFalse(LetoCGC.isPlayersUpdated(LetoCGC.getPlayersVersion()));
        assertEquals("1002", LetoCGC.getLastMatchedGameId());
        List<YikePlayer> sorted = LetoCGC.getSortedMatchedPlayers();
        // rising score, ties in stored order
        assertEquals("a", sorted.get(0).getGuid());
        assertEquals("b", sorted.get(1).getGuid());
        assertEquals("c", sorted.get(2).getGuid());
        // no game id: nothing saved
        LetoCGC.setMatchedPlayer(null, "[]");
        assertEquals(3, LetoCGC.getLastMatchedPlayers().size());
    }

    @Test
    public void aGamePlayedAgainMovesToTheFrontOfTheRecentGames() {
        GameCenterData_Game first = new GameCenterData_Game();
        first.setId(1001);
        GameCenterData_Game second = new GameCenterData_Game();
        second.setId(1002);
        LetoCGC.saveRecentGame(host, first);
        LetoCGC.saveRecentGame(host, second);
        LetoCGC.saveRecentGame(host, first);
        List<GameCenterData_Game> recent = LetoCGC.loadRecentGames(host);
        assertEquals(2, recent.size());
        assertEquals(1001, recent.get(0).getId());
        assertEquals(1002, recent.get(1).getId());
    }

    @Test
    public void extraInitIsDoneAtOnceOutsideTheYikeApp() {
        assertFalse(LetoCGC.isYikeApp());
        assertEquals(2, LetoComponent.extraInitLetoCGC(host));
    }
}
