/*
 * Adds an inflated float, holding a progress bar and a coin label, to the top-left of the
 * activity's content view. It is driven through NonCoinFloatView hooks: setProgress fills the bar,
 * and startAccumulateCoin claims coins when a round ends. A claim takes two requests: a pre-add
 * sending total and round seconds, which returns an amount and a token, then an add that sends
 * both back. Each shown callback ends in onCoinAdded. onCoinAdded clears the in-flight flag, adds
 * any granted coins to this float's total and to MGCSharedModel.myCoin, and reports 0 to
 * onCoinAccumulated.
 */
package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.bean.PreAddCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * The coin float of the coin-earning modes: play time is counted as NonCoinFloatView counts it,
 * drawn as a circle over the game, and each full circle is claimed through the coin API.
 */
public class CoinFloatView extends NonCoinFloatView {
    private static final String TAG = "CoinFloatView";

    private Activity _activity;
    private View _floatView;
    private ProgressBar _progressBar;
    private TextView _coinLabel;

    /**
     * While this is true, a round that ends does not start another claim. It is set just before
     * the pre-add request and cleared only in onCoinAdded.
     */
    private boolean _adding = false;    // 正在领取本轮金币
    /**
     * Sum of the coins granted through this float, returned by getTotalCoinAdded.
     */
    private int _coinAdded = 0;

    protected CoinFloatView(Activity activity) {
        super(activity);
        _activity = activity;
        // The layout and view ids are looked up by name through MResource.
        _floatView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "R.layout.leto_coin_float"), null);
        _progressBar = _floatView.findViewById(MResource.getIdByName(activity, "R.id.leto_coin_float_progress"));
        _coinLabel = _floatView.findViewById(MResource.getIdByName(activity, "R.id.leto_coin_float_coin"));
        // The float is added straight to android.R.id.content at its wrap size, top-start, so it
        // sits over the game outside the game's own layout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(_floatView, lp);
    }

    /**
     * The constructor already attaches the float to the screen, so it is visible once created.
     */
    public static BaseCoinFloat showFloat(Activity activity) {
        return new CoinFloatView(activity);
    }

    @Override
    public void show() {
        _floatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        _floatView.setVisibility(View.GONE);
    }

    @Override
    protected void setProgress(int progress) {
        // Skipped if the layout has no view with the progress id.
        if (_progressBar != null) {
            _progressBar.setProgress(progress);
        }
    }

    // 一圈结束：先向服务器询价，再用拿到的token领取
    @Override
    protected void startAccumulateCoin() {
        // A round that ends while a claim is still running is dropped, not queued.
        if (_adding) {
            return;
        }
        // The game id comes from the container's AppConfig. An activity that is not an
        // ILetoGameContainer, or that has no config, makes no request and reports 0.
        AppConfig appConfig = _activity instanceof ILetoGameContainer ? ((ILetoGameContainer) _activity).getAppConfig() : null;
        if (appConfig == null) {
            onCoinAccumulated(0);
            return;
        }
        _adding = true;
        final String gameId = appConfig.getAppId();
        // Times are sent in whole seconds by integer division, so 95,500 ms of total play is sent
        // as 95.
        MGCApiUtil.preAddCoin(_activity, gameId, (int) (getTotalTime() / 1000), (int) (getCircleTime() / 1000), CoinDialogScene.PLAY_GAME.getValue(), new HttpCallbackDecode<PreAddCoinResultBean>(_activity, null) {
            @Override
            public void onDataSuccess(PreAddCoinResultBean data) {
                // Missing data or a non-positive amount skips the add request and ends the claim
                // with 0.
                if (data == null || data.getAdd_coins() <= 0) {
                    onCoinAdded(0);
                    return;
                }
                // The amount and token from the pre-add are sent back together in the add request.
                MGCApiUtil.addCoin(_activity, gameId, data.getAdd_coins(), data.getCoins_token(), CoinDialogScene.PLAY_GAME.getValue(), new HttpCallbackDecode<AddCoinResultBean>(_activity, null) {
                    @Override
                    public void onDataSuccess(AddCoinResultBean result) {
                        // The amount counted is the one in the add result, not the one from the
                        // pre-add, and a null result counts as 0.
                        onCoinAdded(result == null ? 0 : result.getAdd_coins());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        LetoTrace.d(TAG, "add coin failed: " + message);
                        onCoinAdded(0);
                    }
                });
            }

            @Override
            public void onFailure(String code, String message) {
                LetoTrace.d(TAG, "pre add coin failed: " + message);
                onCoinAdded(0);
            }
        });
    }

    private void onCoinAdded(int coin) {
        _adding = false;
        // Only a positive grant changes the total, the shared balance and the label. Otherwise the
        // label keeps the text from the last grant.
        if (coin > 0) {
            _coinAdded += coin;
            MGCSharedModel.myCoin += coin;
            _coinLabel.setText("+" + coin);
        }
        // 金币已直接发放，不再计入待领取
        onCoinAccumulated(0);
    }

    @Override
    public int getTotalCoinAdded() {
        return _coinAdded;
    }

    /**
     * Runs the base destroy, then detaches the float. A float that has already been detached is
     * left alone.
     */
    @Override
    public void destroy() {
        super.destroy();
        ViewGroup parent = (ViewGroup) _floatView.getParent();
        if (parent != null) {
            parent.removeView(_floatView);
        }
    }
}
