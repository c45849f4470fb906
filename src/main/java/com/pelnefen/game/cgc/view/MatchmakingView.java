/*
 * Runs a matchmaking screen that asks the server for opponents, shows them in a ten-slot,
 * five-column grid with random reveal delays, and then lets the player start or rematch. setModel
 * finds the child views and wires the buttons. It must run before the view is attached, because
 * onAttachedToWindow starts matching and startMatching uses those views. Each round disables both
 * buttons, stores the returned players, passes them to LetoCGC as JSON, sorts them and refreshes
 * the grid. The buttons come back once the longest delay has passed.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikeMatchmakeResultBean;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.holder.MatchedPlayerHolder;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchmakingView extends LinearLayout {

    /**
     * Called at most once: the start handler clears the listener after calling it.
     */
    public interface IMatchmakingViewListener {
        void onMatchmakingStartNow();
    }

    private ILetoContainer _letoContainer;
    private List<YikePlayer> _players;
    private long _maxDelay;
    /**
     * One reveal delay in milliseconds per grid slot; its length of ten matches the adapter's
     * fixed item count, so positions 0 to 9 index it directly.
     */
    private long[] _showDelays = new long[10];

    private ImageView _backImgView;
    private TextView _hintText;
    private TextView _msgText;
    private RecyclerView _listView;
    private Button _startButton;
    private Button _rematchButton;
    /**
     * Hint texts from init: _matching while a request runs, _matched once the longest reveal delay
     * ends.
     */
    private String _matching;
    private String _matched;
    private IMatchmakingViewListener _listener;
    /**
     * Bound to the main looper so the delayed button update runs on the main thread.
     */
    private Handler _handler;
    private String _appId;

    public MatchmakingView(Context context) {
        super(context);
        init();
    }

    public MatchmakingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchmakingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        _matching = context.getString(MResource.getIdByName(context,"R.string.leto_cgc_matching"));
        _matched = context.getString(MResource.getIdByName(context,"R.string.leto_cgc_matched"));
        _handler = new Handler(Looper.getMainLooper());
    }

    private void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Call after the layout children exist, since each lookup here returns null otherwise. Also
     * creates the empty player list the adapter reads before any response.
     */
    public void setModel(String appId) {
        Context context = getContext();
        _backImgView = (ImageView) findViewById(MResource.getIdByName(context,"R.id.leto_back"));
        _hintText = (TextView) findViewById(MResource.getIdByName(context,"R.id.leto_hint"));
        _msgText = (TextView) findViewById(MResource.getIdByName(context,"R.id.leto_msg"));
        _listView = (RecyclerView) findViewById(MResource.getIdByName(context,"R.id.leto_list"));
        _startButton = (Button) findViewById(MResource.getIdByName(context,"R.id.leto_start"));
        _rematchButton = (Button) findViewById(MResource.getIdByName(context,"R.id.leto_re_match"));
        // 为了屏蔽触摸事件
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        _appId = appId;
        // Back closes the screen without telling the listener or the server.
        _backImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSuperview();
            }
        });
        _startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the listener is cleared, a second press of start only sends the server
                // event and the removal again.
                if (_listener != null) {
                    _listener.onMatchmakingStartNow();
                    _listener = null;
                }
                // 触发服务器回调
                JSONObject jsonObject = new JSONObject();
                try {
                    // Sends the app id under the onChallengeResultPlayAgain event, which needs
                    // bindLetoContainer to have run first. On a JSONException nothing is sent, but
                    // the view is still removed.
                    jsonObject.put("appId", _appId);
                    _letoContainer.notifyServiceSubscribeHandler("onChallengeResultPlayAgain", jsonObject.toString(), 0);
                } catch (JSONException e) {
                }

                removeFromSuperview();
            }
        });
        _rematchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                _hintText.setText(_matching);
                startMatching();
            }
        });
        _players = new ArrayList<>();
        _listView.setLayoutManager(new GridLayoutManager(context, 5));
        _listView.setAdapter(new PlayerAdapter());
    }

    public void bindLetoContainer(ILetoContainer letoContainer) {
        _letoContainer = letoContainer;
    }

    public void setListener(IMatchmakingViewListener listener) {
        _listener = listener;
    }

    /**
     * Both buttons stay disabled until the success path enables them again. On failure they stay
     * disabled, and only the retry dialog offers another attempt.
     */
    private void startMatching() {
        _hintText.setText(_matching);
        _startButton.setEnabled(false);
        _rematchButton.setEnabled(false);
        YikeApiUtil.requestMatchmake(getContext(), new YikeHttpCallback<YikeMatchmakeResultBean>(getContext()) {
            @Override
            public void onDataSuccess(YikeMatchmakeResultBean bean) {
                // The adapter reads this field, so the grid shows these players after the notify
                // below.
                _players = bean.getOtherGamers();
                // 把匹配到的玩家数据传到游戏中
                String jsonStr = new Gson().toJson(_players);
                LetoCGC.setMatchedPlayer(jsonStr);

                // Sorts ascending by score, so the lowest score lands in slot 0, and ties keep
                // server order because Collections.sort is stable. If more than ten players come
                // back, only the ten lowest scores fill the grid.
                Collections.sort(_players, new Comparator<YikePlayer>() {
                    @Override
                    public int compare(YikePlayer o1, YikePlayer o2) {
                        if (o1.getScore() > o2.getScore()) {
                            return 1;
                        } else if (o1.getScore() < o2.getScore()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                _maxDelay = 0;
                Random random = new Random();
                // 造个延时，模拟匹配玩家显示
                for (int i = 0; i < _showDelays.length; i++) {
                    // nextFloat gives a value in [0, 1), so each delay is from 500 up to just
                    // under 3500 ms; for example 0.25 gives 500 + 750 = 1250 ms.
                    long delay = (long)(500.0F + random.nextFloat() * 3000.0F);
                    _maxDelay = Math.max(_maxDelay, delay);
                    _showDelays[i] = delay;
                }
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _listView.getAdapter().notifyDataSetChanged();
                        // Waits for the longest slot delay, so the buttons return after the last
                        // slot's delay has passed: if the largest is 3200 ms, they are enabled
                        // after 3.2 seconds.
                        _handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _hintText.setText(_matched);
                                _startButton.setEnabled(true);
                                _rematchButton.setEnabled(true);
                            }
                        }, _maxDelay);
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        GeneralDialogView.showRetryDialog(getContext(), context.getString(MResource.getIdByName(context,
                                "R.string.leto_cgc_match_failed")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button repeats the whole request; any other button
                                // removes the view.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    startMatching();
                                } else {
                                    removeFromSuperview();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Starts a new matching round every time the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startMatching();
    }

    private class PlayerAdapter extends RecyclerView.Adapter<MatchedPlayerHolder> {

        @NonNull
        @Override
        public MatchedPlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return MatchedPlayerHolder.create(getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MatchedPlayerHolder holder, int position) {
            // With fewer than ten players, every slot is bound empty (null player, delay -1) and
            // no partial list is shown. This also covers the empty list before the first response.
            if (_players.size() < 10) {
                holder.onBind(null, position, -1);
            } else {
                holder.onBind(_players.get(position), position, _showDelays[position]);
            }
        }

        @Override
        public int getItemCount() {
            // Always ten slots, two rows in the five-column grid, whatever the server returned.
            return 10;
        }
    };
}
