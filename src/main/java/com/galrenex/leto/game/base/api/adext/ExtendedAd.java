/*
 * Adds, on top of the feed walk, an ad whose panel is made only on the first show, so the feed ad
 * may load before or after that show. Whichever comes second hands the loaded feed ad to
 * ExtendedAdView, so both orders end with a filled panel. hide keeps the view for reuse, and
 * destroy drops it together with the feed ad.
 */
package com.galrenex.leto.game.base.api.adext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.CachedVideoAd;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONObject;

/**
 * An extended ad: a full-screen panel (ExtendedAdView) with the game's reward text and buttons
 * above a feed ad.
 */
public class ExtendedAd extends AbsFeedAd {
    /**
     * Read from the params' optional "style" object; without it pauseOnShow stays false and
     * buttonColor stays null.
     */
    public static class AdStyle {
        public boolean pauseOnShow;
        public String buttonColor;
    }

    private int _position;
    private AdStyle _style = new AdStyle();
    private ExtendedAdView _view;

    public ExtendedAd(ExtendedAdModule module, AppConfig appConfig, JSONObject params) {
        super(module, appConfig, params.optInt("adId", 0), "onAppExtendedAdLoad", "onAppExtendedAdError");
        // position defaults to 0 and is only passed on to the view's bind.
        _position = params.optInt("position", 0);
        JSONObject style = params.optJSONObject("style");
        if (style != null) {
            _style.pauseOnShow = style.optBoolean("pauseOnShow", false);
            _style.buttonColor = style.optString("buttonColor", null);
        }
    }

    public ExtendedAdView getView() {
        return _view;
    }

    @Override
    protected void loadFeed() {
        // The feed ad is requested at AdPreloader's ad size and with no container.
        Point size = AdPreloader.getInstance(_module.getContext()).getAdDpSize();
        _adConfig.setMgcWidth(size.x);
        _adConfig.setMgcHeight(size.y);
        _feedAd = AdManager.getInstance().getFeedAd(_module.getContext(), _adConfig, null, getOrientation(), new CachedVideoAd.PreloadListener() {
            @Override
            public void onAdLoaded(String adId, int status) {
                // Load results are posted to the UI thread because they touch the view.
                _module.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _loaded = true;
                        if (_view != null) {
                            _view.onAdLoaded(_adConfig, _feedAd);
                        }
                        notifyLoaded();
                    }
                });
            }

            @Override
            public void onFailed(String adId, String error) {
                onFeedFailed(error);
            }
        });
        if (_feedAd == null) {
            // Unlike a platform failure, having no ad object ends the load here with "暂无广告" and
            // tries no further strategy.
            notifyError("暂无广告");
            return;
        }
        _feedAd.load();
    }

    /**
     * Covers the game screen with the panel; data carries the texts the subject view shows.
     */
    public void show(JSONObject data) {
        Context context = _module.getContext();
        if (_view == null) {
            // Inflated once and then reused; an ad that loaded before this first show is handed
            // over at once.
            _view = (ExtendedAdView) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_adext_view"), null);
            _view.bind(_adId, _position, _style, _module.getLetoContainer());
            if (_loaded) {
                _view.onAdLoaded(_adConfig, _feedAd);
            }
        }
        _view.updateData(data);
        // The panel is attached over the whole window only when it is not already attached and the
        // context is an Activity; otherwise only the data update happens.
        if (_view.getParent() == null && context instanceof Activity) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(_view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (_view != null) {
            _view.detachSelf();
        }
    }

    public void destroy() {
        if (_view != null) {
            _view.detachSelf();
            // Clearing _view makes a later show inflate and bind a fresh panel.
            _view.releaseSubject();
            _view = null;
        }
        if (_feedAd != null) {
            _feedAd.destroy();
            _feedAd = null;
        }
    }
}
