/*
 * Shows a coin reward and pays it out through MGCApiUtil.addCoin. The user gets either the base
 * amount at once, or that amount times the multiple after a rewarded video played through
 * ApiContainer. The constructor finds the game container from the context, for the game id and ad
 * views. The video path runs showVideo, then onApiSuccess, then addCoin, and each payout ends in
 * exit, which tells the listener and dismisses. The dialog cannot be cancelled, so the buttons and
 * the coin-limit notice are the ways out.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

/**
 * Coin reward of a task or red envelope: "get" takes the coins, the video button takes
 * coin x multiple after a rewarded video. The listener hears onExit(video viewed, coins added).
 */
@Keep
public class CustomVideoCoinDialog extends BaseDialog implements ApiContainer.IApiResultListener {
    private int _coin;
    private int _multiple;
    private String _token;
    /**
     * Sent with each add request; 0 unless setCoinOrderId is called.
     */
    private int _coinOrderId;
    /**
     * Stays empty when no game container is found and setGameId is not called.
     */
    private String _gameId = "";
    private CoinDialogScene _scene;
    private IMGCCoinDialogListener _listener;
    private Context _context;
    private ILetoGameContainer _gameContainer;
    /**
     * When null, showVideo uses the game container's own ad container.
     */
    private ViewGroup _adContainer;
    /**
     * Made on the first video tap and reused, then destroyed when the dialog leaves the window.
     */
    private ApiContainer _apiContainer;
    /**
     * Set before the multiplied payout, so both the scene sent and the flag given to onExit
     * reflect the video.
     */
    private boolean _videoViewed;
    private TextView _titleLabel;

    public CustomVideoCoinDialog(Context context, String token, int coin, int multiple, CoinDialogScene scene, IMGCCoinDialogListener listener) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        // A null token becomes empty here; setToken has no such guard.
        _token = token == null ? "" : token;
        _coin = coin;
        _multiple = multiple;
        _scene = scene == null ? CoinDialogScene.OTHER : scene;
        _listener = listener;
        _context = context;
        if (context instanceof ILetoGameContainer) {
            _gameContainer = (ILetoGameContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            _gameContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
        if (_gameContainer != null) {
            // The container's app id is the default game id; setGameId can replace it.
            _gameId = _gameContainer.getAppConfig().getAppId();
        }

        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_mgc_dialog_video_coin"), null);
        _titleLabel = view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        TextView videoButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_video"));
        View getButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_get"));
        _titleLabel.setText(String.format(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_coin_got")), coin));
        videoButton.setText(String.format(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_multiple")), multiple));
        // The video button is hidden when ads are off or the multiple is 1 or less, since it would
        // pay no more than get.
        videoButton.setVisibility(MGCSharedModel.adEnabled && multiple > 1 ? View.VISIBLE : View.GONE);

        getButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                addCoin(_coin);
                return true;
            }
        });
        videoButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                showVideo();
                return true;
            }
        });
        setContentView(view);
        // Back presses and outside touches are ignored, leaving the buttons as the way to close
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setCoinOrderId(int coinOrderId) {
        _coinOrderId = coinOrderId;
    }

    public void setGameId(String gameId) {
        _gameId = gameId;
    }

    public void setToken(String token) {
        _token = token;
    }

    public void setAdContainer(ViewGroup adContainer) {
        _adContainer = adContainer;
    }

    /**
     * Without a game container, the ApiContainer gets only the plain context, with no app config
     * or ad container. Results come back through this dialog's onApiSuccess and onApiFailed.
     */
    private void showVideo() {
        if (_apiContainer == null) {
            if (_gameContainer != null) {
                AppConfig appConfig = _gameContainer.getAppConfig();
                _apiContainer = new ApiContainer(_gameContainer.getLetoContext(), appConfig,
                        _adContainer != null ? _adContainer : _gameContainer.getAdContainer());
            } else {
                // the dialog's own context is a theme wrapper, no activity to show the video on
                _apiContainer = new ApiContainer(_context);
            }
        }
        _apiContainer.showVideo(this);
    }

    private void addCoin(int coins) {
        final Context context = getContext();
        // The loading view cannot be cancelled, so the user waits for the request to finish.
        showLoading(false, context.getString(MResource.getIdByName(context, "R.string.leto_loading")));
        // The scene sent is derived from both the dialog's scene and _videoViewed.
        MGCApiUtil.addCoin(context, _gameId, coins, _token, CoinDialogScene.getScene(_scene, _videoViewed), _coinOrderId,
                new HttpCallbackDecode<AddCoinResultBean>(context, null) {
                    @Override
                    public void onDataSuccess(AddCoinResultBean data) {
                        dismissLoading();
                        // The server's added coins are reported, not the requested amount; a null
                        // result counts as 0.
                        exit(data == null ? 0 : data.getAdd_coins());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The base class handles the failure first, then the loading view is
                        // hidden.
                        super.onFailure(code, msg);
                        dismissLoading();
                        // At the coin limit, the dialog stays until the limit notice is clicked,
                        // and then exits with 0 coins.
                        if (LetoError.MGC_COIN_LIMIT.equalsIgnoreCase(code)) {
                            MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exit(0);
                                }
                            });
                        } else {
                            // Any other failure shows the server message, or a default text when
                            // it is empty, and exits at once with 0.
                            ToastUtil.s(context, TextUtils.isEmpty(msg)
                                    ? context.getString(MResource.getIdByName(context, "R.string.leto_mgc_add_coin_failed")) : msg);
                            exit(0);
                        }
                    }
                });
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing; coins is 0 on every
     * failure.
     */
    private void exit(int coins) {
        if (_listener != null) {
            _listener.onExit(_videoViewed, coins);
        }
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the ad container when the dialog leaves the window; setting it to null lets a
        // later showVideo build a fresh one.
        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
        if (apiName == ApiContainer.ApiName.SHOW_VIDEO) {
            _videoViewed = true;
            // For example, 50 coins with multiple 3 requests 150; if that request fails, the
            // listener hears onExit(true, 0).
            addCoin(_coin * _multiple);
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object data, boolean videoNotComplete) {
        // Only a message is shown and the dialog stays open, so the user can try the video again
        // or take the base coins.
        if (apiName == ApiContainer.ApiName.SHOW_VIDEO) {
            Context context = getContext();
            ToastUtil.s(context, context.getString(MResource.getIdByName(context, videoNotComplete
                    ? "R.string.leto_mgc_need_view_video_complete" : "R.string.leto_mgc_video_coin_failed")));
        }
    }
}
