/*
 * Reports a ladder score to the server and then shows the outcome either as a full result view or
 * as a short toast. Both views read one shared LadderResult model. doReportScore fills that model
 * from the server reply and then runs a view runnable. The result path shows a loading dialog and
 * offers a retry when the report fails. The toast path slides a view in, holds it for 3000 ms and
 * slides it out, and _showingToast blocks overlapping toasts until the hide animation finishes.
 * create, or setAgainButtonText with non-empty text, must run before show, because show does
 * nothing without an inflated result view.
 */
package com.vallavan.lib.minigame.api;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.utils.MarginLayoutAnimator;
import com.vallavan.lib.minigame.bean.ReportLadderScoreResultBean;
import com.vallavan.lib.minigame.model.LadderResult;
import com.vallavan.lib.minigame.model.SharedData;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.vallavan.lib.minigame.view.LadderResultView;
import com.vallavan.lib.minigame.view.LadderToastView;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONObject;

/**
 * 冲榜结算
 */
@LetoApi(names = {
        "LadderResult_create",
        "LadderResult_show",
        "LadderResult_setAgainButtonText",
        "showLadderToast"
})
public class LadderResultModule extends AbsModule {
    // The single model shared by the result view and the toast; each successful report overwrites
    // its score fields before the views are updated from it.
    private LadderResult _model;
    private LadderResultView _ladderResultView;
    private LadderToastView _ladderToastView;
    private boolean _showingToast;
    // Created lazily on the main looper and used only to schedule the toast's delayed hide.
    private Handler _handler;
    // _toastLP and _animator are built for the first toast and reused afterwards, so every later
    // toast animates the same params object.
    private FrameLayout.LayoutParams _toastLP;
    private MarginLayoutAnimator _animator;

    public LadderResultModule(Context context) {
        super(context);
        _showingToast = false;
        _model = new LadderResult();
        // The game id is captured once at construction from the running container; create and
        // every score report use this value.
        _model.gameId = mLetoContainer.getRunningGameId();
    }

    public void create(String event, String paramsJson, final IApiCallback callback) {
        try {
            // The ticket is refreshed on each create call for the captured game id.
            _model.ticket = SharedData.getGameTicket(_model.gameId);

            lazyCreateResultView();

            JSONObject object = new JSONObject();
            object.put("appId", _model.gameId);

            // The reply carries code 0 and the appId; any Throwable in these steps returns code 1
            // instead.
            callback.onResult(packageResultData(event, 0, object));

        } catch (Throwable er) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public void show(String event, String paramsJson, final IApiCallback callback) {
        try {
            JSONObject object = new JSONObject(paramsJson);

            // Nothing is reported unless the result view already exists and is detached, so a
            // second show while it is on screen only answers code 0.
            if (_ladderResultView != null && _ladderResultView.getParent() == null) {
                doReportScore(object, new Runnable() {
                    @Override
                    public void run() {
                        _ladderResultView.updateModel(_model);
                        // This runs after an asynchronous report, so attachment is checked again
                        // before adding the view to the activity's decor view; dismissDialog
                        // closes the loading dialog opened by doReportScore.
                        ViewGroup decorView = (ViewGroup)((Activity)mContext).getWindow().getDecorView();
                        if (_ladderResultView.getParent() == null) {
                            decorView.addView(_ladderResultView);
                        }
                        DialogUtil.dismissDialog();
                    }
                }, false);
            }

            // The reply is sent at once, before the report completes, and uses the overload
            // without the event name.
            callback.onResult(packageResultData(0, null));
        } catch (Throwable er) {
            callback.onResult(packageResultData(1, null));
        }
    }

    public void setAgainButtonText(String event, String paramsJson, final IApiCallback callback) {

        try {
            JSONObject object = new JSONObject(paramsJson);

            String text = object.optString("text");
            // Empty or absent text leaves the button unchanged; otherwise the view is created if
            // needed, so the text can be set even before create.
            if (!TextUtils.isEmpty(text)) {
                lazyCreateResultView();
                _ladderResultView.setAgainButtonText(text);
            }
            callback.onResult(packageResultData(0, null));
        } catch (Throwable er) {
            callback.onResult(packageResultData(1, null));
        }
    }

    // Inflates the result layout once, found by resource name, and binds it to the shared model
    // and the container.
    private void lazyCreateResultView() {
        if (_ladderResultView == null) {
            _ladderResultView = (LadderResultView)LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_mgc_ladder_result"), null);
            _ladderResultView.setModel(_model);
            _ladderResultView.bindLetoContainer(getLetoContainer());
        }
    }

    public void showLadderToast(String event, String paramsJson, final IApiCallback callback) {
        try {
            // While a toast is in flight, further calls answer code 0 without reporting. The flag
            // is cleared when the hide animation ends or when the toast cannot be shown.
            if (_showingToast) {
                callback.onResult(packageResultData(event, 0, null));
                return;
            }
            _showingToast = true;

            // If parsing fails here, the catch below resets _showingToast, because the flag has
            // already been set.
            JSONObject object = new JSONObject(paramsJson);

            if (_ladderToastView == null) {
                _ladderToastView = (LadderToastView)LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_mgc_ladder_toast"), null);
                _ladderToastView.init();
            }

            // Passing true skips the loading dialog, and a failed report then only clears
            // _showingToast instead of prompting a retry.
            doReportScore(object, new Runnable() {
                @Override
                public void run() {
                    doShowToast();
                }
            }, true);
            // Code 0 is answered as soon as the request is issued, not when the toast appears.
            callback.onResult(packageResultData(event, 0, null));
        } catch (Throwable er) {
            _showingToast = false;
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    // Called when the slide-in ends; the hide starts 3000 ms later on the main thread.
    private void delayHideToast() {
        if (_handler == null) {
            _handler = new Handler(Looper.getMainLooper());
        }

        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doHideToast();
            }
        }, 3000);
    }

    private void doHideToast() {
        // Slides from the shared params' current top margin up to -60 dp over 500 ms. Only at the
        // end is the view removed and _showingToast cleared, which lets the next showLadderToast
        // through.
        ObjectAnimator animator = ObjectAnimator.ofFloat(_animator, "translationY", _toastLP.topMargin, - DensityUtil.dip2px(mContext, 60));
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (_ladderToastView != null && _ladderToastView.getContext() != null) {
                    _ladderToastView.removeFromSuperview();
                    _showingToast = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void doShowToast() {
        _ladderToastView.updateModel(_model);

        if (_animator == null) {
            _toastLP = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            _animator = new MarginLayoutAnimator(_ladderToastView, _toastLP);
        }

        ViewGroup decorView = (ViewGroup)((Activity)mContext).getWindow().getDecorView();
        // The toast is attached above the top edge at -60 dp and then animated down to 10 dp over
        // 500 ms.
        _toastLP.topMargin = - DensityUtil.dip2px(mContext, 60);
        _ladderToastView.setLayoutParams(_toastLP);
        decorView.addView(_ladderToastView);
        ObjectAnimator animator = ObjectAnimator.ofFloat(_animator, "translationY", _toastLP.topMargin, DensityUtil.dip2px(mContext, 10));
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The hide delay is scheduled only if the view still has a context when the
                // slide-in ends.
                if (_ladderToastView != null && _ladderToastView.getContext() != null) {
                    delayHideToast();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    // With noLoading false (the result-view path), a loading dialog is shown and any failure
    // offers a retry; with true (the toast path), failures only clear _showingToast.
    private void doReportScore(final JSONObject data, final Runnable callback, final boolean noLoading) {

        if (!noLoading) {
            DialogUtil.showDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_loading")));
        }

        ApiUtil.reportLadderScore(mContext, _model.gameId, data.toString(),
                new HttpCallbackDecode<ReportLadderScoreResultBean>(mContext, null) {
            @Override
            public void onDataSuccess(ReportLadderScoreResultBean reportLadderScoreResultBean) {

                if (reportLadderScoreResultBean != null) {
                    // The score comes from the request's own score field, with optInt giving 0 if
                    // absent; the other fields come from the reply. A request of {"score":120}
                    // sets _model.score to 120 whatever the reply's max_score is.
                    _model.score = data.optInt("score");
                    _model.bestScore = reportLadderScoreResultBean.getMax_score();
                    _model.rank = reportLadderScoreResultBean.getRank();
                    _model.up = reportLadderScoreResultBean.getUp();
                    _model.defeatPercent = reportLadderScoreResultBean.getRate();
                    _model.count = reportLadderScoreResultBean.getCount();

                    // The runnable touches views, so it is posted through runOnUiThread.
                    runOnUiThread(callback);
                } else {
                    if (!noLoading) {
                        hintRetryReportScore(data, callback);
                    } else {
                        _showingToast = false;
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed request is handled the same way as a null decoded bean: retry prompt or
                // flag reset, depending on noLoading.
                super.onFailure(code, msg);
                if (!noLoading) {
                    hintRetryReportScore(data, callback);
                } else {
                    _showingToast = false;
                }
            }
        });
    }

    private void hintRetryReportScore(final JSONObject data, final Runnable callback) {

        // Closes the loading dialog before the retry prompt appears.
        DialogUtil.dismissDialog();

        DialogUtil.showRetryDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_cgc_report_score_failed")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is the value of DialogInterface.BUTTON_POSITIVE. Choosing it repeats the
                // report with the same data and runnable under a loading dialog, and any other
                // button closes the whole container on the UI thread.
                if (which == -1) {
                    DialogUtil.showDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_loading")));
                    doReportScore(data, callback, false);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLetoContainer.killContainer();
                        }
                    });
                }
            }
        });
    }
}
