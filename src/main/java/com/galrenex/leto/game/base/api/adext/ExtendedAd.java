package com.galrenex.leto.game.base.api.adext;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.CachedVideoAd;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONObject;

/**
 * An extended ad: a full-screen panel (ExtendedAdView) with the game's reward text and buttons
 * above a feed ad.
 */
public class ExtendedAd {
    public static class AdStyle {
        public boolean pauseOnShow;
        public String buttonColor;
    }

    private ExtendedAdModule _module;
    private AppConfig _appConfig;
    private int _adId;
    private int _position;
    private AdStyle _style = new AdStyle();
    private ExtendedAdView _view;
    private AdConfig _adConfig;
    private BaseFeedAd _feedAd;
    private boolean _loaded;

    public ExtendedAd(ExtendedAdModule module, AppConfig appConfig, JSONObject params) {
        _module = module;
        _appConfig = appConfig;
        _adId = params.optInt("adId", 0);
        _position = params.optInt("position", 0);
        JSONObject style = params.optJSONObject("style");
        if (style != null) {
            _style.pauseOnShow = style.optBoolean("pauseOnShow", false);
            _style.buttonColor = style.optString("buttonColor", null);
        }
    }

    public int getAdId() {
        return _adId;
    }

    public ExtendedAdView getView() {
        return _view;
    }

    public void load() {
        if (_loaded) {
            _module.notifyServiceSubscribeHandlerInUi("onAppExtendedAdLoad", result(null));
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
        Point size = AdPreloader.getInstance(_module.getContext()).getAdDpSize();
        _adConfig.setMgcWidth(size.x);
        _adConfig.setMgcHeight(size.y);
        int orientation = "portrait".equalsIgnoreCase(_appConfig.getRequestedOrientation()) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        _feedAd = AdManager.getInstance().getFeedAd(_module.getContext(), _adConfig, null, orientation, new CachedVideoAd.PreloadListener() {
            @Override
            public void onAdLoaded(String adId, int status) {
                _module.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _loaded = true;
                        if (_view != null) {
                            _view.onAdLoaded(_adConfig, _feedAd);
                        }
                        _module.notifyServiceSubscribeHandlerInUi("onAppExtendedAdLoad", result(null));
                    }
                });
            }

            @Override
            public void onFailed(String adId, String error) {
                if (!AdManager.getInstance().nextFeedAdConfig()) {
                    loadAd();
                } else {
                    notifyError(error);
                }
            }
        });
        if (_feedAd == null) {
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
            _view = (ExtendedAdView) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_adext_view"), null);
            _view.bind(_adId, _position, _style, _module.getLetoContainer());
            if (_loaded) {
                _view.onAdLoaded(_adConfig, _feedAd);
            }
        }
        _view.updateData(data);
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
            _view.releaseSubject();
            _view = null;
        }
        if (_feedAd != null) {
            _feedAd.destroy();
            _feedAd = null;
        }
    }

    private void notifyError(String errMsg) {
        _module.notifyServiceSubscribeHandlerInUi("onAppExtendedAdError", result(errMsg));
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
