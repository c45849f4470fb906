/*
 * Opens a full-screen list of one game center section's games and launches a game when a row asks
 * for it. The static start methods pack the section, game center id, style and title into the
 * Intent, and onCreate reads them back before it builds the list. createLayoutManager and
 * createAdapter are hooks that subclasses override. The adapter calls back into onJump through
 * IGameSwitchListener, and onJump passes the tapped game and its GameExtendInfo to LetoNavigator.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.LetoNavigator;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

/**
 * All the games of a section ("more"), drawn in the list style the caller passes.
 */
public class SingleGameListActivity extends BaseActivity implements IGameSwitchListener {
    /**
     * Intent extra keys, shared with subclasses so that their own start calls fill the same slots
     * that onCreate reads.
     */
    protected static final String EXTRA_MODEL = "data";
    protected static final String EXTRA_GC_ID = "gc_id";
    protected static final String EXTRA_STYLE = "style";
    protected static final String EXTRA_TITLE = "title";

    protected GameCenterData _model;
    protected int _style;

    /**
     * Public entry point, which always opens this class and forwards model, gcId, style and title
     * to the shared starter.
     */
    public static void start(Context context, GameCenterData model, int gcId, int style, String title, String orientation, String srcAppId, String srcAppPath) {
        start(context, SingleGameListActivity.class, model, gcId, style, title);
    }

    /**
     * Lets a subclass open itself with the same extras by passing its own class, as
     * TrainingGameListActivity does.
     */
    protected static void start(Context context, Class<?> activityClass, GameCenterData model, int gcId, int style, String title) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_GC_ID, gcId);
        intent.putExtra(EXTRA_STYLE, style);
        intent.putExtra(EXTRA_TITLE, title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context such as an Application or a Service.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_minigame_activity_game_list"));
        // Null when no model was put in the Intent, and createAdapter copes with that.
        _model = (GameCenterData) getIntent().getSerializableExtra(EXTRA_MODEL);
        // A missing style extra gives -4, which matches no case in SingleGameListAdapter and so
        // draws TaskLevelHolder tiles.
        _style = getIntent().getIntExtra(EXTRA_STYLE, -4);

        findViewById(MResource.getIdByName(this, "R.id.leto_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleLabel = findViewById(MResource.getIdByName(this, "R.id.leto_title"));
        titleLabel.setText(getIntent().getStringExtra(EXTRA_TITLE));

        RecyclerView recyclerView = findViewById(MResource.getIdByName(this, "R.id.leto_recyclerView"));
        // Both hooks run after _model and _style are set above, because createAdapter reads them;
        // moving these calls earlier would build an empty list with style 0.
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.Adapter createAdapter() {
        // A null model gives an empty list, because the adapter treats a null list as no games.
        SingleGameListAdapter adapter = new SingleGameListAdapter(this, _model == null ? null : _model.getGameList(), _style, this);
        GameExtendInfo extendInfo = new GameExtendInfo();
        if (_model != null) {
            extendInfo.setCompact(_model.getCompact());
            extendInfo.setCompact_id(_model.getId());
        }
        // The game center id defaults to 0 when the Intent carries none.
        extendInfo.setGc_id(getIntent().getIntExtra(EXTRA_GC_ID, 0));
        adapter.setGameExtendInfo(extendInfo);
        return adapter;
    }

    @Override
    public void onJump(GameCenterData_Game game, GameExtendInfo extendInfo) {
        // Every launch from this screen is tagged with the app's channel id and the GAMECENTER
        // scene, and uses an empty string for the fourth argument.
        LetoNavigator.jumpGame(this, BaseAppUtil.getChannelID(this), game.getGameId(), LetoScene.GAMECENTER, "", extendInfo);
    }
}
