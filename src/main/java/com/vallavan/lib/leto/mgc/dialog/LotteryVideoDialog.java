/*
 * Runs the game center's lottery: each play is a rewarded video, and a completed video leads to a
 * two-step coin grant on the server. The video button asks the ApiContainer to show a video, with
 * the dialog as its listener. onApiSuccess then counts the video and calls draw, which shows a
 * loading view and requests a quote (preAddCoin). That quote's add_coins and coins_token go into
 * the grant request (addCoin). A successful grant records the lottery time, shows the coins and
 * closes the dialog. Either request's failure ends in onDrawFailed, and onDetachedFromWindow
 * destroys and clears the container.
 */
package com.vallavan.lib.leto.mgc.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.bean.LotteryDailyInfoResultBean;
import com.galrenex.leto.game.base.mgc.bean.PreAddCoinResultBean;
import com.galrenex.leto.game.base.mgc.dialog.BaseDialog;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.leto.game.base.widget.RewardToast;

/**
 * The game center's lottery: shows the plays left today; each play is a rewarded video, after
 * which the server quotes the prize in coins and grants it.
 */
public class LotteryVideoDialog extends BaseDialog implements ApiContainer.IApiResultListener {
    /**
     * Plays the rewarded video and reports back through onApiSuccess/onApiFailed. It is null once
     * the dialog has left the window, which is why the click handler checks it.
     */
    private ApiContainer _apiContainer;
    private TextView _timesLabel;

    public LotteryVideoDialog(Context context) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        _apiContainer = new ApiContainer(context);

        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_lottery_video_dialog"), null);
        _timesLabel = view.findViewById(MResource.getIdByName(context, "R.id.leto_times"));
        view.findViewById(MResource.getIdByName(context, "R.id.leto_video")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_apiContainer != null) {
                    _apiContainer.showVideo(LotteryVideoDialog.this);
                }
                return true;
            }
        });
        view.findViewById(MResource.getIdByName(context, "R.id.leto_close")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                dismiss();
                return true;
            }
        });

        setContentView(view);
        // A touch outside the dialog does not close it; the close button's listener calls dismiss.
        setCanceledOnTouchOutside(false);
    }

    public void setLotteryInfo(LotteryDailyInfoResultBean info) {
        Context context = getContext();
        // Clamps the plays left at zero: with max_times 5 and done_times 7 the label shows 0, not
        // -2.
        _timesLabel.setText(String.format(context.getString(MResource.getIdByName(context, "R.string.leto_lottery_times_left")),
                Math.max(0, info.getMax_times() - info.getDone_times())));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check keeps a second detach from calling destroy on a container that is already
        // gone.
        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    private void draw() {
        final Context context = getContext();
        // The scene is computed once so that the quote and the grant that follows carry the same
        // value.
        final int scene = CoinDialogScene.getScene(CoinDialogScene.LOTTERY, true);
        showLoading(false, context.getString(MResource.getIdByName(context, "R.string.leto_lottery_drawing")));
        // The client sends no amount of its own. The server's quote gives the coins and a token,
        // and the grant below passes both back.
        MGCApiUtil.preAddCoin(context, "", 0, 0, scene, new HttpCallbackDecode<PreAddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(PreAddCoinResultBean data) {
                if (data == null) {
                    // A missing body goes through this callback's own failure path, so the loading
                    // view is hidden and the default failure text is shown (the message is empty).
                    onFailure(LetoError.UNKNOW_EXCEPTION, "");
                    return;
                }
                MGCApiUtil.addCoin(context, "", data.getAdd_coins(), data.getCoins_token(), scene, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
                    @Override
                    public void onDataSuccess(AddCoinResultBean data) {
                        dismissLoading();
                        // The lottery time is stored only after the grant has succeeded, not when
                        // the video ends.
                        LoginControl.setLotteryLastTime(context);
                        // If the grant response has no body, the toast still shows "+0".
                        RewardToast.showCoin(context, context.getString(MResource.getIdByName(context, "R.string.leto_lottery_got_coin")),
                                "+" + (data == null ? 0 : data.getAdd_coins()));
                        dismiss();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        onDrawFailed(context, code, msg);
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                onDrawFailed(context, code, msg);
            }
        });
    }

    /**
     * Handles failures from both the quote and the grant. The coin-limit code, compared without
     * case, replaces this dialog with the coin-limit dialog. Any other code, or an empty one,
     * shows the server's message (or a default text) and keeps the dialog open for another try.
     */
    private void onDrawFailed(Context context, String code, String msg) {
        dismissLoading();
        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
            MGCDialogUtil.showCoinLimit(context, null);
            dismiss();
        } else {
            ToastUtil.s(context, !TextUtils.isEmpty(msg) ? msg : context.getString(MResource.getIdByName(context, "R.string.leto_lottery_failed")));
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object detail) {
        Context context = getContext();
        // The video count and time are stored only for a video that succeeded, before the draw
        // starts.
        LoginControl.setViewedVideoNum(context, LoginControl.getViewedVideoNum() + 1);
        LoginControl.setLastViewedVideoTime(context);
        draw();
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object detail, boolean isEnded) {
        // isEnded: the video was closed before its end; the dialog stays so the user can retry.
        Context context = getContext();
        ToastUtil.s(context, context.getString(MResource.getIdByName(context, isEnded
                ? "R.string.leto_lottery_need_full_video" : "R.string.leto_lottery_video_failed")));
    }
}
