/*
 * Shows one challenge game and starts its challenge. start and intent put the game, which must be
 * Serializable, under EXTRA_GAME. onCreate reads it back and fills the title, name, publicity text
 * and rounded picture. The play button opens matchmaking with the game converted to the challenge
 * module's model. intent is protected so that other screens can be launched with the same extra.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.pelnefen.game.cgc.MatchmakingActivity;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.util.MGCUtil;

/**
 * One challenge game: its picture, name and publicity, and a button that starts the challenge
 * (matchmaking, then the game).
 */
public class ChallengeTaskDetailActivity extends BaseActivity {
    protected static final String EXTRA_GAME = "game";
    /**
     * Set once in onCreate from the intent; the views and the play button read it.
     */
    protected GameCenterData_Game _game;

    public static void start(Context context, GameCenterData_Game game) {
        context.startActivity(intent(context, ChallengeTaskDetailActivity.class, game));
    }

    /**
     * Adds the new task flag when the context is not an Activity, since such a context can't start
     * a screen in its own task.
     */
    protected static Intent intent(Context context, Class<?> activityClass, GameCenterData_Game game) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_GAME, game);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_minigame_activity_game_detail"));
        // The intent must carry a game under EXTRA_GAME, as start and intent put it. The lines
        // that follow read it without a check.
        _game = (GameCenterData_Game) getIntent().getSerializableExtra(EXTRA_GAME);

        findViewById(MResource.getIdByName(this, "R.id.leto_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(MResource.getIdByName(this, "R.id.leto_title"))).setText(_game.getName());
        ((TextView) findViewById(MResource.getIdByName(this, "R.id.leto_name"))).setText(_game.getName());
        ((TextView) findViewById(MResource.getIdByName(this, "R.id.leto_desc"))).setText(_game.getPublicity());
        GlideUtil.loadRoundedCorner(this, _game.getPic(), (ImageView) findViewById(MResource.getIdByName(this, "R.id.leto_icon")), 8);
        findViewById(MResource.getIdByName(this, "R.id.leto_play")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game is converted again on each tap, so matchmaking always gets the game
                // shown.
                MatchmakingActivity.start(ChallengeTaskDetailActivity.this, MGCUtil.toCGCGameModel(_game));
            }
        });
    }
}
