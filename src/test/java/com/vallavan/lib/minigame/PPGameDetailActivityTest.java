/*
 * Binds a PPGameHolder, inside a bare host activity, to a game parsed from JSON, and clicks the
 * row. It then builds PPGameDetailActivity from the intent the host's shadow captured and waits
 * until the page's list holds two rows. Finally it checks the page title and the registration
 * views in the second row.
 */
package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;
import com.google.gson.Gson;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.minigame.bean.PPGame;
import com.vallavan.lib.minigame.view.holder.PPGameHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A PP game row opens the game's page with its info header and description card.
 */
@RunWith(RobolectricTestRunner.class)
public class PPGameDetailActivityTest {

    @Test
    public void theRowOpensTheGamesPage() throws Exception {
        GameBridge.resetClickGuard();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PPGameHolder row = PPGameHolder.create(host, new FrameLayout(host), null);
        // game_id is a JSON string, and the click must pass it on unchanged as the "game_id"
        // extra. amount and round are plain display strings.
        row.onBind(new Gson().fromJson("{\"game_id\":\"2001\",\"name\":\"捕鱼达人\",\"amount\":\"100元\",\"round\":\"第1期\"}", PPGame.class), 0);
        assertEquals("捕鱼达人", ((TextView) row.itemView.findViewById(MResource.getIdByName(host, "R.id.leto_name"))).getText().toString());
        row.itemView.performClick();

        // The host's shadow records the launch instead of running it, so the page is built from
        // this intent by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("2001", intent.getStringExtra("game_id"));
        final PPGameDetailActivity page = Robolectric.buildActivity(PPGameDetailActivity.class, intent).setup().get();
        final RecyclerView list = page.findViewById(MResource.getIdByName(page, "R.id.leto_recyclerView"));
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly two rows are awaited, and row 1 holds the registration views checked
                // below.
                return list.getChildCount() == 2;
            }
        });
        assertEquals("游戏详情", ((TextView) page.findViewById(MResource.getIdByName(page, "R.id.leto_title"))).getText().toString());
        // For a player with no registration, the not-registered view shows and the own-info view
        // is gone.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(MResource.getIdByName(page, "R.id.leto_not_registered")).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(MResource.getIdByName(page, "R.id.leto_your_info")).getVisibility());
    }
}
