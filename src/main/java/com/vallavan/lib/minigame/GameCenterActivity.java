/*
 * The game center screen: a title bar with back and search buttons over GameCenterHomeFragment.
 * start passes the id of the game it was opened from. On first creation onCreate hands that id to
 * the fragment.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.View;

import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * The game center: a title bar over GameCenterHomeFragment. LetoComponent.startGameCenter starts it
 * by name through start(Context, String, String, String).
 */
@Keep
public class GameCenterActivity extends BaseActivity {
    /**
     * Intent key that carries the source game id from start to the fragment.
     */
    private static final String EXTRA_SRC_APP_ID = "src_app_id";

    /**
     * userId and channelId are the ones the SDK already keeps; gameId is the game the center was
     * opened from, if any.
     */
    @Keep
    public static void start(Context context, String userId, String channelId, String gameId) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        // Only gameId goes into the intent; userId and channelId are not stored.
        intent.putExtra(EXTRA_SRC_APP_ID, gameId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_minigame_activity_game_center"));
        findViewById(MResource.getIdByName(this, "R.id.leto_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MResource.getIdByName(this, "R.id.leto_search")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button opens the search screen on top of this one.
                SearchActivity.start(GameCenterActivity.this);
            }
        });
        // On recreation the fragment manager restores the fragment it already holds, so it is
        // added only on first creation and not a second time.
        if (savedInstanceState == null) {
            // The fragment receives 0 and the source game id, which may be null when no game was
            // given.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(MResource.getIdByName(this, "R.id.leto_content"),
                            GameCenterHomeFragment.create(0, getIntent().getStringExtra(EXTRA_SRC_APP_ID)))
                    .commit();
        }
    }
}
