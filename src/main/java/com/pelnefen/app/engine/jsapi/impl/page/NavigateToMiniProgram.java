/*
 * Opens another game by its "appId". The id is first resolved to a GameModel through
 * GetGameInfoInteract, and only then does LetoNavigator launch it, with the current app's id as
 * the source. A missing appId fails at once without a lookup.
 */
package com.pelnefen.app.engine.jsapi.impl.page;

import com.vallavan.lib.leto.LetoNavigator;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;

import org.json.JSONObject;

public class NavigateToMiniProgram extends BaseApi {
    public static final String NAME = "navigateToMiniProgram";
    @Override
    public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
        // isNull is true both for an absent key and for an explicit JSON null, so either case ends
        // here.
        if (data.isNull("appId")) {
            callbackFail(view, callbackId);
            return;
        }
        final ILetoAppContainer container = view.getInterfaceManager().getAppContainer();
        String gameId = data.optString("appId");
        GetGameInfoInteract.getGameInfo(view.getContext(), gameId, new GetGameInfoInteract.GetGameInfoListener() {

            @Override
            public void onSuccess(GameModel letoGames) {
                if (letoGames != null) {
                    // The current time in milliseconds is passed as a string argument. Success is
                    // reported as soon as the jump call returns.
                    LetoNavigator.jumpGameWithGameInfo(view.getContext(), container.getAppId(), letoGames.getAppId(), letoGames, LetoScene.GAME, String.valueOf(System.currentTimeMillis()), null);
                    callbackSuccess(view, callbackId);
                } else {
                    callbackFailMessage(view, callbackId, "fail");
                }
            }

            @Override
            public void onFail(String code, String msg) {
                callbackFailMessage(view, callbackId, "fail:" + msg);
            }
        });
    }
}
