/*
 * Shows the end-of-challenge screen: the score, the result message, a five-slot row of today's
 * coupons and a horizontal list of matched players, with buttons to play again or exit. setModel
 * must run first, because it looks up every child view and wires the listeners. bindLetoContainer
 * supplies the container that the exit button, the video flow and onApiSuccess read, and
 * updateModel then fills the views from the model. After each update a main-thread runnable places
 * a bubble over the qualifying video coupon; tapping it plays a video through ApiContainer, and on
 * success the coupon list is replaced by the server's response. Detaching cancels the pending
 * runnable and destroys the ApiContainer.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.event.GentleCloseEvent;
import com.pelnefen.game.cgc.bean.YikeTodayCoupon;
import com.pelnefen.game.cgc.bean.YikeVideoCouponResultBean;
import com.pelnefen.game.cgc.holder.MatchedPlayerResultHolder;
import com.pelnefen.game.cgc.holder.TodayCouponHolder;
import com.pelnefen.game.cgc.model.ChallengeResult;
import com.pelnefen.game.cgc.util.CGCUtil;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

import org.greenrobot.eventbus.EventBus;

public class ChallengeResultView extends LinearLayout implements ApiContainer.IApiResultListener {
    private TextView _scoreText;
    private TextView _resultText;
    private RecyclerView _couponListView;
    private RecyclerView _competitorListView;
    private FrameLayout _couponListContainer;
    private Button _exitButton;
    private Button _againButton;
    private LinearLayout _videoBubble;
    private ChallengeResult _model;
    private ILetoContainer _letoContainer;
    /**
     * Bound to the main looper, so the bubble runnable only ever touches views on the UI thread.
     */
    private Handler _handler;
    private ApiContainer _apiContainer;
    /**
     * Loading text is resolved once in init and shown in the dialog while the video coupon request
     * runs.
     */
    private String _loading;
    /**
     * Id of the coupon chosen when the bubble was tapped; onApiSuccess later sends it with the
     * coupon request.
     */
    private String _videoCouponId;

    public ChallengeResultView(Context context) {
        super(context);
        init(context);
    }

    public ChallengeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChallengeResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        _handler = new Handler(Looper.getMainLooper());
        _loading = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops a runnable that is still retrying every 500 ms from touching views
        // after the screen is gone. The ApiContainer is destroyed and cleared, so a later bubble
        // tap finds it null and plays nothing.
        _handler.removeCallbacks(_showVideoBubbleRunnable);
        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    // Places the video bubble above the recent video coupon; retries until its holder is laid out
    private Runnable _showVideoBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            if (_model != null && _model.todayCoupons != null) {
                int idx = getRecentCouponIndex();
                // When no coupon qualifies, no retry is scheduled, so the bubble keeps the
                // INVISIBLE state set in setModel.
                if (idx < 0) {
                    return;
                }
                RecyclerView.ViewHolder holder = _couponListView.findViewHolderForAdapterPosition(idx);
                // The holder is null until the RecyclerView has laid out that position, so the
                // runnable re-posts itself every 500 ms until the holder appears.
                if (holder == null || ! (holder instanceof TodayCouponHolder) || holder.itemView == null) {
                    _handler.postDelayed(this, 500);
                    return;
                }
                Point point = new Point();
                // The anchor is the holder's centre raised by 6 dp, first in the holder's own
                // coordinates and then converted into the coupon container's coordinates.
                point.x = holder.itemView.getWidth() / 2;
                point.y = holder.itemView.getHeight() / 2 - DensityUtil.dip2px(getContext(), 6);
                Point targetPoint = CGCUtil.convertPoint(point, holder.itemView, _couponListContainer);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) _videoBubble.getLayoutParams();
                // The margins centre the bubble horizontally on the anchor and put its bottom edge
                // on it: an anchor of (150, 200) with a 60 by 30 bubble gives leftMargin 120 and
                // topMargin 170. The cast requires the bubble's parent to be a FrameLayout.
                params.leftMargin = targetPoint.x - _videoBubble.getWidth() / 2;
                params.topMargin = targetPoint.y - _videoBubble.getHeight();
                _videoBubble.setLayoutParams(params);
                _videoBubble.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns the index of the first coupon that is recent, is a video coupon and has a coupon
     * size of at least 5, or -1 when none matches. An empty list returns -1 on the first pass, and
     * coupons [not video, recent video of size 5] give 1. todayCoupons must be non-null.
     */
    private int getRecentCouponIndex() {
        int index = -1;
        for (; ; ) {
            index++;
            if (index >= _model.todayCoupons.size()) {
                index = -1;
                break;
            }
            YikeTodayCoupon coupon = _model.todayCoupons.get(index);
            if (coupon.isRecently() && coupon.isVideo() && (coupon.getCouponSize() >= 5)) {
                break;
            }
        }
        return index;
    }

    /**
     * Looks up the child views by resource name, so it must run after inflation and before
     * updateModel, exitGame or any click.
     */
    public void setModel(ChallengeResult result) {
        Context context = getContext();
        _scoreText = findViewById(MResource.getIdByName(context, "R.id.leto_score"));
        _resultText = findViewById(MResource.getIdByName(context, "R.id.leto_result"));
        _competitorListView = findViewById(MResource.getIdByName(context, "R.id.leto_competitor_list"));
        _couponListView = findViewById(MResource.getIdByName(context, "R.id.leto_coupon_list"));
        _exitButton = findViewById(MResource.getIdByName(context, "R.id.leto_exit_game"));
        _againButton = findViewById(MResource.getIdByName(context, "R.id.leto_play_again"));
        _couponListContainer = findViewById(MResource.getIdByName(context, "R.id.leto_coupon_list_container"));
        _videoBubble = findViewById(MResource.getIdByName(context, "R.id.leto_video_bubble"));

        // swallow touches so they don't reach views underneath
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        _model = result;

        // Play again inflates a matchmaking view for the same app id and adds it over the whole of
        // this view's parent. This view is removed only once matchmaking reports it is starting,
        // so the result screen stays underneath until then.
        _againButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                Context context = getContext();
                int layoutId = MResource.getIdByName(context, "R.layout.leto_cgc_match_making");
                MatchmakingView matchmakingView = (MatchmakingView) LayoutInflater.from(context).inflate(layoutId, null);
                matchmakingView.setModel(_model.appId);
                matchmakingView.bindLetoContainer(_letoContainer);
                matchmakingView.setListener(new MatchmakingView.IMatchmakingViewListener() {
                    @Override
                    public void onMatchmakingStartNow() {
                        removeFromSuperview();
                    }
                });
                ((ViewGroup)getParent()).addView(matchmakingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return true;
            }
        });

        _exitButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                GentleCloseEvent closeEvent = new GentleCloseEvent();
                // Needs bindLetoContainer to have been called; the close itself is left to
                // whatever subscribes to GentleCloseEvent on the default EventBus.
                closeEvent.setAppId(_letoContainer.getRunningGameId());
                EventBus.getDefault().post(closeEvent);
                return true;
            }
        });

        _videoBubble.setVisibility(View.INVISIBLE);
        _videoBubble.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The coupon is looked up again at tap time, so it reflects the current list. Its
                // id is stored for onApiSuccess, and without a bound ApiContainer the tap does
                // nothing further.
                int idx = getRecentCouponIndex();
                if (idx >= 0) {
                    YikeTodayCoupon coupon = _model.todayCoupons.get(idx);
                    _videoCouponId = coupon.getCouponId();
                    if (_apiContainer != null) {
                        _apiContainer.showVideo(ChallengeResultView.this);
                    }
                }
                return true;
            }
        });

        // Five columns with 3 dp spacing match the five fixed items of TodayCouponAdapter, so the
        // coupons form a single row.
        _couponListView.setLayoutManager(new GridLayoutManager(context, 5));
        _couponListView.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil.dip2px(context, 3), false));

        _competitorListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void exitGame() {
        // callOnClick exists from API level 15. Newer devices therefore go through the exit
        // button's close event, while older ones finish the hosting Activity, which requires the
        // context to be an Activity.
        if (Build.VERSION.SDK_INT >= 15) {
            _exitButton.callOnClick();
        } else {
            ((Activity)getContext()).finish();
        }
    }

    public void updateModel() {
        Context context = getContext();
        String pointFormat = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_point"));
        // The score and the localised point suffix are joined with no space, so a score of 120
        // with the suffix "pts" gives "120pts".
        _scoreText.setText(String.format("%d%s", _model.score, pointFormat));
        _resultText.setText(_model.resultMessage);

        // Each adapter is created on the first update and only notified afterwards. Both read
        // _model directly, so changing the model's fields and calling this method refreshes the
        // lists.
        if (_couponListView.getAdapter() == null) {
            _couponListView.setAdapter(new TodayCouponAdapter());
        } else {
            _couponListView.getAdapter().notifyDataSetChanged();
        }

        if (_competitorListView.getAdapter() == null) {
            _competitorListView.setAdapter(new PlayerAdapter());
        } else {
            _competitorListView.getAdapter().notifyDataSetChanged();
        }

        // Removing first keeps at most one bubble runnable pending, however often updateModel is
        // called; the 200 ms delay gives the lists time to lay out their holders.
        _handler.removeCallbacks(_showVideoBubbleRunnable);
        _handler.postDelayed(_showVideoBubbleRunnable, 200);
    }

    public ChallengeResult getModel() {
        return _model;
    }

    public void bindLetoContainer(ILetoContainer letoContainer) {
        _letoContainer = letoContainer;
        // The ApiContainer built here plays the bubble's video; without this call a bubble tap has
        // no effect and onDetachedFromWindow has nothing to destroy.
        _apiContainer = new ApiContainer(letoContainer.getLetoContext(), letoContainer.getAppConfig(), letoContainer.getAdContainer());
    }

    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private class TodayCouponAdapter extends RecyclerView.Adapter<TodayCouponHolder> {
        @NonNull
        @Override
        public TodayCouponHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return TodayCouponHolder.create(getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull TodayCouponHolder couponHolder, int i) {
            // Slots past the end of todayCoupons are bound with null, and coupons beyond the fifth
            // are never shown.
            if (i >= _model.todayCoupons.size()) {
                couponHolder.onBind(null, i);
            } else {
                couponHolder.onBind(_model.todayCoupons.get(i), i);
            }
        }

        // always shows five coupon slots, empty ones bound with null
        @Override
        public int getItemCount() {
            return 5;
        }
    }

    private class PlayerAdapter extends RecyclerView.Adapter<MatchedPlayerResultHolder> {
        @NonNull
        @Override
        public MatchedPlayerResultHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return MatchedPlayerResultHolder.create(getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MatchedPlayerResultHolder playerHolder, int i) {
            // The item count follows playerResults.size(), so the list must be non-null whenever
            // the adapter is attached or notified.
            playerHolder.onBind(_model.playerResults.get(i), i);
        }

        @Override
        public int getItemCount() {
            return _model.playerResults.size();
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object extra) {
        Context context = _letoContainer.getLetoContext();
        DialogUtil.showDialog(context, _loading);
        YikeApiUtil.requestVideoCoupon(context, _model.appId, _videoCouponId, new YikeHttpCallback<YikeVideoCouponResultBean>(context) {

            @Override
            public void onDataSuccess(YikeVideoCouponResultBean data) {
                if (data != null) {
                    _videoBubble.setVisibility(View.INVISIBLE);
                    _model.todayCoupons = data.getTodayCoupons();
                    _couponListView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtil.s(ChallengeResultView.this.getContext(), MResource.getIdByName(ChallengeResultView.this.getContext(), "R.string.leto_cgc_get_video_coupon_failed"));
                }
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFailure(String code, String message) {
                // super.onFailure runs first; then the dialog is dismissed and the same failure
                // toast as for null data is shown.
                super.onFailure(code, message);
                DialogUtil.dismissDialog();
                ToastUtil.s(ChallengeResultView.this.getContext(), MResource.getIdByName(ChallengeResultView.this.getContext(), "R.string.leto_cgc_get_video_coupon_failed"));
            }
        });
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object extra, boolean fullLoad) {
        // fullLoad picks which of two toast strings appears. No state changes, so the bubble stays
        // visible for another tap.
        if (fullLoad) {
            ToastUtil.s(getContext(), MResource.getIdByName(getContext(), "R.string.leto_cgc_view_full_video_to_get_extra_coupon"));
        } else {
            ToastUtil.s(getContext(), MResource.getIdByName(getContext(), "R.string.leto_cgc_view_video_failed"));
        }
    }
}
