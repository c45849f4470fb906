package com.pelnefen.game.cgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.utils.MResource;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The matchmaking screen a game center tile opens for a competitive game, matched by the Yike
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchmakingActivityTest {
    @Rule
    public final ExternalResource server = GameBridge.server();

    @Before
    public void setUp() throws Exception {
        // Resets and reinitialises the LetoCGC singleton, so players matched in earlier tests do
        // not count as this match.
        LetoCGCTest.startLetoCGC();
    }

    @Test
    public void matchedPlayersAreShownThenStartOpensTheGame() throws Exception {
        GameCenterData_Game game = new GameCenterData_Game();
        game.setId(1001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MatchmakingActivity.start(host, game);
        // The intent fired on the host is replayed into a real activity, so the extras it reads
        // are the ones start wrote.
        MatchmakingActivity activity = Robolectric.buildActivity(MatchmakingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView hint = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_hint"));
        Button start = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_start"));
        // Start stays disabled until matching completes.
        assertFalse(start.isEnabled());

        // Up to 300 passes with a 10 ms sleep each, about three seconds of real time, running
        // ready main-looper tasks until the matched players are stored.
        for (int i = 0; i < 300 && LetoCGC.getLastMatchedPlayers().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the players are revealed one by one within 3.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("匹配成功", hint.getText().toString());
        assertTrue(start.isEnabled());
        assertEquals("1001", LetoCGC.getLastMatchedGameId());
        assertEquals(10, LetoCGC.getLastMatchedPlayers().size());

        start.performClick();
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertEquals("1001", jump.getStringExtra("app_id"));
        // Compared as the enum ordinal, since the scene travels as an int extra.
        assertEquals(LetoScene.COMPETITIVE_GAME_CENTER.ordinal(), jump.getIntExtra("scene", -1));
        // The game that was started must lead the recent games.
        assertEquals(game, LetoCGC.loadRecentGames(activity).get(0));
    }
}
