/*
 * Builds on the feed walk with a fixed-size FeedAdView that holds the platform's native view. A
 * load takes a preloaded ad of the same config and size when there is one, and otherwise builds a
 * platform ad into the view. Both paths meet in onFeedLoaded, which fills the view, shows the
 * native ad and tells the game. show only puts the view on screen, and hide only hides it.
 */
package com.galrenex.leto.game.base.api.adext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.PreloadedFeedAd;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONObject;

/**
 * One feed ad: walks the feed strategies of the ad policy until a platform fills, and shows the
 * result in its FeedAdView.
 */
public class FeedAd extends AbsFeedAd {
    private static final String TAG = "FeedAd";

    private FeedAdView _view;
    private Point _size;

    /**
     * One listener serves both preloaded and newly built ads, so clicks, failures and loads from
     * either one reach this ad.
     */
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
            // Each failure moves the walk on through onFeedFailed.
            onFeedFailed(error);
        }

        @Override
        public void onAdLoaded(String adId, int status) {
            // onFeedLoaded touches views, so it is posted to the UI thread.
            _module.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFeedLoaded();
                }
            });
        }
    };

    public FeedAd(FeedAdModule module, AppConfig appConfig, int adId, JSONObject style) {
        super(module, appConfig, adId, "onAppFeedAdLoad", "onAppFeedAdError");
        _view = new FeedAdView(module.getContext());
        Point dpSize = AdPreloader.getInstance(module.getContext()).getAdDpSize();
        int maxHeight = style != null ? style.optInt("maxHeight", 0) : 0;
        // Width is the preload width; height is capped by a positive maxHeight. Example: a preload
        // size of 360x300 with maxHeight 200 gives 360x200, while maxHeight 400 or none gives
        // 360x300.
        _size = new Point(dpSize.x, maxHeight > 0 ? Math.min(maxHeight, dpSize.y) : dpSize.y);
    }

    public FeedAdView getView() {
        return _view;
    }

    @Override
    protected void loadFeed() {
        // AdPreloader is asked first for an ad of this config and size. An ad it returns is given
        // this listener and context and counts as loaded at once, on the caller's thread.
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
            // Having no ad object counts as a platform failure, so the next strategy is tried.
            _listener.onFailed(_adConfig.getPlatform(), "no feed ad class");
            return;
        }
        _feedAd.load();
    }

    private void onFeedLoaded() {
        _loaded = true;
        View nativeView = _feedAd.getNativeView();
        // Added only when it has no parent, since Android refuses to add a view that already has
        // one.
        if (nativeView != null && nativeView.getParent() == null) {
            _view.addView(nativeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        _feedAd.show();
        notifyLoaded();
    }

    /**
     * Shows the ad at the bottom of the game screen.
     */
    public void show() {
        Context context = _module.getContext();
        // Put on the window at the bottom only once, and only when the context is an Activity;
        // later shows just make it visible again.
        if (_view.getParent() == null && context instanceof Activity) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(_view, params);
        }
        _view.setVisibility(View.VISIBLE);
        // onAppFeedAdShow is sent whether or not the ad has loaded.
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
}
