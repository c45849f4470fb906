/*
 * Asks the server for opponents for one game, shows them in a grid of ten slots, and then lets the
 * user launch the game or match again. onCreate reads the game from the intent extra written by
 * start and wires the buttons, and onPostCreate sends the first request. On success the opponents
 * are saved through LetoCGC, sorted by score, and each slot gets a random reveal delay; the
 * buttons are enabled again only after the longest delay. Failures show a retry dialog that either
 * matches again or closes the screen.
 */
package com.pelnefen.game.cgc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.YikeMatchmakeResultBean;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.holder.MatchedPlayerHolder;
import com.pelnefen.game.cgc.util.CGCUtil;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.JumpError;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 匹配页面
 */
public class MatchmakingActivity extends AppCompatActivity {
    /**
     * Game passed in through start; its ID is used both for the match request and for saving
     * players.
     */
    private GameCenterData_Game _game;
    /**
     * Opponents from the last successful match; empty until then and replaced on each success.
     */
    private List<YikePlayer>    _players;

    private ImageView       _backImgView;
    private TextView        _hintText;
    private TextView        _msgText;
    private RecyclerView    _listView;
    private Button          _startButton;
    private Button          _rematchButton;

    private Handler         _handler;
    /**
     * Reveal delay in milliseconds for each grid slot; its size matches the adapter's fixed count
     * of 10.
     */
    private long[]          _showDelays = new long[10];
    /**
     * Largest value in _showDelays; the buttons are enabled only after it, when every slot has
     * been revealed.
     */
    private long            _maxDelay;

    private String          _matching;
    private String          _matched;
    private String          _match_failed;

    @Keep
    public static void start(Context context, GameCenterData_Game game) {
        if (context != null) {
            Intent intent = new Intent(context, MatchmakingActivity.class);
            intent.putExtra("game" + "_" + "info", game);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler on the main looper, used to delay UI updates after a match.
        _handler = new Handler(Looper.getMainLooper());
        int id = MResource.getIdByName(this, "R.layout.leto_cgc_match_making_activity");
        setContentView(id);
        _backImgView    = (ImageView)findViewById(MResource.getIdByName(this, "R.id.leto_back"));
        _hintText       = (TextView)findViewById(MResource.getIdByName(this, "R.id.leto_hint"));
        _msgText        = (TextView)findViewById(MResource.getIdByName(this, "R.id.leto_msg"));
        _listView       = (RecyclerView)findViewById(MResource.getIdByName(this, "R.id.leto_list"));
        _startButton    = (Button)findViewById(MResource.getIdByName(this, "R.id.leto_start"));
        _rematchButton  = (Button)findViewById(MResource.getIdByName(this, "R.id.leto_re_match"));

        // Reads the extras without a check, so the activity expects to be opened through start.
        _game           = (GameCenterData_Game)getIntent().getExtras().getSerializable("game" + "_" + "info");
        _matching       = getString(MResource.getIdByName(this, "R.string.leto_cgc_matching"));
        _matched        = getString(MResource.getIdByName(this, "R.string.leto_cgc_matched"));
        _match_failed   = getString(MResource.getIdByName(this, "R.string.leto_cgc_match_failed"));

        _backImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchmakingActivity.this.finish();
            }
        });
        _startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current players, which LetoCGC serializes as a list, before launching,
                // so LetoCGC.getLastMatchedPlayers can read them back.
                LetoCGC.setMatchedPlayer(_game.getGameId(), _players);
                CGCUtil.jumpGame(MatchmakingActivity.this, _game, new IJumpListener() {
                    @Override
                    public void onDownloaded(String local) {

                    }

                    @Override
                    public void onLaunched() {
                        // Closes matchmaking only once the game has launched; the download and
                        // error callbacks leave the screen open.
                        MatchmakingActivity.this.finish();
                    }

                    @Override
                    public void onError(JumpError error, String msg) {

                    }
                });
            }
        });
        _rematchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _hintText.setText(_matching);
                startMatching();
            }
        });
        // Set before the adapter is attached, because onBindViewHolder reads its size.
        _players = new ArrayList<YikePlayer>();
        _listView.setLayoutManager(new GridLayoutManager(this, 5));
        _listView.setAdapter(new PlayerAdapter());
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first match starts after onCreate, when all views and _players are in place.
        startMatching();
    }

    /**
     * Disables both buttons while a request is in flight, so the user can neither start a second
     * match nor launch with the old players.
     */
    private void startMatching() {
        _hintText.setText(_matching);
        _startButton.setEnabled(false);
        _rematchButton.setEnabled(false);
        // View changes in this callback go through runOnUiThread.
        YikeApiUtil.requestMatchmake(this, _game.getGameId(), new YikeHttpCallback<YikeMatchmakeResultBean>(this) {
            @Override
            public void onFailure(String code, String msg) {
                hintRetryMatchmaking();
            }

            @Override
            public void onDataSuccess(YikeMatchmakeResultBean dataBean) {
                if (dataBean != null) {
                    _players = dataBean.getOtherGamers();
                    // Saved as a JSON string, which setMatchedPlayer stores through toString; the
                    // saved order is the server's order, because sorting happens afterwards.
                    LetoCGC.setMatchedPlayer(_game.getGameId(), new Gson().toJson(_players));
                    // Ascending by score, the same order as LetoCGC.getSortedMatchedPlayers.
                    Collections.sort(_players, new Comparator<YikePlayer>() {
                        public int compare(YikePlayer o1, YikePlayer o2) {
                            if (o1.getScore() > o2.getScore()) {
                                return 1;
                            } else if (o1.getScore() < o2.getScore()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    _maxDelay = 0;
                    Random rand = new Random();
                    for (int i = 0; i < _showDelays.length; ++i) {
                        // Each delay falls between 500 and 3500 ms; for example, a nextFloat of
                        // 0.5 gives 0.5 × 3000 + 500 = 2000 ms.
                        long delay = (long)(rand.nextFloat() * 3000 + 500);
                        _maxDelay = Math.max(_maxDelay, delay);
                        _showDelays[i] = delay;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _listView.getAdapter().notifyDataSetChanged();
                            // Posted with _maxDelay, so the matched text and the buttons appear
                            // when the last slot has been revealed.
                            _handler.postDelayed(new Runnable() {
                                public void run() {
                                    _hintText.setText(_matched);
                                    _startButton.setEnabled(true);
                                    _rematchButton.setEnabled(true);
                                }
                            }, _maxDelay);
                        }
                    });
                } else {
                    // Null data is handled the same way as a failed request.
                    hintRetryMatchmaking();
                }
            }
        });
    }

    private void hintRetryMatchmaking() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog once the activity is destroyed, since the callback can arrive
                // after the user has left.
                if (MatchmakingActivity.this != null && MatchmakingActivity.this.isDestroyed() == false) {
                    DialogUtil.showRetryDialog(MatchmakingActivity.this, _match_failed, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button starts a new match; any other choice closes the
                            // screen.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                startMatching();
                            } else {
                                MatchmakingActivity.this.finish();
                            }
                        }
                    });
                }
            }
        });
    }

    private class PlayerAdapter extends RecyclerView.Adapter<MatchedPlayerHolder> {
        @NonNull
        public MatchedPlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return MatchedPlayerHolder.create(MatchmakingActivity.this);
        }

        /**
         * Always reports ten slots, however many players came back.
         */
        public int getItemCount() {
            return 10;
        }

        public void onBindViewHolder(@NonNull MatchedPlayerHolder holder, int position) {
            // With fewer than ten players every slot shows a placeholder (null player, delay -1).
            // Players appear only when at least ten came back, and then only the first ten are
            // shown.
            if (_players.size() < 10) {
                holder.onBind(null, position, -1);
            }
            else {
                holder.onBind(_players.get(position), position, _showDelays[position]);
            }
        }
    }
}
