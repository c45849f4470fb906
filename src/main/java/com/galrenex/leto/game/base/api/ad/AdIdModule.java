package com.galrenex.leto.game.base.api.ad;

import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A module of game ads kept by the adId the game gives each one.
 */
public abstract class AdIdModule<T> extends AbsModule {
    protected Map<Integer, T> _ads = new HashMap<>();

    public AdIdModule(Context context) {
        super(context);
    }

    public AdIdModule(ILetoContainer container) {
        super(container);
    }

    /**
     * The ad of the params' adId, or null.
     */
    protected T findAd(String params) {
        try {
            return _ads.get(new JSONObject(params).optInt("adId", 0));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The ad of the params' adId; when there is none, the call is answered "广告不存在" and null
     * returned.
     */
    protected T getAd(String params, IApiCallback callback) {
        T ad = findAd(params);
        if (ad == null) {
            handlerCallBackResult(callback, "广告不存在", 1, null);
        }
        return ad;
    }
}
