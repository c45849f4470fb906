/*
 * Gets a login code for the current app from GetLoginCodeInteract and returns it to the script as
 * {"code": ...}. The app id comes from the view's app container. The reply is sent only from the
 * asynchronous listener, never directly from handle.
 */
package com.pelnefen.app.engine.jsapi.impl.auth;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Login extends BaseApi {
    public static final String NAME = "login";
    @Override
    public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
        ILetoAppContainer container = view.getInterfaceManager().getAppContainer();
        String appId = container.getAppId();
        GetLoginCodeInteract.getCode(view.getContext(), appId, new GetLoginCodeInteract.GetCodeListener() {
            @Override
            public void onSuccess(String code) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                callbackWithData(view, callbackId, map);
            }

            @Override
            public void onFail(String code, String msg) {
                callbackFail(view, callbackId);
            }
        });
    }
}
