/*
 * Builds a white dialog in code: a title, either the given one or a default, above a scrolling
 * list with one GameTaskHolder row per task. Rows appear only once onCreate has built the list and
 * setTaskData has supplied tasks, in either order, because bindTasks returns until both exist.
 * Every row shares one IGameTaskListener. showVideo plays a video through an ApiContainer created
 * on first use and refreshes on success, doLogin calls LetoEvents.showCustomLogin, doLottery
 * closes the dialog, and refresh fetches the list again and rebinds it. The ApiContainer is
 * destroyed when the dialog detaches from its window.
 */
package com.vallavan.lib.leto.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.GameTaskResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.mgc.holder.GameTaskHolder;

import java.util.List;

/**
 * The daily tasks of a game, one GameTaskHolder row each. A row's action runs here: a rewarded
 * video, the host's login page; after each the list is fetched again.
 */
@Keep
public class GameDailyTaskDialog extends Dialog {
    /**
     * Actions a task row can request. The dialog gives every row the single instance held in
     * _listener.
     */
    public interface IGameTaskListener {
        void showVideo();

        void doLottery();

        void doLogin();

        void refresh();
    }

    private String _gameId;
    private String _title;
    private LinearLayout _taskList;
    /**
     * Null until setTaskData is called, and bindTasks waits for it.
     */
    private List<GameTaskResultBean> _tasks;
    /**
     * Created on the first showVideo and reused. On detach it is destroyed and set to null, so a
     * later video creates a new one.
     */
    private ApiContainer _apiContainer;

    /**
     * Only the game id and title are kept. Nothing is fetched here; tasks arrive through
     * setTaskData.
     */
    public GameDailyTaskDialog(Context context, String gameId, String title, String orientation) {
        super(context);
        _gameId = gameId;
        _title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        // A null or empty title falls back to the default heading.
        title.setText(_title == null || _title.isEmpty() ? "每日任务" : _title);
        title.setTextSize(17);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48)));
        ScrollView scroll = new ScrollView(context);
        _taskList = new LinearLayout(context);
        _taskList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(_taskList);
        root.addView(scroll);
        setContentView(root);
        // Shows any tasks that were set before the dialog was created.
        bindTasks();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the video container if one was made. Setting it to null lets showVideo create a
        // fresh one later.
        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    /**
     * Replaces the task list and rebinds. Before onCreate only the list is stored, and onCreate
     * binds it.
     */
    public void setTaskData(List<GameTaskResultBean> tasks) {
        _tasks = tasks;
        bindTasks();
    }

    private void bindTasks() {
        if (_taskList == null || _tasks == null) {
            return;
        }
        // Old rows are removed so a refresh rebuilds the list instead of appending to it. Each row
        // is given its position index.
        _taskList.removeAllViews();
        for (int i = 0; i < _tasks.size(); i++) {
            GameTaskHolder holder = GameTaskHolder.create(getContext());
            holder.setTaskListener(_listener);
            holder.onBind(_tasks.get(i), i);
            _taskList.addView(holder.itemView);
        }
    }

    /**
     * Set as a field initializer, so it exists before onCreate and before any row is bound.
     * showVideo's callback uses it to call refresh.
     */
    private IGameTaskListener _listener = new IGameTaskListener() {
        @Override
        public void showVideo() {
            if (_apiContainer == null) {
                _apiContainer = new ApiContainer(getContext());
            }
            _apiContainer.showVideo(new ApiContainer.IApiResultListener() {
                @Override
                public void onApiSuccess(ApiContainer.ApiName apiName, Object detail) {
                    // Fetches the list again after a successful video. A failure leaves the list
                    // as it is.
                    _listener.refresh();
                }

                @Override
                public void onApiFailed(ApiContainer.ApiName apiName, Object detail, boolean isEnded) {
                }
            });
        }

        /**
         * The lottery is a screen of its own (LotteryVideoDialog), opened from the game center.
         */
        @Override
        public void doLottery() {
            // Only closes this dialog.
            dismiss();
        }

        @Override
        public void doLogin() {
            LetoEvents.showCustomLogin(getContext(), null);
        }

        @Override
        public void refresh() {
            // A null result keeps the current rows. The TypeToken gives the decoder the full
            // List<GameTaskResultBean> type, which erasure would otherwise lose.
            MGCApiUtil.getGameTaskList(getContext(), _gameId, 0, new HttpCallbackDecode<List<GameTaskResultBean>>(getContext(), null,
                    new TypeToken<List<GameTaskResultBean>>() {
                    }.getType()) {
                @Override
                public void onDataSuccess(List<GameTaskResultBean> data) {
                    if (data != null) {
                        setTaskData(data);
                    }
                }
            });
        }
    };
}
