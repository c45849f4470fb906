/*
 * Answers each GameIcon call listed in the annotation at once, with result code 0 and no data;
 * params is never read and no icon work is done.
 */
package com.galrenex.leto.game.base.api.ad;

import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

@LetoApi(names = {"GameIcon_create", "GameIcon_show", "GameIcon_hide", "GameIcon_load", "GameIcon_destroy"})
public class GameIconModule extends AbsModule {

    public GameIconModule(Context context) {
        super(context);
    }

    // Every method has this same body, so the calls differ only in the name the host routes to
    // them.
    public void create(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

    public void show(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

    public void hide(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

    public void load(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

    public void destroy(String appId, String params, IApiCallback callback) {
        handlerCallBackResult(callback, appId, 0, null);
    }

}
