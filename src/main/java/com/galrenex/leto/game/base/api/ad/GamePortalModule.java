/*
 * Answers each of the four GamePortal calls listed in the annotation at once, with result code 0
 * and no data, reading neither params nor any state.
 */
package com.galrenex.leto.game.base.api.ad;

import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

@LetoApi(names = {"GamePortal_create", "GamePortal_show", "GamePortal_load", "GamePortal_destroy"})
public class GamePortalModule extends AbsModule {

    public GamePortalModule(Context context) {
        super(context);
    }

    // The annotation lists no hide name, and there is no hide method to match it.
    public void create(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

    public void show(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

    public void load(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

    public void destroy(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

}
