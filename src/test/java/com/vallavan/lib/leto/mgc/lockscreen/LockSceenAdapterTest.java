/*
 * Checks that LockSceenAdapter renders one strip and opens a game from it. The strip bean is
 * parsed from JSON with Gson, and one outer row is created and bound by calling the adapter's
 * methods directly. The nested RecyclerView's own adapter is then driven the same way to get a
 * game tile. Clicking that tile must start LetoDownloadActivity with the game's id as the app_id
 * extra.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.LockScreenGameResultBean;
import com.galrenex.leto.game.base.utils.MResource;
import com.google.gson.Gson;
import com.vallavan.lib.leto.main.LetoDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A lock-screen strip of games: its title and games are shown, and a tapped game opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSceenAdapterTest {
    @Test
    public void aTappedGameOfTheStripOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockScreenGameResultBean strip = new Gson().fromJson(
                "{\"title\":\"热门游戏\",\"is_more\":1,\"gameList\":[{\"id\":1002,\"name\":\"跳一跳\"}]}", LockScreenGameResultBean.class);
        // The third constructor argument is null here; only position 0 of the one-element list is
        // bound, matching the single strip.
        LockSceenAdapter adapter = new LockSceenAdapter(activity, Collections.singletonList(strip), null);
        // The RecyclerView with a layout manager serves as the parent passed to
        // onCreateViewHolder; the holders made below are never attached to it, so no layout pass
        // runs.
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("热门游戏", ((TextView) row.itemView.findViewById(MResource.getIdByName(activity, "R.id.leto_title"))).getText().toString());

        RecyclerView games = row.itemView.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        // The inner list's adapter is read only after the outer row was bound, which is where the
        // strip's gameList reaches it; its position 0 is the game with id 1002.
        RecyclerView.Adapter gameAdapter = games.getAdapter();
        RecyclerView.ViewHolder game = gameAdapter.onCreateViewHolder(games, gameAdapter.getItemViewType(0));
        gameAdapter.onBindViewHolder(game, 0);
        assertEquals("跳一跳", ((TextView) game.itemView.findViewById(MResource.getIdByName(activity, "R.id.leto_tv_game_name"))).getText().toString());
        game.itemView.performClick();

        // The started intent carries the id as the String "1002", though the JSON gives it as the
        // number 1002.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LetoDownloadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("app_id"));
    }
}
