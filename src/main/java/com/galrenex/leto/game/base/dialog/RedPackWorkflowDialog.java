/*
 * Runs the red pack flow for a request. The dialog shows a closed envelope first; opening it shows
 * request.coin, which the user can take directly or multiply by watching a rewarded video through
 * an ApiContainer. Coins are credited through MGCApiUtil.addCoin. A credit's success or failure,
 * and the close button, all end in exitDialog, which reports to request.listener and dismisses. A
 * failed video does not close the dialog. While attached, the game container is paused; on detach
 * it resumes and the ApiContainer is destroyed.
 */
package com.galrenex.leto.game.base.dialog;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.mgc.RedPackRequest;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.dialog.BaseDialog;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.leto.game.base.widget.RewardToast;

/**
 * Red pack of a game's showRedPack call. First a closed envelope; opening it shows request.coin
 * with a button to take it and, when videoRatio > 1, one to take videoRatio times as much after a
 * rewarded video. Workflow 3 offers the video only. The request's listener hears
 * onExit(coins added, coins) when the dialog closes.
 */
@Keep
public class RedPackWorkflowDialog extends BaseDialog implements ApiContainer.IApiResultListener {
    /**
     * Protected so subclasses can read it; showReward relies on its coin and videoRatio.
     */
    protected RedPackRequest _request;
    private ILetoGameContainer _gameContainer;
    private AppConfig _appConfig;
    private ApiContainer _apiContainer;

    private View _openPanel;
    private View _rewardPanel;
    private TextView _coinLabel;
    private View _getButton;
    private TextView _videoButton;
    /**
     * Set by useWorkflow3; it is read only inside showReward.
     */
    private boolean _videoOnly;

    public RedPackWorkflowDialog(Context context, RedPackRequest request) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        _request = request;

        // The context may be the container itself or something that provides one.
        if (context instanceof ILetoGameContainer) {
            _gameContainer = (ILetoGameContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            _gameContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
        // With a game container, the config and ad container come from the game. Otherwise a
        // config is built from the channel id and logged-in user id.
        if (_gameContainer != null) {
            _appConfig = _gameContainer.getAppConfig();
            _apiContainer = new ApiContainer(_gameContainer.getLetoContext(), _appConfig, _gameContainer.getAdContainer());
        } else {
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            _apiContainer = new ApiContainer(context);
        }

        // Inflated into the window's content, so the layout keeps its width.
        setContentView(MResource.getIdByName(context, "R.layout.leto_red_pack_workflow_dialog"));
        // The views are found on the decor view after setContentView has inflated the layout.
        View view = getWindow().getDecorView();
        _openPanel = view.findViewById(MResource.getIdByName(context, "R.id.leto_open_panel"));
        _rewardPanel = view.findViewById(MResource.getIdByName(context, "R.id.leto_reward_panel"));
        _coinLabel = view.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _getButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_get"));
        _videoButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_video"));

        // Opening only swaps panels; no server call happens until a button on the reward panel is
        // used.
        view.findViewById(MResource.getIdByName(context, "R.id.leto_open")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                showReward();
                return true;
            }
        });
        _getButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // A direct take credits exactly request.coin, with byVideo false.
                addCoin(_request.coin, false);
                return true;
            }
        });
        _videoButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The null check matters because onDetachedFromWindow clears the container. The
                // video result returns to onApiSuccess or onApiFailed, since this dialog is the
                // listener.
                if (_apiContainer != null) {
                    _apiContainer.showVideo(RedPackWorkflowDialog.this);
                }
                return true;
            }
        });
        view.findViewById(MResource.getIdByName(context, "R.id.leto_close")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Closing reports (false, 0) to the request's listener.
                exitDialog(false, 0);
                return true;
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * This takes effect only if called before showReward runs. RedPackWorkflowDialogAlt runs
     * showReward in its constructor.
     */
    public void useWorkflow3() {
        _videoOnly = true;
    }

    protected void showReward() {
        Context context = getContext();
        _openPanel.setVisibility(View.GONE);
        _rewardPanel.setVisibility(View.VISIBLE);
        _coinLabel.setText(String.valueOf(_request.coin));
        // Example: with videoRatio 3 and coin 50, the button is labeled with 3 and a finished
        // video credits 150. A videoRatio of 1 or 0 offers no multiplier; in workflow 3 the button
        // still shows, but with its layout text.
        boolean videoOffered = _request.videoRatio > 1;
        _videoButton.setVisibility(videoOffered || _videoOnly ? View.VISIBLE : View.GONE);
        if (videoOffered) {
            _videoButton.setText(String.format(context.getString(MResource.getIdByName(context, "R.string.leto_redpack_video_ratio")), _request.videoRatio));
        }
        // Workflow 3 hides the direct take, so the video is the only way to get coins.
        _getButton.setVisibility(_videoOnly ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The game stays paused while the red pack is up.
        if (_gameContainer != null) {
            // Paired with the resume in onDetachedFromWindow, so every show is matched by one
            // resume.
            _gameContainer.pauseContainer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Destroying and nulling the container makes any later video click a no-op.
        super.onDetachedFromWindow();
        if (_gameContainer != null) {
            _gameContainer.resumeContainer();
        }
        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    private void addCoin(int coins, boolean byVideo) {
        final Context context = getContext();
        showLoading(false, context.getString(MResource.getIdByName(context, "R.string.leto_redpack_loading")));
        // A null scene falls back to OTHER, and byVideo selects a different source type through
        // CoinDialogScene.
        int sourceType = CoinDialogScene.getScene(_request.scene == null ? CoinDialogScene.OTHER : _request.scene, byVideo);
        MGCApiUtil.addCoin(context, _appConfig.getAppId(), coins, "", sourceType, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                dismissLoading();
                // Null data counts as 0. Only a positive count reports coinAdded true; for
                // example, add_coins 0 toasts "+0" and exits with (false, 0).
                int added = data == null ? 0 : data.getAdd_coins();
                RewardToast.showCoin(context, context.getString(MResource.getIdByName(context, "R.string.leto_redpack_got_coin")), "+" + added);
                exitDialog(added > 0, added);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Base handling runs first, then the loading view is cleared.
                super.onFailure(code, msg);
                dismissLoading();
                // The limit code is compared case-insensitively. An empty or null code falls
                // through to the generic failure toast.
                if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                    MGCDialogUtil.showCoinLimit(context, null);
                } else {
                    ToastUtil.s(context, context.getString(MResource.getIdByName(context, "R.string.leto_redpack_add_coin_failed")));
                }
                // Any failure closes the dialog, reporting nothing added.
                exitDialog(false, 0);
            }
        });
    }

    /**
     * The listener hears the result before dismiss, which then triggers onDetachedFromWindow.
     */
    private void exitDialog(boolean coinAdded, int coins) {
        if (_request.listener != null) {
            _request.listener.onExit(coinAdded, coins);
        }
        dismiss();
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object detail) {
        // Math.max keeps at least one times the coin. With coin 50, ratio 0 gives 50 and ratio 3
        // gives 150.
        addCoin(_request.coin * Math.max(1, _request.videoRatio), true);
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object detail, boolean isEnded) {
        // isEnded: the video was closed before its end; the red pack stays so the user can retry.
        Context context = getContext();
        ToastUtil.s(context, context.getString(MResource.getIdByName(context, isEnded
                ? "R.string.leto_redpack_need_full_video" : "R.string.leto_redpack_video_failed")));
    }
}
