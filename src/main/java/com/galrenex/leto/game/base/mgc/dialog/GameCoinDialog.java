/*
 * Shows a modal reward dialog after a game session. It asks the coin service how many coins the
 * player earned, optionally lets them watch a rewarded video for a larger amount, then credits the
 * coins through the coin service or through a registered third-party mintage hook. Attaching to
 * the window pauses the game container, loads an optional feed ad and pre-queries the amount.
 * Button clicks or a finished video then run preAddCoin, which leads to addCoin or
 * addThirdpartyCoin and ends in onCoinAdded or onCoinAddFailed. A successful credit starts a
 * three-second countdown that closes the dialog, and detaching resumes the container and releases
 * the ad and API container.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.PreAddCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

/**
 * Coin reward dialog that also receives video and feed-ad results from its ApiContainer, so the
 * same instance is passed as the listener to showVideo and loadFeedAd.
 */
@Keep
public class GameCoinDialog extends BaseDialog implements ApiContainer.IApiResultListener {
    /**
     * What identifies the self-posted countdown message, so it can be cancelled on exit and detach
     * without touching other messages.
     */
    private static final int MSG_CLOSE_COUNTDOWN = 1111;
    private Handler _handler;
    private ILetoGameContainer _letoContainer;
    private ApiContainer _apiContainer;
    private IMGCCoinDialogListener _doneListener;
    private TextView _titleLabel, _videoLabel, _myCoinLabel, _myMoneyLabel, _auxButton;
    private View _videoButton, _myCoinContainer, _middleSepView;
    private ImageView _videoIconView;
    private FrameLayout _extraContainer, _dialogContainer;
    private String _loading, _confirm, _close, _leto_mgc_dollar, _leto_mgc_video_coin_failed, _leto_mgc_video_add_coin_failed,
            _leto_mgc_video_coin_got_ok, _leto_mgc_need_view_video_complete, _leto_mgc_add_coin_failed,
            _leto_mgc_today_coin_all_get, _leto_mgc_view_video, _leto_mgc_get_now, _leto_mgc_no_coin_if_close;
    /**
     * Seconds left before the post-credit auto close; the handler decrements it once per second
     * from 3.
     */
    private int _closeTimeLeft = 3;
    /**
     * Set only when a video reports success; it selects scene 2 or 3 instead of 1 and is passed to
     * the exit listener.
     */
    private boolean _videoViewed;
    /**
     * Once true, the main button and back key close the dialog instead of requesting coins again.
     */
    private boolean _coinAdded;
    /**
     * High-coin mode only: the first aux click sets it and shows a warning, and the second click
     * leaves with zero coins.
     */
    private boolean _giveUp;
    /**
     * Both durations are in milliseconds and are sent to the server as whole seconds.
     */
    private long _gameTime;
    private long _todayTime;
    /**
     * Coin amount from the latest server reply; it is reported to the listener on exit, and the
     * aux give-up path clears it first.
     */
    private int _addCoin;
    /**
     * Multiplier from the last pre-add reply, used only in statistic reports.
     */
    private int _addCoinRatio;
    /**
     * High-coin mode, read from the container's AppConfig; it changes the title, the aux button
     * role and the scene numbers.
     */
    private boolean _highCoin;
    private FeedAd _feedAd;
    Context _context;
    private AppConfig _appConfig;

    /**
     * Builds the whole view tree up front and starts a background balance refresh, but asks for
     * the reward amount only later, in onAttachedToWindow, once the dialog is showing.
     */
    public GameCoinDialog(@NonNull Context context,
                          long todayTime, long gameTime,
                          IMGCCoinDialogListener done) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));

        _context = context;
        _doneListener = done;
        _gameTime = gameTime;
        _todayTime = todayTime;
        // The handler runs on the main looper, so the countdown can update views directly; each
        // tick re-posts itself until the count reaches zero.
        _handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // With _closeTimeLeft at 3, the labels read confirm(3), then (2) and (1), and the
                // third tick exits, about three seconds after the credit.
                if (msg.what == MSG_CLOSE_COUNTDOWN) {
                    _closeTimeLeft--;
                    if (_closeTimeLeft <= 0) {
                        exit();
                    } else {
                        _videoLabel.setText(String.format("%s(%d)", _confirm, _closeTimeLeft));
                        _handler.sendEmptyMessageDelayed(MSG_CLOSE_COUNTDOWN, 1000);
                    }

                    return;
                }

                super.handleMessage(msg);
            }
        };

        // The container comes from the context itself or from a provider it exposes; without
        // either, a standalone ApiContainer with a fresh AppConfig fills both roles.
        if (context instanceof ILetoGameContainer) {
            _letoContainer = (ILetoGameContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            _letoContainer = ((ILetoContainerProvider)context).getLetoContainer();
        }
        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _highCoin = _appConfig.isHighCoin();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(), _appConfig, _letoContainer.getAdContainer());
        } else {
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            _apiContainer = new ApiContainer(context);
            _letoContainer = _apiContainer;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_dialog_game_coin"), null);

        _titleLabel = v.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _videoButton = v.findViewById(MResource.getIdByName(context, "R.id.leto_video"));
        _videoLabel = v.findViewById(MResource.getIdByName(context, "R.id.leto_video_label"));
        _videoIconView = v.findViewById(MResource.getIdByName(context, "R.id.leto_video_icon"));
        _auxButton = v.findViewById(MResource.getIdByName(context, "R.id.leto_auxiliary_button"));
        _myCoinContainer = v.findViewById(MResource.getIdByName(context, "R.id.leto_my_coin_container"));
        _myCoinLabel = v.findViewById(MResource.getIdByName(context, "R.id.leto_my_coin"));
        _myMoneyLabel = v.findViewById(MResource.getIdByName(context, "R.id.leto_my_money"));
        _extraContainer = v.findViewById(MResource.getIdByName(context, "R.id.leto_extra_container"));
        _dialogContainer = v.findViewById(MResource.getIdByName(context, "R.id.leto_dialog_container"));
        _middleSepView = v.findViewById(MResource.getIdByName(context, "R.id.leto_middle_sep"));

        _loading = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));
        _confirm = context.getString(MResource.getIdByName(context, "R.string.leto_confirm"));
        _close = context.getString(MResource.getIdByName(context, "R.string.leto_close"));
        _leto_mgc_dollar = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));
        _leto_mgc_video_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_coin_failed"));
        _leto_mgc_video_add_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));
        _leto_mgc_video_coin_got_ok = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_coin_got_ok"));
        _leto_mgc_need_view_video_complete = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_need_view_video_complete"));
        _leto_mgc_add_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_add_coin_failed"));
        _leto_mgc_today_coin_all_get = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_today_coin_all_get"));
        _leto_mgc_view_video = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_view_video"));
        _leto_mgc_get_now = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_get_now"));
        _leto_mgc_no_coin_if_close = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_no_coin_if_close"));

        if (!MGCSharedModel.isShowMyCoins) {
            _myCoinContainer.setVisibility(View.INVISIBLE);
        }

        // When feed ads are configured, the ad area and its separator are shown at once; a later
        // ad load failure hides them again.
        if (AdPreloader.getInstance(context).isFeedConfigured()) {
            _middleSepView.setVisibility(View.VISIBLE);
            _extraContainer.setVisibility(View.VISIBLE);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // In landscape, the dialog and ad area are set to the ad's pixel width plus 6dp, so
            // the ad fits without stretching to the screen width.
            if (dm.widthPixels > dm.heightPixels) {
                Point pt = AdPreloader.getInstance(context).getAdPixelSize();
                int padding = DensityUtil.dip2px(context, 6);
                ViewGroup.LayoutParams lp = _dialogContainer.getLayoutParams();
                lp.width = pt.x + padding;
                _dialogContainer.setLayoutParams(lp);
                lp = _extraContainer.getLayoutParams();
                lp.width = pt.x + padding;
                _extraContainer.setLayoutParams(lp);
            }
        } else {
            _middleSepView.setVisibility(View.GONE);
            _extraContainer.setVisibility(View.GONE);
        }

        // High-coin mode shows a close label on the aux button and a watch-video title in place of
        // the layout defaults.
        if (_highCoin) {
            setAuxButtonText(_close);
            setTitle(_leto_mgc_view_video);
        }
        _myCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin));
        // Balance in money is coins divided by the shared ratio with two decimals; for example,
        // 1250 coins at ratio 1000 shows 1.25 followed by the currency suffix.
        _myMoneyLabel.setText(String.format("%.02f%s", (float) MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio, _leto_mgc_dollar));

        // The main button's role depends on state. While the aux button is visible it starts the
        // video. After a credit it closes the dialog. Otherwise it requests coins directly, which
        // is the get-now path that updateButtons sets up.
        _videoButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_auxButton.getVisibility() == View.VISIBLE) {
                    showVideo();
                } else if (_highCoin && _coinAdded) {
                    exit();
                } else if (!_coinAdded){
                    LetoTrace.d("preAddCoin", "click add coin btn");
                    preAddCoin();
                } else {
                    exit();
                }
                return true;
            }
        });

        // Normal mode appends the video multiplier to the layout's label, for example the label
        // followed by X3 when the ratio is 3.
        if (!_highCoin) {
            _videoLabel.setText(String.format("%sX%d", _videoLabel.getText(), MGCSharedModel.coinVideoRatio));
        }

        // In normal mode the aux button claims coins without a video, as scene 1. In high-coin
        // mode it takes two clicks to give up: the first warns, the second exits with zero coins.
        _auxButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if(!_highCoin) {
                    LetoTrace.d("preAddCoin", "click _auxButton ......");
                    preAddCoin();
                } else if(!_giveUp) {
                    _giveUp = true;
                    _titleLabel.setText(_leto_mgc_no_coin_if_close);
                } else {
                    _addCoin = 0;
                    exit();
                }
                return  true;
            }
        });
        // Runs after the multiplier suffix is set, so a get-now label from this call replaces that
        // suffix.
        updateButtons();

        setContentView(v);
        setCanceledOnTouchOutside(false);

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        // Only the width field of the attributes object is changed here; it is never passed back
        // through setAttributes in this method.
        lp.width = DeviceInfo.getWidth(context);

        // Refreshes the balance labels from the shared model after the user-coin request succeeds;
        // the result bean itself is not read.
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                handleUserCoinResult(data);
            }


            public void handleUserCoinResult(GetUserCoinResultBean data) {

                _myCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin));
                _myMoneyLabel.setText(String.format("%.02f%s", (float) MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio, _leto_mgc_dollar));

            }

        });

    }

    /**
     * Builds the title from fixed text around the coin count, with only the count drawn in the
     * fixed highlight color.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateTitleWithCoin(int coin) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("恭喜获得").append(String.valueOf(coin), new ForegroundColorSpan(0xFFF77A30), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("金币");
        _titleLabel.setText(builder);
    }

    @Override
    public void onAttachedToWindow() {
        // Runs each time the dialog is attached: it pauses the game, starts the optional ad load
        // and pre-queries the reward amount.
        super.onAttachedToWindow();

        if (_letoContainer == null) {
            exitWithMsg(_leto_mgc_add_coin_failed);
            return;
        }

        _letoContainer.pauseContainer();
        Context context = getContext();

        if (AdPreloader.getInstance(context).isFeedConfigured()) {
            // The -1 argument goes to loadFeedAd unchanged; the result comes back through
            // onApiSuccess or onApiFailed.
            _apiContainer.loadFeedAd(this, -1);
        }

        showLoading(false, _loading);

        int scene;
        // This first query uses scene 3 in high-coin mode and 2 otherwise, even though no video
        // has been watched yet; getScene is not used here.
        if (_highCoin) {
            scene = 3;
        } else {
            scene = 2;
        }

        // Durations are cut to whole seconds, for example 125400 ms becomes 125.
        MGCApiUtil.preAddCoin(context, _appConfig.getAppId(), (int) (_todayTime / 1000), (int) (_gameTime / 1000), scene, new HttpCallbackDecode<PreAddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(PreAddCoinResultBean data) {
                handlePreAddCoinResult(data);
            }

                public void handlePreAddCoinResult(PreAddCoinResultBean data) {
                    try {
                        if(GameCoinDialog.this.getContext() == null){
                            return;
                        }
                        // Zero or a negative amount means nothing is left to award today, so the
                        // dialog closes with that message and the listener receives that amount.
                        _addCoin = data.getAdd_coins();
                        if (_addCoin <= 0) {
                            exitWithMsg(_leto_mgc_today_coin_all_get);
                        } else {

                            if (_highCoin) {
                                updateTitleWithCoin(_addCoin);
                            } else {
                                // In normal mode the title shows the base amount before the
                                // multiplier. For example, 300 coins at multiple 3 shows 100, and
                                // the integer division truncates. A multiple of 0 shows the full
                                // amount.
                                updateTitleWithCoin(data.getCoins_multiple() != 0 ? _addCoin / data.getCoins_multiple() : _addCoin);
                            }

                            // Loading stays up on the zero path until exitWithMsg dismisses it;
                            // onFinish also dismisses it on every outcome.
                            dismissLoading();

                        }
                    } catch (Throwable e){

                    }
                }


            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failed pre-query closes the dialog at once with the generic add-coin failure
                // message.
                super.onFailure(errorCode, errorMessage);
                try{
                    if(GameCoinDialog.this.getContext() == null){
                        return;
                    }
                    exitWithMsg(_leto_mgc_add_coin_failed);
                } catch (Throwable e){

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Runs when the dialog leaves the window. It cancels any pending countdown tick so the handler
     * cannot call exit after dismissal, then resumes the game.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        _handler.removeMessages(MSG_CLOSE_COUNTDOWN);

        if (_letoContainer != null) {
            _letoContainer.resumeContainer();
        }
        // The ad is unregistered from the API container before it is destroyed, and the container
        // is destroyed last; after this, showVideo does nothing because _apiContainer is null.
        if (_feedAd != null && _apiContainer != null) {
            _apiContainer.destroyFeedAd(this, _feedAd.getAdId());
            _feedAd.destroy();
            _feedAd = null;
        }
        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    /**
     * Back is ignored until coins are credited, so the player must pick a button before leaving.
     */
    @Override
    public void onBackPressed() {
        if (_coinAdded) {
            exit();
        }
    }

    /**
     * Hides the video option and relabels the main button as get-now when ads are off or there is
     * no container. In normal mode it also does so when the multiplier is 1 or less or no videos
     * remain. High-coin mode keeps the video option in the second case.
     */
    private void updateButtons() {
        if (!MGCSharedModel.adEnabled || _letoContainer == null) {
            _auxButton.setVisibility(View.GONE);
            _videoLabel.setText(_leto_mgc_get_now);
            _videoIconView.setVisibility(View.GONE);
        } else if (!_highCoin && (MGCSharedModel.coinVideoRatio <= 1 || MGCSharedModel.leftVideoTimes <= 0)) {
            _auxButton.setVisibility(View.GONE);
            _videoLabel.setText(_leto_mgc_get_now);
            _videoIconView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        _titleLabel.setText(title);
    }


    /**
     * Dismisses without notifying the listener.
     */
    private void exitWithoutCallback() {
        dismiss();
    }

    /**
     * Notifies the listener before dismissing, so it sees the final viewed flag and amount; the
     * countdown is cancelled so a pending tick cannot run exit again.
     */
    private void exit() {
        if (_doneListener != null) {
            _doneListener.onExit(_videoViewed, _addCoin);
        }
        if (_handler != null) {
            _handler.removeMessages(MSG_CLOSE_COUNTDOWN);
        }
        dismiss();
    }

    public void setAuxButtonText(String text) {
        _auxButton.setText(text);
    }

    /**
     * The message is toasted only when LetoCore reports third-party toasts enabled, but the dialog
     * always exits; errors are swallowed.
     */
    private void exitWithMsg(String msg) {
        try {
            if (_context != null) {
                dismissLoading();
            }
            if (LetoCore.isThirdpartyToast()) {
                ToastUtil.s(getContext(), msg);
            }
            exit();
        }catch (Throwable e){

        }

    }

    private void showVideo() {
        if (_apiContainer != null) {
            _apiContainer.showVideo(this);
        }
    }

    /**
     * A finished video sets the viewed flag before preAddCoin, so getScene sends 2 or 3. A loaded
     * feed ad comes back as an integer id, and its view is moved from any old parent into the
     * full-width ad area.
     */
    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
        if (apiName == ApiContainer.ApiName.SHOW_VIDEO) {
            _videoViewed = true;
            preAddCoin();
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            int adId = (int) data;
            _feedAd = _apiContainer.getFeedAd(adId);
            if (_feedAd != null) {
                FeedAdView adView = _feedAd.getView();
                if (adView != null) {
                    adView.removeFromSuperview();
                    _extraContainer.addView(adView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * An incomplete video only removes loading and toasts, so the player can try again; any other
     * video failure closes the dialog. A failed ad load hides the ad area and separator.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object data, boolean videoNotComplete) {
        if (apiName == ApiContainer.ApiName.SHOW_VIDEO) {
            if (videoNotComplete) {
                dismissLoading();
                ToastUtil.s(getContext(), _leto_mgc_need_view_video_complete);
            } else {
                exitWithMsg(_leto_mgc_video_coin_failed);
            }
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            _middleSepView.setVisibility(View.GONE);
            _extraContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Credits coins through the app's mintage hook instead of the coin service. The hook's result
     * decides success, and the credited amount comes from the result, not from the requested coin.
     */
    private void addThirdpartyCoin(final int coin) {
        Context cxt = getContext();
        dismissLoading();
        IMintage mintageInterfacer = LetoEvents.getThirdpartyMintage();
        // Without a hook, or with a coin amount of zero or less, the credit fails at once; only
        // the null-hook and exactly-zero cases are logged.
        if (mintageInterfacer != null && coin > 0) {
            int scene;
            // Same scene rule as getScene: 1 without a video, 3 for a video in high-coin mode, 2
            // for a video in normal mode.
            if (!_videoViewed) {
                scene = 1;
            } else if (_highCoin) {
                scene = 3;
            } else {
                scene = 2;
            }
            mintageInterfacer.requestMintage(cxt, new MintageRequest(cxt, scene, _appConfig.getAppId(), coin) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    // An error code of 0 means success. Otherwise the hook's own message is shown
                    // if it is not empty, else the generic add-coin failure.
                    if (result.getErrCode() == 0) {
                        onCoinAdded(result.getCoin());
                    } else {
                        LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + result.getErrCode());
                        if (!TextUtils.isEmpty(result.getErrMsg()))
                            onCoinAddFailed(result.getErrMsg());
                        else
                            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                    }
                }
            });
        } else {
            if (mintageInterfacer == null)
                LetoTrace.d("addThirdpartyCoin", "fail: mintageInterfacer=null");
            if (coin == 0)
                LetoTrace.d("addThirdpartyCoin", "fail: coin=0");
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
        }
    }

    private void onCoinAddFailed(String errorMsg) {
        exitWithMsg(errorMsg);
    }

    /**
     * Turns the dialog into its closing state: no aux button, a confirm label with countdown, and
     * a title showing the credited amount.
     */
    private void onCoinAdded(int coin) {
        int from = 1;
        _coinAdded = true;
        _auxButton.setVisibility(View.GONE);
        _videoLabel.setText(String.format("%s(%d)", _confirm, _closeTimeLeft));
        _videoIconView.setVisibility(View.GONE);
        _handler.sendEmptyMessageDelayed(MSG_CLOSE_COUNTDOWN, 1000);
        updateTitleWithCoin(coin);
        // The labels show the balance plus the new coins, but MGCSharedModel.myCoin itself is not
        // changed here.
        _myCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin + coin));
        _myMoneyLabel.setText(String.format("%.02f%s", (float) (MGCSharedModel.myCoin + coin) / MGCSharedModel.coinRmbRatio, _leto_mgc_dollar));

        // Statistic event choice: high-coin mode, a video credit reported with the multiplier, or
        // a plain credit reported with ratio 1.
        if (_highCoin) {
            report(StatisticEvent.LETO_HIGH_COIN_GOT.ordinal(), coin, _addCoinRatio);
        } else if (_videoViewed) {
            report(StatisticEvent.LETO_COIN_GAMECENTER_VIDEO_GETCOINS.ordinal(), coin, _addCoinRatio);
        } else {
            report(StatisticEvent.LETO_COIN_GAMECENTER_GETCOINS.ordinal(), coin, 1);
        }

        if (_context != null) {
            dismissLoading();
        }
        IMintage mintageInterfacer = LetoEvents.getThirdpartyMintage();
        // Third-party credits are also reported to the server with a source code (1 without a
        // video, 2 for a video, 3 for a video in high-coin mode) and the game time in seconds.
        if (MGCSharedModel.thirdpartyCoin && mintageInterfacer != null) {
            if (_videoViewed) {
                if (_highCoin) {
                    from = 3;
                } else {
                    from = 2;
                }
            }
            MGCApiUtil.reportThirdpartyMintage(getContext(), _appConfig.getAppId(), (int) (_gameTime / 1000), coin, from);
        }

    }

    // 1: no video viewed, 2: video viewed, 3: video viewed in high coin mode
    private int getScene() {
        if (_videoViewed) {
            if (_highCoin) {
                return 3;
            } else {
                return 2;
            }
        }

        return 1;
    }

    /**
     * Asks the server for the amount and token for the current scene, then routes the credit to
     * the mintage hook when third-party coins are enabled and a hook is registered, or to addCoin
     * with the token otherwise.
     */
    private void preAddCoin() {
        Context cxt = getContext();

        showLoading(false, _loading);
        MGCApiUtil.preAddCoin(cxt, _appConfig.getAppId(), (int) (_todayTime / 1000), (int) (_gameTime / 1000), getScene(), new HttpCallbackDecode<PreAddCoinResultBean>(cxt, null) {
            @Override
            public void onDataSuccess(final PreAddCoinResultBean data) {
                handlePreAddCoinResult(data);
            }


                public void handlePreAddCoinResult(PreAddCoinResultBean data) {
                    try {
                        if(GameCoinDialog.this.getContext() == null){
                            return;
                        }
                        // A null reply body counts as a failure and closes the dialog.
                        if (data != null) {
                            _addCoin = data.getAdd_coins();
                            _addCoinRatio = data.getCoins_multiple();
                            IMintage mintageInterfacer = LetoEvents.getThirdpartyMintage();
                            if (MGCSharedModel.thirdpartyCoin && mintageInterfacer != null) {
                                addThirdpartyCoin(_addCoin);
                            } else {
                                LetoTrace.d("preAddCoin", "thirdpartyCoin unable");
                                addCoin(data.getCoins_token(), _addCoin);
                            }
                        } else {
                            LetoTrace.d("preAddCoin", "fail: data =null");
                            onCoinAddFailed(_leto_mgc_video_coin_failed);
                        }
                    } catch (Throwable e){

                    }
                }



            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                if (!TextUtils.isEmpty(errorMessage)) onCoinAddFailed(errorMessage);
                else onCoinAddFailed(_leto_mgc_video_coin_failed);
            }
        });
    }

    /**
     * Redeems the token from preAddCoin for the coins. The amount in the reply replaces _addCoin,
     * so the server's figure is what is shown, reported and passed to the listener.
     */
    private void addCoin(final String token, int coin) {
        Context cxt = getContext();
        MGCApiUtil.addCoin(cxt, _appConfig.getAppId(), coin, token, getScene(), new HttpCallbackDecode<AddCoinResultBean>(cxt, null) {
            @Override
            public void onDataSuccess(final AddCoinResultBean data) {
                handleAddCoinResult(data);
            }

                public void handleAddCoinResult(AddCoinResultBean data) {
                    try {
                        if(GameCoinDialog.this.getContext() == null){
                            return;
                        }
                        if (data != null) {
                            _addCoin = data.getAdd_coins();
                            onCoinAdded(_addCoin);
                        } else {
                            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                        }
                    } catch (Throwable e){

                    }
                }




            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                try {
                    if(GameCoinDialog.this.getContext() == null){
                        return;
                    }
                    // The coin-limit error code, matched case-insensitively, opens a separate
                    // limit dialog whose button closes this one; other errors close it right away
                    // with a message.
                    if(!TextUtils.isEmpty(errorCode) && errorCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)){
                        dismissLoading();
                        MGCDialogUtil.showCoinLimit(cxt, new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                exit();
                            }
                        });
                    }else if (!TextUtils.isEmpty(errorMessage)) onCoinAddFailed(errorMessage);
                    else onCoinAddFailed(_leto_mgc_video_coin_failed);
                } catch (Throwable e){

                }
            }

            // Loading is removed after every add-coin request, whatever the outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Sends a coin statistic with the app's config fields and whether the coin float should show;
     * nothing is sent when there is no config.
     */
    private void report(int eventId, int coin, int coinRatio) {
        if (_appConfig != null) {
            GameStatisticManager.statisticCoinLog(getContext(), _appConfig.getAppId(), eventId, _appConfig.getClientKey(), _appConfig.getPackageType(), _appConfig.getMgcGameVersion(), MGCSharedModel.shouldShowCoinFloat(getContext()), coin, 0, coinRatio, _appConfig.getCompact(), 0);
        }
    }
}
