/*
 * Builds and shows the result screen after a competitive match. create prepares one reusable
 * result view tied to the last matched game; show fills it with the player's score against the
 * matched opponents and then reports that score to the server. Reporting is a chain run on the UI
 * thread: doReportScore, then doGetTodayCoupons on success, which finally lays the view over the
 * window. A failure at either network step opens a retry-or-exit dialog that repeats only the step
 * that failed. The _reporting flag and the view's parent state together stop a second show from
 * starting another report while one is pending or on screen.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.bean.YikeReportResultBean;
import com.pelnefen.game.cgc.bean.YikeTodayCouponResultBean;
import com.pelnefen.game.cgc.model.ChallengeResult;
import com.pelnefen.game.cgc.model.PlayerResult;
import com.pelnefen.game.cgc.model.YikeScoreReport;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.pelnefen.game.cgc.view.ChallengeResultView;
import com.pelnefen.game.cgc.view.GeneralDialogView;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 竞技结果
 */
@LetoApi(names = {"ChallengeResult_create", "ChallengeResult_show"})
public class ChallengeResultModule extends AbsModule {

    // Created by the first create call and reused afterwards; show does nothing until it exists,
    // and it is added to the decor view only after the coupons have loaded.
    private ChallengeResultView _challengeResultView;

    // Score and salt from the latest show call, read later by doReportScore, including on retries.
    private int _score;
    private String _salt;
    // Cached sorted opponent list, refreshed in doReportScore when unset or when LetoCGC reports a
    // newer version than _playersVersion; -1 means no version has been seen yet.
    private List<YikePlayer> _players;
    private int _playersVersion = -1;
    // True from the start of a score report until the result view is attached or the game exits.
    private boolean _reporting = false;
    // Message pieces resolved once, when the module is constructed, and joined by show into the
    // win summary.
    private String _str_defeat = mContext.getString(MResource.getIdByName(mContext, "R.string.leto_cgc_defeat"));
    private String _str_x_players = mContext.getString(MResource.getIdByName(mContext, "R.string.leto_cgc_x_players"));
    private String _str_get_coupon = mContext.getString(MResource.getIdByName(mContext, "R.string.leto_cgc_get_coupon"));

    public ChallengeResultModule(Context context) {
        super(context);
    }

    // Sets the last matched game id on the view's model and answers code 0 with it as appId. The
    // first call inflates the layout, gives it a new model and binds it to the Leto container.
    // Later calls keep the same view and model and only refresh them, so values written by an
    // earlier show stay on the model until overwritten. Any exception answers code 1.
    public void create(String param, String callback, IApiCallback apiCallback) {
        try {
            String appId = LetoCGC.getLastMatchedGameId();
            ChallengeResult model = _challengeResultView == null
                    ? new ChallengeResult()
                    : _challengeResultView.getModel();
            model.appId = appId;
            if (_challengeResultView == null) {
                _challengeResultView = (ChallengeResultView) LayoutInflater.from(mContext).inflate(
                        MResource.getIdByName(mContext, "R.layout.leto_cgc_challenge_result"), null);
                _challengeResultView.setModel(model);
                _challengeResultView.bindLetoContainer(getLetoContainer());
            } else
                _challengeResultView.updateModel();
            JSONObject returnPar = new JSONObject();
            returnPar.put("appId", appId);
            apiCallback.onResult(packageResultData(param, 0, returnPar));
        } catch (Throwable t) {
            apiCallback.onResult(packageResultData(param, 1, null));
        }
    }

    // Reads score and salt from the callback JSON, with a missing score read as 0, and answers
    // code 0 unless something throws. The result is built and reported only when create has run,
    // the view is not attached and no report is pending; otherwise only the stored score and salt
    // change.
    public void show(String param, String callback, IApiCallback onComplete) {
        try {
            JSONObject obj = new JSONObject(callback);
            int score = obj.optInt("score");
            _salt = obj.optString("salt");
            _score = score;
            if (_challengeResultView != null && _challengeResultView.getParent() == null && !_reporting) {
                ChallengeResult model = _challengeResultView.getModel();
                model.score = score;
                // Beaten opponents are inserted at the front and the rest are appended, so wins
                // come first and appear in reverse of the matched order. Ties count as losses.
                // Example: a score of 50 against 30, 70 and 40 gives the order 40, 30, 70.
                model.playerResults = new ArrayList<>();
                List<YikePlayer> playerList = LetoCGC.getLastMatchedPlayers();
                for (YikePlayer player: playerList) {
                    PlayerResult playerResult = new PlayerResult();
                    playerResult.img = player.getAvatarUrl();
                    playerResult.amIWin = score > player.getScore();
                    if (playerResult.amIWin)
                        model.playerResults.add(0, playerResult);
                    else
                        model.playerResults.add(playerResult);
                }
                // One count serves as both the number of players beaten and the number of coupons
                // gained. For example, 2 wins reads as the defeat text, 2, the players text, a
                // comma, the coupon text and +2.
                int winTime = 0;
                for (PlayerResult result: model.playerResults)
                    if (result.amIWin) ++winTime;
                // The append overload that takes a span exists from API 21, so newer devices get
                // both numbers colored, while older ones get the same text without color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    SpannableStringBuilder stm = new SpannableStringBuilder();
                    stm.append(_str_defeat)
                            .append(String.valueOf(winTime), new ForegroundColorSpan(0xFFDD2C00), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            .append(_str_x_players)
                            .append(", ")
                            .append(_str_get_coupon)
                            .append(String.format("+%d", winTime), new ForegroundColorSpan(0xFFDD2C00), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    model.resultMessage = stm;
                } else
                    model.resultMessage = new SpannableString(String.format("%s%d%s, %s+%d", _str_defeat, winTime, _str_x_players, _str_get_coupon, winTime));
                // Set before the report starts so that a repeated show cannot begin a second one.
                // It is cleared only when the view is attached or the player chooses to exit.
                _reporting = true;
                doReportScore();
            }
            onComplete.onResult(packageResultData(0, null));
        } catch (Throwable t) {
            onComplete.onResult(packageResultData(1, null));
        }
    }

    // Runs on the UI thread and opens a loading dialog unless one is already showing. A retry from
    // hintRetryReportScore comes back here and rebuilds the report from the stored _score and
    // _salt.
    private void doReportScore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!DialogUtil.isShowing())
                    DialogUtil.showDialog(mContext, false, mContext.getResources().getString(MResource.getIdByName(mContext, "R.string.leto_loading")));
                // The version is compared on every run, so a retry also picks up a changed player
                // list.
                if (_players==null || LetoCGC.isPlayersUpdated(_playersVersion)) {
                    _players = LetoCGC.getSortedMatchedPlayers();
                    _playersVersion = LetoCGC.getPlayersVersion();
                }
                YikeScoreReport scoreReport = new YikeScoreReport();
                scoreReport.score = _score;
                // The channel ID must parse as a decimal integer.
                scoreReport.channelId = Integer.parseInt(BaseAppUtil.getChannelID(mContext));
                scoreReport.gameId = LetoCGC.getLastMatchedGameId();
                // Collects the guids of beaten players from the start of the sorted list and stops
                // at the first player not beaten, so only that leading run is sent. Example:
                // sorted scores 30, 40, 70 with a score of 50 send the first two guids joined by a
                // comma; if the first player had 70, none would be sent.
                ArrayList<String> guids = new ArrayList<>();
                for (YikePlayer player: _players)
                    if (_score > player.getScore()) guids.add(player.getGuid());
                    else break;
                scoreReport.guid = StringUtil.join(",", guids);
                // Success moves on to today's coupons. Failure first runs the base callback's
                // handling and then offers a retry.
                YikeApiUtil.reportScore(mContext, scoreReport, _salt, new YikeHttpCallback<YikeReportResultBean>(mContext) {
                    @Override
                    public void onDataSuccess(YikeReportResultBean data) {
                        doGetTodayCoupons();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        hintRetryReportScore();
                    }
                });
            }
        });
    }

    // Fetches today's coupons and stores them on the view's model, using an empty list when the
    // response or its list is null. Then, on the UI thread, it refreshes the view and adds it to
    // the window's decor view if it is not yet attached. The context must be an Activity for that
    // cast.
    private void doGetTodayCoupons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!DialogUtil.isShowing())
                    DialogUtil.showDialog(mContext, false, mContext.getResources().getString(MResource.getIdByName(mContext, "R.string.leto_loading")));
                YikeApiUtil.requestTodayCoupon(mContext, new YikeHttpCallback<YikeTodayCouponResultBean>(mContext) {
                    @Override
                    public void onDataSuccess(YikeTodayCouponResultBean data) {
                        _challengeResultView.getModel().todayCoupons = (data==null ||data.getTodayCoupons()==null) ? new ArrayList<>() : data.getTodayCoupons();
                        ChallengeResultModule.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _challengeResultView.updateModel();
                                ViewGroup decorView = (ViewGroup) ((Activity) ChallengeResultModule.this.mContext).getWindow().getDecorView();
                                if (_challengeResultView.getParent() == null)
                                    decorView.addView(_challengeResultView);
                                // The flag is cleared only after the view is attached. Because
                                // show also requires the view to have no parent, a new report can
                                // start only after the view has been removed again.
                                _reporting = false;
                                DialogUtil.dismissDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        hintRetryGetCoupon();
                    }
                });
            }
        });
    }

    // Retry-or-exit dialog for the coupon step. The positive button repeats only the coupon
    // request, not the score report. Any other button clears _reporting and exits the game through
    // the view.
    private void hintRetryGetCoupon() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showRetryExitDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_cgc_get_challenge_result_failed")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) doGetTodayCoupons();
                        else {
                            _reporting = false;
                            _challengeResultView.exitGame();
                        }
                    }
                });
            }
        });
    }

    // Same dialog and message for a failed score report; the positive button re-runs the whole
    // report step.
    private void hintRetryReportScore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showRetryExitDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_cgc_get_challenge_result_failed")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) doReportScore();
                        else {
                            _reporting = false;
                            _challengeResultView.exitGame();
                        }
                    }
                });
            }
        });
    }

}
