/*
 * Shows a profit leaderboard overlay with three parts: the player's own rank, prize and profit, a
 * paged rank list, and a countdown to the next local midnight. setModel must run once the child
 * views exist. It binds the views and listeners and starts the countdown. Each page that loadRanks
 * fetches is appended to _model.ranks, which the adapter reads directly, and the header labels are
 * then refreshed on the UI thread. Switching between today and yesterday, erasing the player's
 * rank, or the countdown reaching zero each clear the model and reload from page 1. A failed
 * request shows a retry dialog.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.base.event.GentleCloseEvent;
import com.pelnefen.game.cgc.bean.YikeEraseRankResultBean;
import com.pelnefen.game.cgc.bean.YikeRanksResultBean;
import com.pelnefen.game.cgc.holder.ProfitRankHolder;
import com.pelnefen.game.cgc.model.ProfitRankingModel;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.EndlessRecyclerViewScrollListener;
import com.galrenex.leto.game.base.view.recycleview.HorizontalDividerItemDecoration;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Consumes every touch that reaches it, and can remove itself from its parent through the back
 * button or a declined reload retry.
 */
public class ProfitRankingView extends FrameLayout {

    /**
     * Shared data source: the network callbacks write ranks and myRank, and RankAdapter reads
     * ranks. setModel assumes ranks is non-null, since clear and addAll are called on it.
     */
    private ProfitRankingModel _model;
    private View _bannerView;
    private View _hintBar;
    private TextView _subtitleText;
    private ImageView _backImgView;
    private TextView _titleText;
    private View _headerBar;
    private TextView _countdownLabel;
    private TextView _prevRankLabel;
    private TextView _rankLabel;
    private TextView _profitLabel;
    private Button _eraseButton;
    private TextView _awardLabel;
    private RecyclerView _listView;

    /**
     * Resolved once in init by resource name, so the callbacks and dialogs reuse the same text.
     */
    private String _cgc_get_rank_list_failed;
    private String _cgc_no_award;
    private String _cgc_today_profit_rank;
    private String _cgc_yesterday_profit_rank;
    private String _cgc_prev_ranking;
    private String _cgc_this_ranking;
    private String _cgc_erase_rank_failed;
    private String _loading;
    /**
     * Chooses both which day's ranking requestRanks fetches and the subtitle and toggle texts;
     * starts as true.
     */
    private boolean _today;
    /**
     * Page number sent to requestRanks. init sets it to 0 and the first attach raises it to 1.
     * Every reset sets it straight to 1, and each scroll load raises it before the request.
     */
    private int _nextPage;
    /**
     * Becomes false once a page arrives with null or empty ranks, which stops scroll loading until
     * a later page has entries.
     */
    private boolean _hasMore;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and can touch views
     * directly.
     */
    private Handler _handler;
    /**
     * Seconds left until the next local midnight, plus one extra minute; decremented once per
     * tick.
     */
    private long _seconds;
    /**
     * Only exitGame reads it, so bindLetoContainer must run before exitGame.
     */
    private ILetoContainer _letoContainer;

    public ProfitRankingView(@NonNull Context context) {
        super(context);
        init();
    }

    public ProfitRankingView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfitRankingView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors; it sets only strings and state, since child views are
     * bound later in setModel.
     */
    private void init() {
        Context context = getContext();
        _cgc_get_rank_list_failed = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_get_rank_list_failed"));
        _cgc_no_award = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_no_award"));
        _cgc_today_profit_rank = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_today_profit_rank"));
        _cgc_yesterday_profit_rank = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_yesterday_profit_rank"));
        _cgc_prev_ranking = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_prev_ranking"));
        _cgc_this_ranking = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_this_ranking"));
        _cgc_erase_rank_failed = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_erase_rank_failed"));
        _loading = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));
        _handler = new Handler(Looper.getMainLooper());
        _nextPage = 0;
        _hasMore = true;
        _today = true;
    }

    public void bindLetoContainer(ILetoContainer letoContainer) {
        this._letoContainer = letoContainer;
    }

    /**
     * Binds views by resource name from this view's own children, so the layout must already be
     * inflated into this view.
     */
    public void setModel(ProfitRankingModel model) {
        this._model = model;

        final Context context = getContext();
        this._backImgView = this.findViewById(MResource.getIdByName(context, "R.id.leto_back"));
        this._titleText = this.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        this._subtitleText = this.findViewById(MResource.getIdByName(context, "R.id.leto_subtitle"));
        this._listView = this.findViewById(MResource.getIdByName(context, "R.id.leto_list"));
        this._bannerView = this.findViewById(MResource.getIdByName(context, "R.id.leto_banner"));
        this._hintBar = this.findViewById(MResource.getIdByName(context, "R.id.leto_hint_bar"));
        this._headerBar = this.findViewById(MResource.getIdByName(context, "R.id.leto_header_bar"));
        this._countdownLabel = this.findViewById(MResource.getIdByName(context, "R.id.leto_countdown"));
        this._prevRankLabel = this.findViewById(MResource.getIdByName(context, "R.id.leto_prev_rank"));
        this._rankLabel = this.findViewById(MResource.getIdByName(context, "R.id.leto_rank"));
        this._profitLabel = this.findViewById(MResource.getIdByName(context, "R.id.leto_profit"));
        this._eraseButton = this.findViewById(MResource.getIdByName(context, "R.id.leto_erase"));
        this._awardLabel = this.findViewById(MResource.getIdByName(context, "R.id.leto_award"));
        this._listView = this.findViewById(MResource.getIdByName(context, "R.id.leto_list"));

        // Returning true consumes each touch not taken by a child, so taps do not fall through to
        // whatever lies beneath the overlay.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Rounded clipping is only applied from API 21 on. On lower versions the banner, hint bar
        // and header keep square corners.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            this._bannerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Radius is given in dp and converted to pixels. The outline is rebuilt from
                    // the view's current size, so it follows layout changes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 8));
                }
            });
            this._bannerView.setClipToOutline(true);
            this._hintBar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 12));
                }
            });
            this._hintBar.setClipToOutline(true);
            this._headerBar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 8));
                }
            });
            this._headerBar.setClipToOutline(true);
        }

        this._backImgView.setOnClickListener(new OnClickListener() { // 返回
            @Override
            public void onClick(View view) {
                removeFromSuperview();
            }
        });

        // Flips between today and yesterday, drops the loaded data and shows the loading dialog
        // before fetching page 1 of the other day.
        this._prevRankLabel.setOnClickListener(new OnClickListener() { // 切换“昨日/今日排行榜”
            @Override
            public void onClick(View view) {
                _today = !_today;
                _model.ranks.clear();
                _model.myRank = null;
                _nextPage = 1;
                DialogUtil.showDialog(getContext(), _loading);
                loadRanks();
            }
        });

        // The loading dialog shown here stays up through the erase and the reload that follows it;
        // loadRanks' success or a retry dialog closes it.
        this._eraseButton.setOnClickListener(new OnClickListener() { // 一键擦除
            @Override
            public void onClick(View view) {
                DialogUtil.showDialog(getContext(), _loading);
                eraseMyRank();
            }
        });

        // The rule view is added to this view's parent, after its existing children; this assumes
        // the parent is not null.
        this._hintBar.setOnClickListener(new OnClickListener() {  // 显示提示
            @Override
            public void onClick(View view) {
                Context context = getContext();
                ProfitRankRuleView ruleView = (ProfitRankRuleView) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_cgc_profit_rank_rule_view"), null);
                ((ViewGroup) getParent()).addView(ruleView);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        this._listView.setLayoutManager(layoutManager);

        this._listView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(ColorUtil.parseColor("#141E33"))
                .build());

        // The listener's page argument is ignored, and _nextPage is the counter actually sent.
        this._listView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (_hasMore) {
                    ++_nextPage;
                    loadRanks();
                }
            }
        });
        // The adapter has no copy of the data, so every change to _model.ranks needs
        // notifyDataSetChanged.
        this._listView.setAdapter(new RankAdapter());

        // Starts the countdown as soon as the views are bound, before any attach.
        updateCountdownTime();
        updateCountdownLabel();
    }

    /**
     * Moves a copy of now to tomorrow at 00:00:00, then takes the gap in seconds plus 60. At
     * 23:00:00 that is 3600 + 60 = 3660 seconds.
     */
    private void updateCountdownTime() {
        Calendar now = Calendar.getInstance();
        long time = now.getTimeInMillis();
        now.add(Calendar.DAY_OF_YEAR, 1); // 明天
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        this._seconds = (now.getTimeInMillis() - time + 60 * 1000) / 1000;
    }

    /**
     * Renders _seconds as hh:mm:ss, then posts itself again after one second, so the countdown
     * keeps running until the view is detached. For example, 3725 s shows as 01:02:05.
     */
    private void updateCountdownLabel() {
        long m = this._seconds / 60;
        long mSec = this._seconds % 60;
        long h = m / 60;
        long mMin = m % 60;
        _countdownLabel.setText(String.format("%02d:%02d:%02d", h, mMin, mSec));

        // Each tick subtracts one second and then calls updateCountdownLabel again, which posts
        // the next tick, so only handler removal stops the chain.
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                --_seconds;
                // At zero the next midnight is recomputed and the list restarts at page 1, so the
                // new day's ranking replaces the old one.
                if (_seconds <= 0) { // 倒计时归零
                    updateCountdownTime();
                    _model.ranks.clear();
                    _model.myRank = null;
                    _nextPage = 1;
                    DialogUtil.showDialog(getContext(), _loading);
                    loadRanks();
                }
                updateCountdownLabel();
            }
        }, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clears the chain posted by setModel, so only one countdown runs; two chains would
        // subtract two seconds each second.
        _handler.removeCallbacksAndMessages(null);
        updateCountdownTime();
        updateCountdownLabel();

        DialogUtil.showDialog(getContext(), _loading);
        // On the first attach this moves _nextPage from 0 to 1 for the first request.
        ++_nextPage;
        loadRanks();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain so it no longer posts or reloads after the view leaves the window.
        _handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void eraseMyRank() {
        // On success the list is cleared and reloaded from page 1. On failure the server message,
        // if any, goes into the retry dialog.
        YikeApiUtil.eraseRank(getContext(), new YikeHttpCallback<YikeEraseRankResultBean>(getContext()) {
            @Override
            public void onDataSuccess(YikeEraseRankResultBean jsonObject) {
                _model.ranks.clear();
                _model.myRank = null;
                _nextPage = 1;
                loadRanks();
            }

            @Override
            public void onFailure(String s, String msg) {
                super.onFailure(s, msg);
                hintRetryEraseRank(msg);
            }
        });
    }

    /**
     * Requests page _nextPage of the chosen day. The model is changed in the callback itself, but
     * all view updates are posted through runOnUiThread.
     */
    private void loadRanks() {
        Context context = getContext();
        YikeApiUtil.requestRanks(context, _today, _nextPage, new YikeHttpCallback<YikeRanksResultBean>(context) {
            @Override
            public void onDataSuccess(YikeRanksResultBean jsonObject) {
                // A null body is treated like a failure and shows the reload retry dialog.
                if (jsonObject != null) {
                    _model.myRank = jsonObject.getPersonalInfo();
                    if (jsonObject.getRanks() != null) {
                        _model.ranks.addAll(jsonObject.getRanks());
                    }
                    // A page with 0 entries sets this to false: for example, once a page comes
                    // back empty, scrolling stops asking for more.
                    _hasMore = jsonObject.getRanks() != null && !jsonObject.getRanks().isEmpty();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _rankLabel.setText(_model.myRank == null ? "" : _model.myRank.getRankNum());
                            // Formatted with no decimals, so a profit of 12.6 shows as 13. With no
                            // personal entry it shows 0.
                            _profitLabel.setText(_model.myRank == null ? "0" : String.format("%.0f", _model.myRank.getProfit()));
                            // A missing personal entry or an empty prize both show the no-award
                            // text.
                            _awardLabel.setText(_model.myRank != null && !TextUtils.isEmpty(_model.myRank.getPrize()) ? _model.myRank.getPrize() : _cgc_no_award);
                            _subtitleText.setText(_today ? _cgc_today_profit_rank : _cgc_yesterday_profit_rank);
                            // The toggle always names the other ranking: while today is shown it
                            // offers the previous ranking.
                            _prevRankLabel.setText(_today ? _cgc_prev_ranking : _cgc_this_ranking);
                            // The loading dialog is closed only here, after the header and list
                            // have been updated.
                            _listView.getAdapter().notifyDataSetChanged();
                            DialogUtil.dismissDialog();
                        }
                    });


                } else {
                    hintRetryLoadRanks();
                }
            }

            @Override
            public void onFailure(String s, String msg) {  // 加载排行榜错误提示
                super.onFailure(s, msg);
                hintRetryLoadRanks();
            }
        });
    }

    /**
     * Assumes the context is an Activity; any other context fails the cast.
     */
    private void runOnUiThread(Runnable runnable) {
        ((Activity) getContext()).runOnUiThread(runnable);
    }

    /**
     * From API 15 on, posts a GentleCloseEvent carrying the running game id to the default
     * EventBus; on older versions it finishes the Activity directly.
     */
    public void exitGame() {
        if (Build.VERSION.SDK_INT >= 15) {
            GentleCloseEvent event = new GentleCloseEvent();
            event.setAppId(_letoContainer.getRunningGameId());
            EventBus.getDefault().post(event);
        } else {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Closes any loading dialog before showing the retry dialog. The positive button re-requests
     * the same _nextPage; any other button removes this view.
     */
    private void hintRetryLoadRanks() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DialogUtil.isShowing()) {
                    DialogUtil.dismissDialog();
                }
                GeneralDialogView.showRetryDialog(getContext(), _cgc_get_rank_list_failed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DialogUtil.showDialog(getContext(), _loading);
                            loadRanks();
                        } else {
                            removeFromSuperview();
                        }
                    }
                });
            }
        });

    }

    private void hintRetryEraseRank(String msg) { // 一键擦除提示

        // Falls back to the local erase-failed text when the server sends no message.
        final String hint = TextUtils.isEmpty(msg) ? _cgc_erase_rank_failed : msg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DialogUtil.isShowing()) {
                    DialogUtil.dismissDialog();
                }
                GeneralDialogView.showRetryDialog(getContext(), hint, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any other button only closes the dialog and leaves the leaderboard open.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DialogUtil.showDialog(getContext(), _loading);
                            eraseMyRank();
                        }
                    }
                });
            }
        });
    }

    /**
     * 移除自己
     */
    private void removeFromSuperview() {
        // Skips removal when the view is already detached, so a second call does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * 加载排行榜的RecyclerView 适配器
     */
    private class RankAdapter extends RecyclerView.Adapter<ProfitRankHolder> {
        @NonNull
        @Override
        public ProfitRankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder is built from the context alone, without the parent.
            return ProfitRankHolder.create(getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull ProfitRankHolder holder, int position) {
            // The position indexes _model.ranks directly, matching the count that getItemCount
            // reports.
            holder.onBind(_model.ranks.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _model.ranks.size();
        }
    }
}
