/*
 * Shows one game's reward tasks in the single-game list screen. The adapter is returned empty and
 * is filled when the task request for the game's id answers.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.GameTask;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.util.ApiUtil;

import java.util.List;

/**
 * The reward tasks of one game (extras "app_id", "title", "model"), each claimable in its row.
 */
public class GameTaskDetailActivity extends SingleGameListActivity {

    /**
     * Passes the game id, the name as the title and the whole game as a serializable extra; a
     * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, GameCenterData_Game game) {
        Intent intent = new Intent(context, GameTaskDetailActivity.class);
        intent.putExtra("app_id", game.getId());
        intent.putExtra("title", game.getName());
        intent.putExtra("model", game);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The game is read back from the serializable extra that start wrote.
        GameCenterData_Game game = (GameCenterData_Game) getIntent().getSerializableExtra("model");
        final GameTaskListAdapter adapter = new GameTaskListAdapter(this, game, null, 0, this);
        // The TypeToken hands the decoder the generic List<GameTask> type, which a class literal
        // can't express; the id is 0 when the extra is absent.
        ApiUtil.getGameTasks(this, getIntent().getIntExtra("app_id", 0), new HttpCallbackDecode<List<GameTask>>(this, null,
                new TypeToken<List<GameTask>>() {
                }.getType()) {
            @Override
            public void onDataSuccess(List<GameTask> data) {
                // A null task list leaves the adapter as it was built; on failure only the server
                // message is shown as a toast.
                if (data != null) {
                    adapter.setGameList(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtil.s(GameTaskDetailActivity.this, msg);
            }
        });
        return adapter;
    }
}
