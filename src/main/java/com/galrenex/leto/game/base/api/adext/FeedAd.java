package com.galrenex.leto.game.base.api.adext;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.PreloadedFeedAd;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONObject;

/**
 * One feed ad: walks the feed strategies of the ad policy until a platform fills, and shows the
 * result in its FeedAdView.
 */
public class FeedAd {
    private static final String TAG = "FeedAd";

    private FeedAdModule _module;
    private AppConfig _appConfig;
    private int _adId;
    private FeedAdView _view;
    private AdConfig _adConfig;
    private BaseFeedAd _feedAd;
    private Point _size;
    private boolean _loaded;

    private IAdListener _listener = new IAdListener() {
        @Override
        public void onPresent(String adId) {
        }

        @Override
        public void onClick(String adId) {
            _module.notifyServiceSubscribeHandlerInUi("onAppFeedAdClick", result(null));
        }

        @Override
        public void onDismissed(String adId) {
        }

        @Override
        public void onStimulateSuccess(String adId) {
        }

        @Override
        public void onFailed(String adId, String error) {
            LetoTrace.d(TAG, adId + " onFailed: " + error);
            if (!AdManager.getInstance().nextFeedAdConfig()) {
                loadAd();
            } else {
                notifyError(error);
            }
        }

        @Override
        public void onAdLoaded(String adId, int status) {
            _module.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFeedLoaded();
                }
            });
        }
    };

    public FeedAd(FeedAdModule module, AppConfig appConfig, int adId, JSONObject style) {
        _module = module;
        _appConfig = appConfig;
        _adId = adId;
        _view = new FeedAdView(module.getContext());
        Point dpSize = AdPreloader.getInstance(module.getContext()).getAdDpSize();
        int maxHeight = style != null ? style.optInt("maxHeight", 0) : 0;
        _size = new Point(dpSize.x, maxHeight > 0 ? Math.min(maxHeight, dpSize.y) : dpSize.y);
    }

    public int getAdId() {
        return _adId;
    }

    public FeedAdView getView() {
        return _view;
    }

    public void load() {
        if (_loaded) {
            _module.notifyServiceSubscribeHandlerInUi("onAppFeedAdLoad", result(null));
            return;
        }
        if (AdManager.getInstance() == null) {
            notifyError("暂无广告");
            return;
        }
        AdManager.getInstance().resetFeed();
        loadAd();
    }

    private void loadAd() {
        _adConfig = AdManager.getInstance().getActiveFeedAdConfig(false);
        if (_adConfig == null) {
            notifyError("暂无广告");
            return;
        }
        PreloadedFeedAd preloaded = AdPreloader.getInstance(_module.getContext()).takeFeedAd(_adConfig, _size);
        if (preloaded != null) {
            _feedAd = preloaded.getFeedAd();
            _feedAd.setAdListener(_listener);
            _feedAd.setContext(_module.getContext());
            onFeedLoaded();
            return;
        }
        _adConfig.setMgcWidth(_size.x);
        _adConfig.setMgcHeight(_size.y);
        _feedAd = AdManager.getInstance().getFeedAd(_module.getContext(), _adConfig, _view, getOrientation(), _listener);
        if (_feedAd == null) {
            _listener.onFailed(_adConfig.getPlatform(), "no feed ad class");
            return;
        }
        _feedAd.load();
    }

    private void onFeedLoaded() {
        _loaded = true;
        View nativeView = _feedAd.getNativeView();
        if (nativeView != null && nativeView.getParent() == null) {
            _view.addView(nativeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        _feedAd.show();
        _module.notifyServiceSubscribeHandlerInUi("onAppFeedAdLoad", result(null));
    }

    /**
     * Shows the ad at the bottom of the game screen.
     */
    public void show() {
        Context context = _module.getContext();
        if (_view.getParent() == null && context instanceof Activity) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(_view, params);
        }
        _view.setVisibility(View.VISIBLE);
        _module.notifyServiceSubscribeHandlerInUi("onAppFeedAdShow", result(null));
    }

    public void hide() {
        _view.setVisibility(View.GONE);
    }

    public void destroy() {
        _view.removeFromSuperview();
        if (_feedAd != null) {
            _feedAd.destroy();
            _feedAd = null;
        }
    }

    private int getOrientation() {
        return "portrait".equalsIgnoreCase(_appConfig.getRequestedOrientation()) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    private void notifyError(String errMsg) {
        _module.notifyServiceSubscribeHandlerInUi("onAppFeedAdError", result(errMsg));
    }

    private JSONObject result(String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("adId", _adId);
            if (errMsg != null) {
                json.put("errMsg", errMsg);
            }
        } catch (Exception e) {
        }
        return json;
    }
}
