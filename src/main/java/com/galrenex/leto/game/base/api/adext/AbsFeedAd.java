package com.galrenex.leto.game.base.api.adext;

import android.content.res.Configuration;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;

import org.json.JSONObject;

/**
 * A game ad over a feed ad: walks the feed strategies of the ad policy until a platform fills,
 * and tells the game through its own load and error events.
 */
public abstract class AbsFeedAd {
    protected AbsModule _module;
    private AppConfig _appConfig;
    protected int _adId;
    protected AdConfig _adConfig;
    protected BaseFeedAd _feedAd;
    protected boolean _loaded;
    private String _loadEvent;
    private String _errorEvent;

    public AbsFeedAd(AbsModule module, AppConfig appConfig, int adId, String loadEvent, String errorEvent) {
        _module = module;
        _appConfig = appConfig;
        _adId = adId;
        _loadEvent = loadEvent;
        _errorEvent = errorEvent;
    }

    public int getAdId() {
        return _adId;
    }

    public void load() {
        if (_loaded) {
            notifyLoaded();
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
        loadFeed();
    }

    /**
     * Loads the feed ad of _adConfig, the strategy in turn.
     */
    protected abstract void loadFeed();

    /**
     * A platform failed: tries the next strategy, or tells the game when none is left.
     */
    protected void onFeedFailed(String error) {
        if (!AdManager.getInstance().nextFeedAdConfig()) {
            loadAd();
        } else {
            notifyError(error);
        }
    }

    protected int getOrientation() {
        return "portrait".equalsIgnoreCase(_appConfig.getRequestedOrientation()) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void notifyLoaded() {
        _module.notifyServiceSubscribeHandlerInUi(_loadEvent, result(null));
    }

    protected void notifyError(String errMsg) {
        _module.notifyServiceSubscribeHandlerInUi(_errorEvent, result(errMsg));
    }

    protected JSONObject result(String errMsg) {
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
