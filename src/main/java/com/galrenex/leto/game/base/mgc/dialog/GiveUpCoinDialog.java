/*
 * Runs the give-up-coin reward flow. Tapping the video button plays a rewarded video through
 * ApiContainer; success leads to a pre-add request on the server, then to either a third-party
 * mintage or a direct add-coin request, and finally to showReward, which starts a countdown that
 * closes the dialog. The closing path calls exitDialog, which hands apiSucceeded and the current
 * addCoins to the listener and dismisses. The game container is paused while the dialog is
 * attached and resumed when it detaches. The fields addCoins, coinsMultiple, apiSucceeded and
 * rewarded are shared state written by the network callbacks and read on exit.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.PreAddCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GiveUpCoinDialog extends BaseDialog implements ApiContainer.IApiResultListener {
    /**
     * The only message what-value the countdown handler acts on; removeMessages uses it to cancel
     * the countdown.
     */
    private static final int MSG_ID_COUNTDOWN = 1111;

    private View videoView;
    private TextView videoLabel;
    private ImageView videoIcon;
    private TextView closeButton;
    private TextView coinLabel;
    private TextView hintLabel;

    private ILetoGameContainer gameContainer;
    private AppConfig appConfig;
    private ApiContainer apiContainer;

    private IMGCCoinDialogListener listener;
    private Handler countdownHandler;
    private String loadingText;
    private String confirmText;
    private String coinFailedText;
    private String videoAddCoinFailedText;
    private String needVideoText;
    private String addCoinFailedText;
    private String congratulateText;

    /**
     * Both durations are in milliseconds and are sent as whole seconds by integer division, so
     * 90500 becomes 90.
     */
    private long totalTimeMillis;
    private long playTimeMillis;

    /**
     * Starts as the amount given to the constructor and is overwritten by the pre-add and add-coin
     * responses. The close button sets it to 0. Its final value is what onExit reports.
     */
    private int addCoins;
    /**
     * Filled only by the pre-add response and used only in the statistics report; it stays 0 until
     * that response arrives.
     */
    private int coinsMultiple;
    /**
     * With the start value of 3, showReward shows "(3)" and each tick then shows 2 and 1; the
     * third tick reaches 0 and exits, about three seconds after the reward.
     */
    private int countdown = 3;

    /**
     * Set once the video API reports success, and reported on exit even if the later coin requests
     * fail.
     */
    private boolean apiSucceeded;
    /**
     * Once true, the video button and the back key both exit instead of playing a video.
     */
    private boolean rewarded;

    public GiveUpCoinDialog(@NonNull Context context, int addCoins, long totalTimeMillis, long playTimeMillis,
                            IMGCCoinDialogListener listener) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        this.listener = listener;
        this.playTimeMillis = playTimeMillis;
        this.totalTimeMillis = totalTimeMillis;
        this.addCoins = addCoins;

        // Counts down once per second after the reward, then closes the dialog
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what-value fall through to the default handling.
                if (msg.what != MSG_ID_COUNTDOWN) {
                    super.handleMessage(msg);
                    return;
                }

                countdown--;
                if (countdown <= 0) {
                    exitDialog();
                } else {
                    videoLabel.setText(String.format("%s(%d)", confirmText, countdown));
                    countdownHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN, 1000);
                }
            }
        };

        // An ILetoGameContainer context is used directly, while an ILetoContainerProvider context
        // is asked for its container.
        if (context instanceof ILetoGameContainer) {
            gameContainer = (ILetoGameContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            gameContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }

        if (gameContainer != null) {
            appConfig = gameContainer.getAppConfig();
            apiContainer = new ApiContainer(gameContainer.getLetoContext(), appConfig, gameContainer.getAdContainer());
        } else {
            appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            apiContainer = new ApiContainer(context);
            gameContainer = apiContainer;
        }

        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_mgc_dialog_give_up_coin"), null);
        videoView = view.findViewById(MResource.getIdByName(context, "R.id.leto_video"));
        videoLabel = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_video_label"));
        videoIcon = (ImageView) view.findViewById(MResource.getIdByName(context, "R.id.leto_video_icon"));
        closeButton = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_close"));
        coinLabel = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        hintLabel = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_hint"));
        View contentView = view.findViewById(MResource.getIdByName(context, "R.id.leto_content"));

        loadingText = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));
        confirmText = context.getString(MResource.getIdByName(context, "R.string.leto_confirm"));
        coinFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_coin_failed"));
        videoAddCoinFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));
        needVideoText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_need_view_video_complete"));
        addCoinFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_add_coin_failed"));
        congratulateText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_congratulate_get_coin"));

        // Rounds the content corners by 6 dp by clipping it to an outline that is rebuilt from the
        // current size. This runs only when SDK_INT is 21 or above.
        if (Build.VERSION.SDK_INT >= 21) {
            contentView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, contentView.getWidth(), contentView.getHeight()
                            , DensityUtil.dip2px(context, 6.0f));
                }
            });
            contentView.setClipToOutline(true);
        }

        // Shows the amount passed to the constructor until a reward replaces it with "+N".
        coinLabel.setText(String.valueOf(addCoins));
        // Before the reward the button plays the video; after it, the same button closes the
        // dialog early and skips the countdown.
        videoView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (rewarded) {
                    exitDialog();
                } else {
                    showRewardVideo();
                }
                return true;
            }
        });

        closeButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Giving up zeroes the amount, so onExit reports 0 coins.
                GiveUpCoinDialog.this.addCoins = 0;
                exitDialog();
                return true;
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Sets the width in the window's layout params to the device width.
        lp.width = DeviceInfo.getWidth(context);
    }

    /**
     * Pauses the game container for as long as the dialog is attached; onDetachedFromWindow
     * resumes it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (gameContainer == null) {
            dismissWithToast(addCoinFailedText);
            return;
        }

        gameContainer.pauseContainer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending tick so the handler does not touch the views or call exitDialog after
        // detaching. apiContainer is destroyed and nulled, which turns showRewardVideo into a
        // no-op.
        countdownHandler.removeMessages(MSG_ID_COUNTDOWN);
        if (gameContainer != null) {
            gameContainer.resumeContainer();
        }
        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    /**
     * The toast appears only when LetoCore.isThirdpartyToast() returns true. The dialog always
     * exits either way, which notifies the listener.
     */
    private void dismissWithToast(String toast) {
        dismissLoading();
        if (LetoCore.isThirdpartyToast()) {
            ToastUtil.s(getContext(), toast);
        }
        exitDialog();
    }

    /**
     * The listener is notified before dismiss. dismiss, through BaseDialog, also closes any
     * loading overlay.
     */
    private void exitDialog() {
        if (listener != null) {
            listener.onExit(apiSucceeded, addCoins);
        }
        countdownHandler.removeMessages(MSG_ID_COUNTDOWN);
        this.dismiss();
    }

    /**
     * Back is ignored until a reward is shown, so the video flow cannot be skipped with the back
     * key.
     */
    @Override
    public void onBackPressed() {
        if (rewarded) exitDialog();
    }

    private void showRewardVideo() {
        if (apiContainer == null) return;
        apiContainer.showVideo(this);
    }

    /**
     * Shows a non-cancelable loading overlay. It fails at once when no mintage provider is
     * registered or coins is 0 or less. An errCode of 0 rewards the coin count from the result;
     * any other code fails and exits.
     */
    private void requestThirdpartyMintage(int coins) {
        Context context = getContext();
        showLoading(false, loadingText);
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (mintage != null && coins > 0) {
            mintage.requestMintage(context,
                    new MintageRequest(context, 3, appConfig.getAppId(), coins) {
                        @Override
                        public void notifyMintageResult(MintageResult result) {

                            if (result.getErrCode() == 0) {
                                showReward(result.getCoin());
                            } else {
                                showFailure(videoAddCoinFailedText);
                            }
                        }
                    });

        } else {
            showFailure(videoAddCoinFailedText);
        }
    }

    /**
     * Sends the total and play times in seconds and stores add_coins and coins_multiple from the
     * response. The next step is the third-party mintage when thirdpartyCoin is set and a provider
     * exists, and otherwise requestAddCoin with the returned token.
     */
    private void requestPreAddCoin() {
        Context context = getContext();
        showLoading(false, loadingText);
        MGCApiUtil.preAddCoin(context, appConfig.getAppId(), (int) (totalTimeMillis / 1000), (int) (playTimeMillis / 1000),
                3, new HttpCallbackDecode<PreAddCoinResultBean>(context, null) {
                    // Set when a follow-up request starts, so onFinish leaves the loading overlay
                    // up for that request. requestAddCoin shows none of its own and relies on this
                    // one.
                    private boolean followUpStarted;

                    @Override
                    public void onDataSuccess(PreAddCoinResultBean data) {
                        handlePreAddCoin(data);
                    }

                    private void handlePreAddCoin(PreAddCoinResultBean result) {
                        if (result != null) {
                            addCoins = result.getAdd_coins();
                            coinsMultiple = result.getCoins_multiple();

                            IMintage mintage = LetoEvents.getThirdpartyMintage();
                            followUpStarted = true;
                            if (MGCSharedModel.thirdpartyCoin && mintage != null) {
                                requestThirdpartyMintage(addCoins);
                            } else {
                                requestAddCoin(result.getCoins_token(), addCoins);
                            }
                        } else {
                            showFailure(coinFailedText);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        showFailure(coinFailedText);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!followUpStarted) {
                            GiveUpCoinDialog.this.dismissLoading();
                        }
                    }
                });
    }

    /**
     * Does not show a loading overlay itself; its onFinish closes the one opened by
     * requestPreAddCoin.
     */
    private void requestAddCoin(String token, int coins) {
        Context context = getContext();
        MGCApiUtil.addCoin(context, appConfig.getAppId(), coins, token, 3,
                new HttpCallbackDecode<AddCoinResultBean>(context, null) {
                    @Override
                    public void onDataSuccess(AddCoinResultBean data) {
                        handleAddCoin(data);
                    }

                    private void handleAddCoin(AddCoinResultBean result) {
                        if (result != null) {
                            addCoins = result.getAdd_coins();
                            showReward(addCoins);
                        } else {
                            showFailure(videoAddCoinFailedText);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        // A coin-limit error code opens a separate limit dialog, and this dialog
                        // exits only when that one is clicked. Any other error fails and exits.
                        if (!TextUtils.isEmpty(errCode) && errCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                            MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    exitDialog();
                                }
                            });
                        } else {
                            showFailure(videoAddCoinFailedText);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        GiveUpCoinDialog.this.dismissLoading();
                    }
                });
    }

    private void showFailure(String toast) {
        dismissWithToast(toast);
    }

    /**
     * The label reads confirmText followed by "(3)", and the coin label shows, for 50 coins,
     * "+50". The event is logged with coinsMultiple. In third-party coin mode the mintage is also
     * reported with the play time in seconds.
     */
    private void showReward(int coins) {
        rewarded = true;
        closeButton.setVisibility(View.GONE);
        videoLabel.setText(String.format("%s(%d)", confirmText, countdown));
        videoIcon.setVisibility(View.GONE);
        countdownHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN, 1000);
        coinLabel.setText(String.format("+%d", coins));
        hintLabel.setText(congratulateText);
        reportCoinLog(StatisticEvent.LETO_HIGH_COIN_GOT.ordinal(), coins, coinsMultiple);
        dismissLoading();

        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) MGCApiUtil.reportThirdpartyMintage(getContext(), appConfig.getAppId(),
                (int) (playTimeMillis / 1000), coins, 3);
    }

    /**
     * Skipped when appConfig is null. The two fixed 0 arguments are passed as given.
     */
    private void reportCoinLog(int eventType, int coin, int multiple) {
        if (appConfig == null) {
            return;
        }

        GameStatisticManager.statisticCoinLog(getContext(), appConfig.getAppId(), eventType,
                appConfig.getClientKey(), appConfig.getPackageType(), appConfig.getMgcGameVersion()
                , MGCSharedModel.shouldShowCoinFloat(getContext()), coin, 0,
                multiple, appConfig.getCompact(), 0);
    }

    /**
     * Any API success, whatever its name, is treated as the video being watched and starts the
     * coin request chain.
     */
    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object result) {
        apiSucceeded = true;
        requestPreAddCoin();
    }

    /**
     * With retryWithVideo set, the dialog stays open and always toasts, so the user can tap the
     * video button again. Otherwise it fails and exits.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object errMsg, boolean retryWithVideo) {
        if (retryWithVideo) {
            dismissLoading();
            ToastUtil.s(getContext(), needVideoText);
        } else {
            showFailure(coinFailedText);
        }
    }
}
